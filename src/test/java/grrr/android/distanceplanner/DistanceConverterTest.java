/*
 * Checks the text each distance converter gives and that DistanceConvertorFactory picks a
 * converter from the stored DistanceFormat preference, with metres used when the value is missing
 * or not one of the known units.
 */
package grrr.android.distanceplanner;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistanceConverterTest {

	@Test
	public void convertersFormatTheirUnits() {
		// 1234.9 m gives 1234, not 1235, so the metres converter drops the fraction rather than
		// rounding it.
		assertEquals("1234Metres", new DisplayMetresConverter().Convert(1234.9));
		assertEquals("1.5 Kilometres", new MetresToKilometresConverter().Convert(1500));
		// 3218.688 m is exactly two miles of 1609.344 m each.
		assertEquals("2 Miles", new MetresToMilesConverter().Convert(3218.688));
	}

	@Test
	public void factoryFollowsTheStoredUnitAndFallsBackToMetres() {
		// Each case pairs a stored unit with the text expected for one mile (1609.344 m); a null
		// value and the unknown "Feet" both fall back to the metres format.
		String[][] cases = { { null, "1609Metres" }, { "Miles", "1 Miles" }, { "Kilometres", "1.61 Kilometres" },
				{ "Feet", "1609Metres" } };
		for (String[] unit : cases) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("DistanceFormat", unit[0]).commit();
			// A fresh Preferences is built after each commit so that it sees the value just
			// stored.
			Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
			assertEquals(unit[0], unit[1], new DistanceConvertorFactory(preferences).Create().Convert(1609.344));
		}
	}
}
