/*
 * Formats metres as miles at 1609.344 metres per mile with up to two decimals, so 5000 gives 3.11.
 */
package grrr.android.distanceplanner;

import java.text.DecimalFormat;

public class MetresToMilesConverter implements IDistanceConverter {
	
	public String Convert(double value){
		DecimalFormat converter = new DecimalFormat("#.##");
		return converter.format(value / 1609.344) + " Miles"; 
	}

}
