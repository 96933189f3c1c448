/*
 * Reads and writes the app's settings in the default SharedPreferences. These are the EULA flag,
 * the distance unit that DistanceConvertorFactory reads, and the random id sent with the token
 * request. When nothing is stored, the getters fall back to false, "Metres" and an empty string.
 */
package grrr.android.distanceplanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class Preferences {

	private SharedPreferences _sharedPreferences;

	Preferences(Context context) {
		_sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isEulaAccepted() {
		return _sharedPreferences.getBoolean("IsEulaAccepted", false);
	}
	
	public String distanceFormat() {
		return _sharedPreferences.getString("DistanceFormat", "Metres");
	}

	public String guid() {
		return _sharedPreferences.getString("UniqueId", "");
	}

	/**
	 * Stores a new random UUID in place of any old one, and commit writes it at once and returns
	 * whether it succeeded.
	 */
	public boolean setGuid() {
		return _sharedPreferences.edit().putString("UniqueId", UUID.randomUUID().toString())
				.commit();
	}
	
	public void setEulaAccepted(){
		_sharedPreferences.edit().putBoolean("IsEulaAccepted", true).commit();
	}
}
