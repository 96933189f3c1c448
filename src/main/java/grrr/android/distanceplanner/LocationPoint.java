/*
 * A serializable latitude and longitude pair that lets MainActivity keep its line in a saved
 * bundle.
 */
package grrr.android.distanceplanner;

import java.io.Serializable;

public class LocationPoint implements Serializable {
	
	 private static final long serialVersionUID = 1;
		public double Latitude;
		public double Longitude;

}
