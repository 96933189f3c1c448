// Stand-in for the Google Maps Android API's Marker: one marker on the map stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final String title;
	private final List<Marker> map;

	public Marker(MarkerOptions options, List<Marker> map) {
		this.title = options.title;
		this.map = map;
	}

	public String getTitle() {
		return title;
	}

	public void remove() {
		map.remove(this);
	}
}
