/*
 * Turns a distance in metres into display text, and DistanceConvertorFactory picks which
 * implementation is used.
 */
package grrr.android.distanceplanner;

public interface IDistanceConverter {
	 String Convert(double value);
}
