/*
 * Supplies tile addresses for the map's tile overlay. UrlTileProvider asks for each tile by x, y
 * and zoom, and getTileUrl puts these, the style id and the access token into a URL template.
 */
package grrr.android.distanceplanner;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

public class OsmTileProvider extends UrlTileProvider {

	private int styleid;
	private String token;
	/**
	 * The placeholders come in the order style id, zoom, x, y, token, so style 537 at zoom 12, x
	 * 2000 and y 1300 gives a path ending 537/256/12/2000/1300.png.
	 */
	private String Url = "http://a.tile.cloudmade.com/YOUR_CLOUDMADE_API_KEY/%d/256/%d/%d/%d.png?token=%s";
	
	public OsmTileProvider(int styleid, int width, int height, String token){
		super(width, height);
		
		this.styleid = styleid;
		this.token = token;
	}

	public OsmTileProvider(int width, int height, String token){
		this(537, width, height, token);
	}

	
	@Override	
	public URL getTileUrl(int x, int y, int z) {
		URL url = null;
		
		try {
			// A null token becomes the text null, and a malformed address leaves the returned URL
			// null.
			url = new URL(String.format(Url, styleid, z,x,y,String.valueOf(token)));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	
}
