package grrr.android.distanceplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.TextView;

import cloudmade.TokenServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * About 1112 m separate these two points, which is why the second marker and the total read
	 * 1112Metres.
	 */
	private static final LatLng START = new LatLng(51.5, 0);
	private static final LatLng NORTH = new LatLng(51.51, 0);

	/**
	 * Kept so that tests can pause, resume or recreate the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GoogleMap map;
	private RoboMenu menu;

	/** Starts the map screen with the launcher's intent, as the launcher does. */
	private void launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// Read from the activity's field; after recreate it must be read again, as
		// rotationKeepsTheRoute does.
		map = activity._map;
		menu = new RoboMenu(activity);
		// The menu is filled by hand so that select can find items by id and
		// lockFlipsTheGesturesAndTheItem can read their titles and icons back.
		activity.onCreateOptionsMenu(menu);
	}

	/** Starts the map screen and accepts the EULA, as a user does before anything else. */
	private void launchAccepted() {
		launch();
		// Idling afterwards lets anything the click posted to the main looper run before the test
		// goes on.
		eula().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private AlertDialog eula() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting the message makes the test fail if some other dialog is the latest one, rather
		// than clicking the wrong dialog.
		assertEquals(activity.getString(R.string.eula), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void select(int id) {
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers())
			titles.add(marker.getTitle());
		return titles;
	}

	private String distance() {
		return ((TextView) activity.findViewById(R.id.distance)).getText().toString();
	}

	private int linePoints() {
		// Reads the line added last. With no line at all, get(-1) throws, so clearEmptiesTheRoute
		// expects an empty line to exist after clear rather than no line.
		return map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size();
	}

	/** A tap and a long press, 0.01 degrees of latitude apart. */
	private void addRoute() {
		map.click(START);
		map.longClick(NORTH);
	}

	private void assertRoute() {
		// Each marker title is the running distance up to that point: 0 at the tap and 1112 at the
		// long press.
		assertEquals(Arrays.asList("0Metres", "1112Metres"), titles());
		assertEquals(2, linePoints());
		assertEquals("1112Metres", distance());
	}

	private <T> T started(Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The raw Class cast is needed because buildActivity takes an Activity subclass, which T
		// is not declared to be.
		return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
	}

	@Test
	public void eulaShowsUntilAccepted() {
		launchAccepted();
		assertFalse(activity.isFinishing());

		// Clears the record of shown dialogs so that only the second launch's dialogs are checked.
		// That launch shares the stored acceptance, so none of them may be the EULA.
		ShadowDialog.reset();
		launch();
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
			assertNotEquals(activity.getString(R.string.eula), shadowOf((AlertDialog) dialog).getMessage().toString());
	}

	@Test
	public void refusingTheEulaEndsTheActivity() {
		launch();
		eula().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		// Refusing stored nothing, so the EULA shows again, and this time the back key dismisses
		// it.
		launch();
		eula().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertFalse(new Preferences(activity).isEulaAccepted());
	}

	@Test
	public void tapAndLongPressAddPoints() {
		launchAccepted();
		addRoute();
		assertRoute();
	}

	@Test
	public void undoRemovesTheLastPoint() {
		launchAccepted();
		addRoute();
		select(R.id.undo);
		assertEquals(Arrays.asList("0Metres"), titles());
		assertEquals("0Metres", distance());
		// Pausing and resuming redraws the line from the remaining single point.
		controller.pause().resume();
		assertEquals(1, linePoints());

		select(R.id.undo);
		// The last undo runs on an empty route and must leave no markers rather than fail.
		select(R.id.undo);
		assertTrue(titles().isEmpty());
	}

	@Test
	public void clearEmptiesTheRoute() {
		launchAccepted();
		addRoute();
		select(R.id.clear);
		assertTrue(titles().isEmpty());
		assertEquals(0, linePoints());
		assertEquals("0Metres", distance());
	}

	@Test
	public void lockFlipsTheGesturesAndTheItem() {
		launchAccepted();
		select(R.id.lock);
		assertFalse(map.getUiSettings().isScrollGesturesEnabled());
		assertEquals("unlock", menu.findItem(R.id.lock).getTitle());
		assertEquals(R.drawable.ic_action_unlock, shadowOf(menu.findItem(R.id.lock).getIcon()).getCreatedFromResId());

		select(R.id.lock);
		assertTrue(map.getUiSettings().isScrollGesturesEnabled());
		assertEquals("lock", menu.findItem(R.id.lock).getTitle());
		assertEquals(R.drawable.ic_action_lock, shadowOf(menu.findItem(R.id.lock).getIcon()).getCreatedFromResId());
	}

	@Test
	public void mapTypesDropTheTileOverlay() {
		launchAccepted();
		// Each pair is a menu item id and the map type it must set.
		int[][] choices = { { R.id.tileAerial, GoogleMap.MAP_TYPE_SATELLITE },
				{ R.id.tileHybrid, GoogleMap.MAP_TYPE_HYBRID }, { R.id.tileTerrain, GoogleMap.MAP_TYPE_TERRAIN },
				{ R.id.tileStandard, GoogleMap.MAP_TYPE_NORMAL } };
		for (int[] choice : choices) {
			// The tile overlay is put back before every choice, so each choice is seen to remove
			// it; idle runs whatever the call posted.
			activity.ShowCloudMadeMap("token");
			idle();
			select(choice[0]);
			assertEquals(choice[1], map.getMapType());
			assertTrue(map.getTileOverlays().isEmpty());
		}
	}

	@Test
	public void rotationKeepsTheRoute() {
		launchAccepted();
		addRoute();
		// recreate stands in for a rotation: a new activity instance, so activity and map are read
		// again.
		activity = controller.recreate().get();
		map = activity._map;
		assertRoute();
	}

	@Test
	public void firstLocationFixCentresTheMap() {
		launchAccepted();
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.1);
		shadowOf(locationManager).simulateLocation(fix);
		idle();
		assertEquals(51.5, map.getCameraPosition().target.latitude, 0);
		assertEquals(-0.1, map.getCameraPosition().target.longitude, 0);
		assertEquals(12f, map.getCameraPosition().zoom, 0);
		// No listener is left after the first fix, so later fixes will not move the camera again.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void settingsChangeTheDistanceUnit() {
		launchAccepted();
		addRoute();
		select(R.id.settings);
		SettingsActivity settings = started(SettingsActivity.class);
		ListPreference unit = (ListPreference) settings.findPreference("DistanceFormat");
		assertEquals(Arrays.asList("Metres", "Miles", "Kilometres"), Arrays.asList(unit.getEntryValues()));
		// Stores Miles; pausing and resuming makes the map screen reformat. 1112 m divided by
		// 1609.344 m per mile gives 0.69 Miles.
		unit.setValue("Miles");
		controller.pause().resume();
		assertEquals(Arrays.asList("0 Miles", "0.69 Miles"), titles());
		assertEquals("0.69 Miles", distance());
	}

	@Test
	public void aboutShowsThePlayServicesLicences() {
		launchAccepted();
		select(R.id.menu_about);
		// Registered before started builds AboutActivity, whose text must then equal this stream's
		// content.
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(
				Uri.parse("android.resource://com.google.android.gms/raw/oss_notice"),
				() -> new ByteArrayInputStream("Open-source notices".getBytes()));
		AboutActivity about = started(AboutActivity.class);
		assertEquals("Open-source notices", ((TextView) about.findViewById(R.id.aboutText)).getText().toString());
	}

	@Test
	public void licencesLinkTheirAddresses() {
		launchAccepted();
		select(R.id.licenses);
		OSMLicenseActivity licences = started(OSMLicenseActivity.class);
		assertEquals("http://cloudmade.com",
				((TextView) licences.findViewById(R.id.CloudmadeHyperlink)).getUrls()[0].getURL());
		assertEquals("http://www.openstreetmap.org/copyright",
				((TextView) licences.findViewById(R.id.OSMLicenseHyperlink)).getUrls()[0].getURL());
		assertTrue(licences.onCreateOptionsMenu(new RoboMenu(licences)));
	}

	@Test
	public void tileMapShowsWithTheIssuedToken() throws Exception {
		TokenServer server = new TokenServer();
		try {
			launchAccepted();
			// Waits up to 100 × 50 ms, five seconds, for the token reply; idle runs the posted
			// result that adds the overlay.
			for (int i = 0; i < 100 && map.getTileOverlays().isEmpty(); i++) {
				Thread.sleep(50);
				idle();
			}
			String guid = new Preferences(activity).guid();
			// Throws if the stored guid is not in UUID form.
			UUID.fromString(guid);
			// The server keys tokens by the userid it was sent, so this checks that the guid went
			// out as the user id.
			String token = server.tokens.get(guid);
			assertNotNull(token);
			assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
			String tile = map.getTileOverlays().get(0).getTileProvider().getTileUrl(1, 2, 3).toString();
			// For x 1, y 2 and zoom 3 the URL ends in 3/1/2.png, zoom first, followed by the
			// issued token.
			assertTrue(tile, tile.endsWith("/537/256/3/1/2.png?token=" + token));

			select(R.id.tileStandard);
			assertTrue(map.getTileOverlays().isEmpty());
		} finally {
			// Frees port 80 even when an assertion fails, so a later TokenServer can bind it.
			server.stop();
		}
	}
}
