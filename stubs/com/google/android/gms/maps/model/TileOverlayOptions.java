// Stand-in for the Google Maps Android API's TileOverlayOptions.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
	private UrlTileProvider tileProvider;

	public TileOverlayOptions tileProvider(UrlTileProvider tileProvider) {
		this.tileProvider = tileProvider;
		return this;
	}

	public UrlTileProvider getTileProvider() {
		return tileProvider;
	}

	/**
	 * zIndex is ignored here; the Maps API keeps it.
	 */
	public TileOverlayOptions zIndex(float zIndex) {
		return this;
	}
}
