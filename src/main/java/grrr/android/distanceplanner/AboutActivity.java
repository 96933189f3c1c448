/*
 * Shows the about screen, filling its text view in onCreate with the open-source license text that
 * GooglePlayServicesUtil returns for Google Play services.
 */
package grrr.android.distanceplanner;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AboutActivity extends SherlockActivity {

	private TextView _text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		_text = (TextView)findViewById(R.id.aboutText);
		_text.setText(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this));
	}
}
