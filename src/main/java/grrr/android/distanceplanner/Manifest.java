/*
 * Holds the app's maps permission name as a string constant.
 */
package grrr.android.distanceplanner;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="grrr.android.distanceplanner.permission.MAPS_RECEIVE";
    }
}
