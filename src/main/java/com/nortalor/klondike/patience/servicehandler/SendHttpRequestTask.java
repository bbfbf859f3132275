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

	private Callback c = null;

	/**
	 * Simple constructor used to create instance of this class 
	 * @param callback callback object
	 */
	
	public SendHttpRequestTask(Callback callback) {
		c = callback;
	}

	/**
	 * Method from super class which runs in the background. This method makes the HTTP request 
	 * and forms the response object from the response string
	 */
	@Override
	protected ResponseObject doInBackground(HttpRequestObject... params) {
		HttpRequestObject ob = params[0];
		String url = ob.url;
		String json_string = ob.jsonParams;
		String data = null;
		try {
			if (isCancelled()) {
				return null;
			}
			data = sendHttpRequest(url, json_string);
		} catch (Exception e3) {
			// request failed, data stays null
		}
		ResponseObject responseOb = null;
		if (data != null) {
			try {
				if (!data.equals("")) {
					Type collectionType = new TypeToken<ResponseObject>() {
					}.getType();
					responseOb = new Gson().fromJson(data, collectionType);
				}
			} catch (JsonSyntaxException e) {
				// unparsable response, null is returned
			} catch (IllegalStateException e) {
				
			} catch (Exception e) {
			}
		}
		return responseOb;
	}

	/**
	 * Method from super class which is called after background method. The activity which instantiated this class wait for 
	 * the response in the method responseReceived. 
	 */
	@Override
	protected void onPostExecute(ResponseObject result) {
		c.responseRecieved(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(c!=null) {
			try {
				ResponseObject result = new ResponseObject();
				result.setStatus(false);
				result.setErrorMessage("TimeOut");
				c.responseRecieved(result);
			}catch (Exception e) {
				c.responseRecieved(null);
			}
		}
	}
	
	/**
	 * This method is used to send a gzipped JSON POST request to server.
	 * @param myurl URL of the server. This may be http based or https:// based 
	 * @param json_string JSON data sent as the request body. It contains all data which needs to be passed to server
	 * @return the response text, or what was read of it when the call fails
	 * @throws IOException
	 */
	
	private static String sendHttpRequest(String myurl, String json_string)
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
			byte[] bytes = json_string.getBytes();
			GZIPOutputStream zos = null;
			zos = new GZIPOutputStream(new BufferedOutputStream(os));
			try {
				zos.write(bytes);
			} finally {
				zos.close();
			}
			os.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String temp = null;
			while ((temp = br.readLine()) != null) {
				output += temp;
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
