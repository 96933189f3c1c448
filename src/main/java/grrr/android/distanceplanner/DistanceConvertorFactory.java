/*
 * Picks the distance converter for the stored unit preference, which it reads again on every
 * Create call.
 */
package grrr.android.distanceplanner;

public class DistanceConvertorFactory {
	private Preferences preferences;
	
    public DistanceConvertorFactory(Preferences preferences) {
    	this.preferences = preferences;
	}

	public IDistanceConverter Create()
    {
    	String distanceFormat = preferences.distanceFormat();
    	
        // Matches are exact and case-sensitive, and any unknown value falls back to metres, as
        // "Metres" does.
        return ( distanceFormat.equals( "Metres" )) ?  new DisplayMetresConverter() :
        		( distanceFormat.equals( "Miles" )) ? new MetresToMilesConverter() :
        			( distanceFormat.equals( "Kilometres" )) ? new MetresToKilometresConverter() : new DisplayMetresConverter();
    }
}
