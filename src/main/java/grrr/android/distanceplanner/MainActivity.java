/*
 * Lets the user tap points on a Google map to build a route and shows the route's running length.
 * Each tap appends to _coordinates, and three things must stay in step with that list: the drawn
 * Polyline, the PolylineOptions that refreshMap redraws from, and one marker per point titled with
 * the distance up to that point. Distances are summed in metres and formatted by the converter
 * that the saved unit preference picks. On start the activity moves the camera to the first
 * network location fix and asks for the EULA if it is not yet accepted. In the background it
 * fetches a token that replaces the base map with a tile overlay, and the line survives recreation
 * through the saved-instance bundle.
 */
package grrr.android.distanceplanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

public class MainActivity extends SherlockActivity implements LocationListener {

	GoogleMap _map;
	/**
	 * Options that the line is redrawn from after _map.clear(), so their points must match
	 * _coordinates.
	 */
	PolylineOptions _linePolyline = null;
	/**
	 * The route's points in tap order, used for distances, markers and the saved state.
	 */
	List<LatLng> _coordinates;
	private TextView _distance;
	private LocationManager _locationManager;
	/**
	 * The line currently on the map, which addPoint, undo and clear update directly.
	 */
	private Polyline _currentPoly;
	/**
	 * The tile overlay to add again after each map clear, or null to keep the base map only.
	 */
	private TileOverlayOptions _overlayoptions;
	/**
	 * A new converter is asked for on every distance, so a unit changed in settings shows at the
	 * next redraw.
	 */
	private DistanceConvertorFactory	factory ;
	
	/**
	 * Holds one marker per point in the same order, so undo can drop the last marker together with
	 * the last point.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Builds empty options before anything can add points to them.
		createPolyline();
		factory = new DistanceConvertorFactory(new Preferences(this));
		// The list starts empty here. A saved line is put back by onRestoreInstanceState, which
		// runs after onCreate, and onResume then draws it.
		if (_coordinates == null) {
			_coordinates = new ArrayList<LatLng>();
		}

		_distance = (TextView) findViewById(R.id.distance);

		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (available != ConnectionResult.SUCCESS) {
			// 1122 is the request code the error dialog reports back with; the map setup below
			// still runs when a map is given.
			GooglePlayServicesUtil.getErrorDialog(available, this, 1122).show();
		}

		// Create the map!
		_map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		if (_map == null) {
			// No map without Play services: only the error dialog and the EULA show.
			displayEula();
			return;
		}
		_map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// This must run before the task below, which puts the stored id into its request.
		SetupUniqueIdentifier();
		new CloudMadeAuthenticationTask(this).execute();

		_locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Asks for network fixes at most every 100 ms and only after 2000 m of movement, and
		// onLocationChanged stops them after the first fix.
		_locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 2000,
				this);

		// A tap and a long press both append a point.
		_map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			public void onMapClick(LatLng point) {
				addPoint(point);
			}
		});
		_map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

			public void onMapLongClick(LatLng coordinates) {
				addPoint(coordinates);
			}
		});

		if (_currentPoly != null)
			_currentPoly.remove();
		_currentPoly = _map.addPolyline(_linePolyline);

		refreshMap();
		
		displayEula();
	}

	/**
	 * Appends a point and updates the line, its options and the total in place, without a full
	 * redraw. The new marker's title is the total including this point, so the first point's title
	 * is a formatted 0.
	 */
	private void addPoint(LatLng point) {
		_coordinates.add(point);
		markers.add(_map.addMarker(new MarkerOptions().position(point).title(
				GetDistanceOfPolyline(_coordinates))));
		_currentPoly.setPoints(_coordinates);
		_linePolyline.add(point);
		_distance.setText(GetDistanceOfPolyline(_coordinates)); // show the distance

	}

	/**
	 * Shows the agreement dialog until Accept has been pressed once. Any key event on the dialog,
	 * such as Back, closes the activity, and so does Don't Accept.
	 */
	private void displayEula() {
		Preferences preferences = new Preferences(this);
		if(!preferences.isEulaAccepted())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() 
			{
				public boolean onKey(DialogInterface dialog, int keyCode, 
						KeyEvent event) 
				{ 
					finish();
					return false;
				}
			});
			
			AlertDialog eula = builder.create();
			
			eula.setMessage(this.getString(R.string.eula));
			eula.setButton("Accept",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The stored flag stops the dialog from showing on later starts.
					new Preferences(MainActivity.this).setEulaAccepted();
				}
			});
			eula.setButton2("Don't Accept", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    finish();
				}
			});
			eula.show();
		}
	}
	
	private void SetupUniqueIdentifier()
	{
		Preferences preferences = new Preferences(this);

				if (preferences.guid() == "") {
					preferences.setGuid();
				}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from state, which draws a line restored after onCreate and applies a unit
		// changed in settings.
		if (_map != null)
			refreshMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Updates stop at the first fix; a screen closed before it must not stay registered.
		if (_locationManager != null)
			_locationManager.removeUpdates(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    // The line is stored as LocationPoint copies so that the list fits in the bundle as a
	    // Serializable.
	    outState.putSerializable("Line", LatLongToPoint(_coordinates));
	}

	/**
	 * Copies each LatLng into a LocationPoint and keeps the order, so an empty list gives an empty
	 * list.
	 */
	private ArrayList<LocationPoint> LatLongToPoint(List<LatLng> points) {
	
		ArrayList<LocationPoint>  newPoints = new ArrayList<LocationPoint>();
		
		for (LatLng latLng : points) {
			LocationPoint point = new LocationPoint();
			point.Latitude = latLng.latitude;
			point.Longitude = latLng.longitude;
			newPoints.add(point);
		}
		return newPoints;
	}
	
	/**
	 * The inverse of LatLongToPoint, turning saved points back into LatLng values.
	 */
	private ArrayList<LatLng> PointToLatLong(List<LocationPoint> points) {
		
		ArrayList<LatLng >  newPoints = new ArrayList<LatLng>();
		
		for (LocationPoint pt : points) {
			LatLng point = new LatLng(pt.Latitude,pt.Longitude);
			newPoints.add(point);
		}
		return newPoints;
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Rebuilds the point list and the line options only, and refreshMap in onResume, which
		// runs after this, draws them.
		if(savedInstanceState != null && savedInstanceState.containsKey("Line")){
			_coordinates = PointToLatLong((ArrayList<LocationPoint>)savedInstanceState.get("Line"));

		    _linePolyline = new PolylineOptions();
		    createPolyline();

			for (LatLng itemLatLng : _coordinates) {
				_linePolyline.add(itemLatLng);
			}
	   }
	}
	
	private void createPolyline() {
		_linePolyline = new PolylineOptions();
		_linePolyline.color(Color.BLUE);
		_linePolyline.width(15);
	}
	/**
	 * Rebuilds everything on the map from state, because _map.clear() drops all markers, lines and
	 * overlays.
	 */
	private void refreshMap() {
		_map.clear();
		markers.clear();
	      if (_currentPoly != null)
				_currentPoly.remove();
	      // A z-index of 20 keeps the line above the tile overlay, which ShowCloudMadeMap puts at
	      // 0.
	      _linePolyline.zIndex(20);
			_currentPoly = _map.addPolyline(_linePolyline);
		if (_overlayoptions != null)
			_map.addTileOverlay(_overlayoptions);
		// Each marker's title is the length from the first point up to that point, so legs of 100
		// m and 250 m give 0, 100 and 350 metres before formatting.
		for (int i = 0; i < _coordinates.size(); i++) {
			markers.add(_map.addMarker(new MarkerOptions().position(_coordinates.get(i)).title(
					GetDistanceOfPolyline(ExtractArrayToIndex(_coordinates, i)))));
		}
		_distance.setText(GetDistanceOfPolyline(_coordinates));
	}
	
	/**
	 * Returns a new list holding the first index + 1 points, and index must be below the list
	 * size.
	 */
	private List<LatLng> ExtractArrayToIndex(List<LatLng> coordinates, int index) {
		List<LatLng> list = new ArrayList<LatLng>();
		for (int i = 0; i <= index; i++) {
			list.add(coordinates.get(i));
		}
		return list;
	}

	/**
	 * Sums the Location.distanceTo lengths between consecutive points in metres, then formats the
	 * total in the preferred unit. Fewer than two points give 0.
	 */
	private String GetDistanceOfPolyline(List<LatLng> coordinates) {
		double distance = 0;
		for (int i = 0; i < coordinates.size() - 1; i++) {
			Location startPoint = CreateLocation(coordinates.get(i));
			Location endPoint = CreateLocation(coordinates.get(i + 1));

			distance += startPoint.distanceTo(endPoint);
		}

		return factory.Create().Convert(distance);
	}

	/**
	 * Builds a Location that holds only the coordinate, with an empty provider name, for
	 * distanceTo.
	 */
	private Location CreateLocation(LatLng coordinate) {
		Location oneLocation = new Location("");
		oneLocation.setLatitude(coordinate.latitude);
		oneLocation.setLongitude(coordinate.longitude);
		return oneLocation;
	}

	/**
	 * Centres the map on the first fix at zoom 12, then stops the updates so that later fixes do
	 * not move the camera.
	 */
	public void onLocationChanged(Location location) {
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
				location.getLongitude()), 12f);
		_map.animateCamera(update);
		_locationManager.removeUpdates(this);
	}

	/**
	 * The listener interface needs these provider callbacks, and they do nothing here.
	 */
	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning false hides the menu when there is no map, since the map items use _map.
		return _map != null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.settings:
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			break;
		case R.id.menu_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.licenses:
			Intent licenseIntent = new Intent(this, OSMLicenseActivity.class);
			startActivity(licenseIntent);
			break;
		case R.id.tileStandard:
			 setStandardMapTiles(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case R.id.tileAerial:
			setStandardMapTiles(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.tileHybrid:
			setStandardMapTiles(GoogleMap.MAP_TYPE_HYBRID);
			break;
		case R.id.tileTerrain:
			setStandardMapTiles(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		case R.id.undo:
			// Drops the last point and its marker, which relies on markers holding one entry per
			// point in the same order.
			if (_coordinates.size() > 0) {
			
				_coordinates.remove(_coordinates.size() - 1);
			
				
				Marker marker = markers.get(markers.size() -1);
				marker.remove();
				markers.remove(marker);
				_currentPoly.setPoints(_coordinates);
				// refreshMap redraws the line from _linePolyline, so it loses the point too.
				createPolyline();
				for (LatLng itemLatLng : _coordinates) {
					_linePolyline.add(itemLatLng);
				}
				_distance.setText(GetDistanceOfPolyline(_coordinates));
			}
			break;
		case R.id.lock:
			// The scroll-gesture state stands for whether the map is locked, and the title and
			// icon then show the action the next press will take.
			if(_map.getUiSettings().isScrollGesturesEnabled()){
			_map.getUiSettings().setAllGesturesEnabled(false);
			item.setTitle("unlock");
			item.setIcon(R.drawable.ic_action_unlock);
			}	
			else{
				_map.getUiSettings().setAllGesturesEnabled(true);
				item.setTitle("lock");
				item.setIcon(R.drawable.ic_action_lock);
			}
			
			break;
		// Empties the route, and refreshMap then adds the overlay back and shows the zero total.
		case R.id.clear:
			_coordinates.clear();
			createPolyline();
			_map.clear();
			_currentPoly = _map.addPolyline(_linePolyline);
			_currentPoly.setPoints(_coordinates);
			refreshMap();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	/**
	 * Forgets the tile overlay before the redraw so that refreshMap leaves it off, then shows the
	 * chosen base map type. The overlay comes back only when ShowCloudMadeMap runs again.
	 */
	private void setStandardMapTiles(int tiletype) {
		_overlayoptions = null;
        refreshMap();
		_map.setMapType(tiletype);
		_overlayoptions = null;
	}

	//Gets called after authentication
	public void ShowCloudMadeMap(final String token) {
		if (token == null)
			return;

		// Map calls go through the UI thread because this method can be called from
		// doInBackground.
		runOnUiThread(new Runnable() {
			public void run() {
				// Hides the base map so only the 256-pixel tiles show, and keeping the options
				// lets refreshMap add them again after a clear.
				_map.setMapType(GoogleMap.MAP_TYPE_NONE);
				_overlayoptions = new TileOverlayOptions()
						.tileProvider(new OsmTileProvider(256, 256, token));
				_overlayoptions.zIndex(0);
				_map.addTileOverlay(_overlayoptions);
			}
		});
	}

	/**
	 * Gets a token in the background and then shows the tile map. The token is null when the reply
	 * status is not 200 or the request fails, and then the map keeps its base map.
	 */
	public class CloudMadeAuthenticationTask extends AsyncTask<Void, Void, Void> {
		private MainActivity activity;
		private String token;
		public CloudMadeAuthenticationTask(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground returns, with the token still null if the
			// request failed.
			activity.ShowCloudMadeMap(token);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// When the status is 200, the reply body is used as the token exactly as received.
				SimpleHttpCommunicator communicator = new SimpleHttpCommunicator();
				String webcallvalue = "http://auth.cloudmade.com/token/YOUR_CLOUDMADE_API_KEY?userid=";
				webcallvalue += new Preferences(MainActivity.this).guid();
				webcallvalue += "&deviceid=DeviceID";
				token = communicator.SendStringRequest(webcallvalue);
				activity.ShowCloudMadeMap(token);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}

			return null;
		}

	}
}
