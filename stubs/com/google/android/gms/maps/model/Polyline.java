// Stand-in for the Google Maps Android API's Polyline: one line on the map stand-in, with its own copy of
// its points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private List<LatLng> points;
	private final List<Polyline> map;

	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.points = new ArrayList<LatLng>(options.points);
		this.map = map;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public void remove() {
		map.remove(this);
	}
}
