// Stand-in for the Google Maps Android API's UrlTileProvider: gives the address of each tile image.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {
	public UrlTileProvider(int width, int height) {
	}

	public abstract URL getTileUrl(int x, int y, int z);
}
