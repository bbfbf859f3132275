package com.nortalor.klondike.patience.servicehandler;

import android.os.AsyncTask;

import com.nortalor.klondike.patience.structure.Callback;
import com.nortalor.klondike.patience.structure.ResponseObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;

public class SendHttpRequestTask extends AsyncTask<HttpRequestObject, Void, ResponseObject> {

	private Callback callback = null;

	/**
	 * Simple constructor used to create instance of this class 
	 * @param callback callback object
	 */
	
	public SendHttpRequestTask(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Method from super class which runs in the background. This method makes the HTTP request 
	 * and forms the response object from the response string
	 */
	@Override
	protected ResponseObject doInBackground(HttpRequestObject... params) {
		HttpRequestObject request = params[0];
		String url = request.url;
		String json = request.jsonParams;
		String data = null;
		try {
			if (isCancelled()) {
				return null;
			}
			data = sendHttpRequest(url, json);
		} catch (Exception e) {
			// request failed, data stays null
		}
		ResponseObject response = null;
		if (data != null) {
			try {
				if (!data.equals("")) {
					Type responseType = new TypeToken<ResponseObject>() {
					}.getType();
					response = new Gson().fromJson(data, responseType);
				}
			} catch (JsonSyntaxException e) {
				// unparsable response, null is returned
			} catch (IllegalStateException e) {
				
			} catch (Exception e) {
			}
		}
		return response;
	}

	/**
	 * Method from super class which is called after background method. The activity which instantiated this class wait for 
	 * the response in the method responseReceived. 
	 */
	@Override
	protected void onPostExecute(ResponseObject result) {
		callback.responseReceived(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(callback!=null) {
			try {
				ResponseObject result = new ResponseObject();
				result.setStatus(false);
				result.setErrorMessage("TimeOut");
				callback.responseReceived(result);
			}catch (Exception e) {
				callback.responseReceived(null);
			}
		}
	}
	
	/**
	 * This method is used to send a gzipped JSON POST request to server.
	 * @param myurl URL of the server. This may be http based or https:// based 
	 * @param json JSON data sent as the request body. It contains all data which needs to be passed to server
	 * @return the response text, or what was read of it when the call fails
	 * @throws IOException
	 */
	
	private static String sendHttpRequest(String myurl, String json)
			throws IOException {

		HttpURLConnection conn = null;
		String output = "";
		try {
			URL url = new URL(myurl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(7000);
			conn.setReadTimeout(7000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Encoding", "gzip");
			OutputStream os = conn.getOutputStream();
			byte[] bytes = json.getBytes();
			GZIPOutputStream gzipStream = new GZIPOutputStream(new BufferedOutputStream(os));
			try {
				gzipStream.write(bytes);
			} finally {
				gzipStream.close();
			}
			os.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String line = null;
			while ((line = br.readLine()) != null) {
				output += line;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (SocketTimeoutException e) {
			e.printStackTrace();

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return output;
	}
}
