// Stand-in for the Google Maps Android API's GoogleMap: it keeps the map's state (type, markers, lines,
// tile overlays, camera, gestures, tap listeners) and draws nothing. click and longClick let the host
// deliver a tap or a long press at a position, as a touch on the real map would.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<TileOverlayOptions> tileOverlays = new ArrayList<TileOverlayOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private OnMapClickListener clickListener;
	private OnMapLongClickListener longClickListener;

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	/**
	 * Returns nothing here; the Maps API returns a TileOverlay.
	 */
	public void addTileOverlay(TileOverlayOptions options) {
		tileOverlays.add(options);
	}

	/** Removes every marker, line and tile overlay. */
	public void clear() {
		markers.clear();
		polylines.clear();
		tileOverlays.clear();
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public List<TileOverlayOptions> getTileOverlays() {
		return tileOverlays;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * The camera moves at once here; the Maps API moves it over an animation.
	 */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void click(LatLng point) {
		if (clickListener != null)
			clickListener.onMapClick(point);
	}

	public void longClick(LatLng point) {
		if (longClickListener != null)
			longClickListener.onMapLongClick(point);
	}
}
