/*
 * Defines the app's HTTP calls: a GET or POST that returns a parsed XML Document, a call that
 * returns the raw reply text, and a timeout setter. SimpleHttpCommunicator implements it, and
 * MainActivity's token request uses the text form.
 */
package grrr.android.distanceplanner;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public interface UrlCommunicator {

	public Document CleanSendRequest(String url);

	public Document SendRequest(String url) throws ClientProtocolException, IOException, ParserConfigurationException, SAXException;

	public Document SendRequest(String url, String postData) throws ClientProtocolException, IOException, ParserConfigurationException, SAXException;
	
	public String SendStringRequest(String url) throws ClientProtocolException, IOException, ParserConfigurationException, SAXException;

	public void setTimeout(int miliseconds);
}
