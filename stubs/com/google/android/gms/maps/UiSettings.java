// Stand-in for the Google Maps Android API's UiSettings: whether the map's gestures are on.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean gesturesEnabled = true;

	public void setAllGesturesEnabled(boolean enabled) {
		gesturesEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return gesturesEnabled;
	}
}
