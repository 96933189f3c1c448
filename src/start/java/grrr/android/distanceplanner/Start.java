package grrr.android.distanceplanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cloudmade.TokenServer;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, in Robolectric, with the CloudMade token server stand-in up, and
 * prints what the map screen then shows. Not a test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		TokenServer server = new TokenServer();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Gives the token request time to come back and show the tile map.
		for (int i = 0; i < 100 && activity._map.getTileOverlays().isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();

		System.out.println("Distance: " + ((TextView) activity.findViewById(R.id.distance)).getText());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		System.out.println("Map type: " + activity._map.getMapType());
		for (Marker marker : activity._map.getMarkers())
			System.out.println("Marker: " + marker.getTitle());
		for (TileOverlayOptions overlay : activity._map.getTileOverlays())
			System.out.println("Tile overlay: " + overlay.getTileProvider().getTileUrl(0, 0, 0));
	}
}
