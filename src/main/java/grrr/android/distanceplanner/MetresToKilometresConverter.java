/*
 * Formats metres as kilometres with at most two decimals, so 1234.7 gives 1.23 and 1500 gives 1.5.
 */
package grrr.android.distanceplanner;

import java.text.DecimalFormat;

public class MetresToKilometresConverter implements IDistanceConverter {
	public String Convert(double value){
		DecimalFormat converter = new DecimalFormat("#.##");
		return converter.format(value / 1000) + " Kilometres"; 

	}
}
