package com.Garbemex.connectionUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {
	public final static int GET = 1;
	public final static int POST = 2;
	private Context mContext;

	public ServiceHandler(Context context) {
		mContext = context;
	}

	/**
	 * Making service call
	 * 
	 * @url - url to make request
	 * @method - http request method
	 * */
	public String makeServiceCall(String url, int method) {
		// Offline check happens only in this overload; the three-argument form always tries the
		// network.
		if (isOnline())
			return this.makeServiceCall(url, method, null);
		else
			return "Network Connection !Error!";

	}

	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		// POST adds a "Pkg-Name" header; GET appends params as a UTF-8 query string. Any other
		// method value leaves httpResponse null and fails on the read below.
		// The body is read into this call's own variable, so calls on other threads keep theirs.
		String response;
		// http client, shut down with its connections once the call ends
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {

			HttpResponse httpResponse = null;
			HttpParams httpparams = httpClient.getParams();
			// Both timeouts are in milliseconds: 5000 gives five seconds to connect and five
			// seconds between received packets.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpparams, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpparams, timeoutSocket);
			httpClient.setParams(httpparams);
			// Checking http request method type
			if (method == POST) {

				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("Pkg-Name", "com.ImaginarySoft.SurahYaSin");
				// adding post params
				if (params != null) {
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}

				httpResponse = httpClient.execute(httpPost);

			} else if (method == GET) {
				// appending params to url
				if (params != null) {
					String paramString = URLEncodedUtils.format(params, "utf-8");
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);

				httpResponse = httpClient.execute(httpGet);

			}
			response = EntityUtils.toString(httpResponse.getEntity());

		} catch (UnsupportedEncodingException e) {
			return "unsuporrtedEncoding !Error! " + e.toString();
		} catch (ClientProtocolException e) {
			return "ClientProtocol !Error! " + e.toString();
		} catch (SocketTimeoutException e) {
			return "SocketTimeout !Error! " + e.toString();
		} catch (IOException e) {
			// Any other IOException, such as a connect timeout, lands here with a fixed message
			// and no exception text.
			return "I/O !Error! Check your Internet connection";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return response;
	}

	/**
	 * Needs the ACCESS_NETWORK_STATE permission; a null active network counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}
}
