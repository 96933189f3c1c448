/*
 * Sends HTTP requests through the Apache client and returns either the raw reply body or the body
 * parsed into a DOM Document. Each call builds its own client, runs the request and checks the
 * status. Only a 200 reply yields content, any other status yields null, and network or parse
 * failures reach the caller as checked exceptions. XML goes through CreateDocumentBuilder, which
 * turns off external entity handling where the parser supports it.
 */
package grrr.android.distanceplanner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SimpleHttpCommunicator implements UrlCommunicator{

	
	/**
	 * Sends a GET and parses a 200 reply as XML into a Document. Other statuses return null
	 * without reading the body, and malformed XML throws SAXException.
	 */
	public Document SendRequest(String url) throws ClientProtocolException, IOException, ParserConfigurationException, SAXException {
		HttpClient httpClient = CreateHttpClient();
		HttpGet request = new HttpGet(url);
		HttpResponse response = httpClient.execute(request);		
		StatusLine status = response.getStatusLine();	

		String responseString;
		Document returnDocument;
		if(status.getStatusCode() == HttpStatus.SC_OK)
		{
			responseString = readResponse(response);
		    DocumentBuilder builder = CreateDocumentBuilder();
		    returnDocument = builder.parse(new InputSource(new StringReader(responseString)));  
		}
		else
		{
			returnDocument = null;
		}
		return returnDocument;
	}
	
	/**
	 * Copies the whole entity into memory and decodes it with the platform default charset.
	 */
	protected String readResponse(HttpResponse response) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.getEntity().writeTo(out);
        out.close();
		return out.toString();
	}
	
	/**
	 * Returns null for any url.
	 */
	public Document CleanSendRequest(String url) {
		return null;
	}

	/**
	 * Sends a POST with postData as a string body, and the reply is handled as in the GET form.
	 */
	public Document SendRequest(String url, String postData) throws ClientProtocolException, IOException, ParserConfigurationException, SAXException {
		HttpClient httpClient = CreateHttpClient();
		HttpPost request = new HttpPost(url);
		request.setEntity(new StringEntity(postData));
		
		HttpResponse response = httpClient.execute(request);		
		StatusLine status = response.getStatusLine();	

		String responseString;
		Document returnDocument;
		if(status.getStatusCode() == HttpStatus.SC_OK)
		{
			responseString = readResponse(response);
		    DocumentBuilder builder = CreateDocumentBuilder();
		    returnDocument = builder.parse(new InputSource(new StringReader(responseString)));  
		}
		else
		{
			returnDocument = null;
		}
		return returnDocument;
	}

	// Builds a parser that does not resolve external entities where the platform allows it.
	private DocumentBuilder CreateDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser.
		}
		// This applies whether or not the parser accepted the features above.
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder();
	}

	/**
	 * Builds a new client for each call, so nothing is kept between requests.
	 */
	private HttpClient CreateHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		ConnManagerParams.setMaxTotalConnections(params, 20);
		return new DefaultHttpClient();
	}
	
	public void setTimeout(int miliseconds) {
		// Timeouts are not applied.
	}
	/**
	 * Sends a POST with no body and returns the text of a 200 reply, or null for any other status.
	 * MainActivity's token request uses this.
	 */
	@Override
	public String SendStringRequest(String url) throws ClientProtocolException, IOException,
			ParserConfigurationException, SAXException {
		HttpClient httpClient = CreateHttpClient();
		HttpPost request = new HttpPost(url);
		
		HttpResponse response = httpClient.execute(request);		
		StatusLine status = response.getStatusLine();	

		String returnString;
		if(status.getStatusCode() == HttpStatus.SC_OK)
		{
			returnString = readResponse(response);
		}
		else
		{
			returnString = null;
		}
		return returnString;
	}
}
