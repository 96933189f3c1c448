/*
 * Shows the map-data license screen and uses Linkify to turn the web addresses in its two text
 * views into tappable links. The options menu is inflated from its menu resource and always shown.
 */
package grrr.android.distanceplanner;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.widget.TextView;

public class OSMLicenseActivity extends Activity {

	private TextView _hyperLink;
	private TextView _osmHyperLink;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osmlicense);
		_hyperLink = (TextView)findViewById(R.id.CloudmadeHyperlink);
		Linkify.addLinks(_hyperLink, Linkify.WEB_URLS);
		_osmHyperLink = (TextView)findViewById(R.id.OSMLicenseHyperlink);
		Linkify.addLinks(_osmHyperLink, Linkify.WEB_URLS);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_osmlicense, menu);
		return true;
	}

}
