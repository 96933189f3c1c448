/*
 * Formats a distance in metres as a whole number, rounding down first, so 1234.7 gives 1234.
 */
package grrr.android.distanceplanner;

import java.text.DecimalFormat;

public class DisplayMetresConverter implements IDistanceConverter {
	public String Convert(double value){
		DecimalFormat converter = new DecimalFormat("#");
		return converter.format(Math.floor(value)) + "Metres";
	}
}
