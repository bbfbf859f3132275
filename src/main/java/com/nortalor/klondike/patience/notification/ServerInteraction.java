/*
 * Fetches notification settings from a remote HTTP service and keeps per-feature progress in the
 * app's private "notif_prefs" SharedPreferences. Each callServiceToGet method builds a GET with a
 * callName and the app version, and most also send the last stored id plus one. It reads the whole
 * body and turns it into a string map through deserialize. Network or decoding failures give null,
 * or the default hour for the time call. The save and get pairs hold the last handled message,
 * popup, exit-popup and icon ids and the days popups were saved, so the next request only moves on
 * once a caller saves an id. Requests block the calling thread, and every method needs
 * MyApp.getContext() to return a usable context.
 */
package com.nortalor.klondike.patience.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortalor.klondike.patience.MyApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerInteraction {

	/**
	 * Keys inside the SHARED_PREFS file: the ids are stored as ints, the two dates as yyyy-MM-dd
	 * strings, and PREFS_MINS as a minute chosen once at random.
	 */
	public static final String PREFS_MSG = "msgId";
	public static final String PREFS_MINS = "minute";
	public static final String PREFS_POPUP_DATE = "popup_date";
	public static final String PREFS_POPUP_ID = "popup_msgId";
	public static final String PREFS_EXIT_POPUP_ID = "exit_popup_msgId";
	public static final String PREFS_EXIT_POPUP_DATE = "exit_popup_date";
	public static final String PREFS_ICON_ID = "icon_id";

	public static final String SHARED_PREFS = "notif_prefs";

	// The notification server's address; the system property klondike.server, read at each call,
	// points it elsewhere
	static String serverUrl() {
		return System.getProperty("klondike.server", "https://203.0.113.5");
	}

	/**
	 * Asks the server for an hour and returns the integer parsed from the "time" entry of the
	 * returned map. A missing body, a non-map object, a missing key or a non-numeric value all
	 * leave MyAlarm.DEFAULT_HOUR. There is no range check, so a value of "25" is returned as 25.
	 */
	public static int callServiceToGetTime(String version) {

		int hr = MyAlarm.DEFAULT_HOUR;
		DefaultHttpClient httpclient = null;
		try {
			// The id is one past the last saved message id, so with 4 stored the request carries
			// id=5; nothing in this method saves it, so repeated calls send the same id.
			int id = getMsgId() + 1;

			HttpParams httpParams = new BasicHttpParams();
			// Connect timeout is 60 s and read timeout 90 s, so a stalled server can hold the
			// caller for up to that long per request.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpclient = new DefaultHttpClient();
			httpclient.setParams(httpParams);

			HttpGet httpget = new HttpGet(
					serverUrl() + "/NotificationService1/NotificationClientInteraction?appName=solitaire&callName=time&version="
							+ version + "&id=" + id);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			byte[] entityBytes = null;

			entityBytes = EntityUtils.toByteArray(entity);

			HashMap<String, String> map=null;
			// Falls back to 17 when the server sends no usable time
			try{
				// deserialize returns null on any failure, so map.containsKey then throws
				// NullPointerException; that, a ClassCastException for a bare String, and a
				// NumberFormatException from the parse all land in the catch below.
				map = (HashMap<String, String>) deserialize(entityBytes);
				if (map.containsKey("time")) {
					String timestring = map.get("time");
					hr = Integer.parseInt(timestring);
				} else {
					hr = MyAlarm.DEFAULT_HOUR;
				}
			}catch(Exception e){
				hr = MyAlarm.DEFAULT_HOUR;
			}
			

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A new client is built on every call, and shutting its connection manager down here
			// releases its connections whether the request succeeded or threw.
			if (httpclient != null && httpclient.getConnectionManager() != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return hr;
	}

	/**
	 * Same request with callName=notification. It returns the server's map as it came, or null
	 * when the request or decoding fails, so callers must null-check. The id comes from the same
	 * message counter used by the time call.
	 */
	public static HashMap<String, String> callServiceToGetNotificationParams(
			String version) {
		HashMap<String, String> map = null;
		DefaultHttpClient httpclient = null;
		try {
			int id = getMsgId() + 1;
			Log.i("BsWNotification", "***MessageId :" + id);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpclient = new DefaultHttpClient();
			httpclient.setParams(httpParams);

			HttpGet httpget = new HttpGet(
					serverUrl() + "/NotificationService1/NotificationClientInteraction?appName=solitaire&callName=notification&version="
							+ version + "&id=" + id);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			byte[] entityBytes = null;

			entityBytes = EntityUtils.toByteArray(entity);
			try{
				map = (HashMap<String, String>) deserialize(entityBytes);
				// If deserialize returned null, map.size() throws here and the catch logs the null
				// map instead.
				Log.i("BsWNotification", "***Map Size "+map.size());
			}catch(Exception e){
				map = null;
				Log.i("BsWNotification", "***Map is null");
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return map;
	}

	/**
	 * Popup request; its id comes from the popup counter, which moves independently of the message
	 * id.
	 */
	public static HashMap<String, String> callServiceToGetPopupParams(
			String version) {
		HashMap<String, String> map = null;
		DefaultHttpClient httpclient = null;
		try {
			int id = getPopupMsgId() + 1;
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpclient = new DefaultHttpClient();
			httpclient.setParams(httpParams);

			HttpGet httpget = new HttpGet(
					serverUrl() + "/NotificationService1/NotificationClientInteraction?appName=solitaire&callName=popup&version="
							+ version + "&id=" + id);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			byte[] entityBytes = null;

			entityBytes = EntityUtils.toByteArray(entity);
			try{
				map = (HashMap<String, String>) deserialize(entityBytes);
			}catch(Exception e){
				map=null;
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return map;
	}

	/**
	 * Share-campaign request. It carries no id, so for a given version each call asks the same
	 * question, and it returns null on any failure.
	 */
	public static HashMap<String, String> callServiceToGetShareCampaignParams(
			String version) {
		HashMap<String, String> map = null;
		DefaultHttpClient httpclient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpclient = new DefaultHttpClient();
			httpclient.setParams(httpParams);

			HttpGet httpget = new HttpGet(
					serverUrl() + "/NotificationService1/NotificationClientInteraction?appName=solitaire&callName=sharecampaign&version="
							+ version);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			byte[] entityBytes = null;

			entityBytes = EntityUtils.toByteArray(entity);
			try{
			map = (HashMap<String, String>) deserialize(entityBytes);
			}catch(Exception e){
				map = null;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return map;
	}

	/**
	 * Icon request; the id sent is the saved icon id plus one, starting at 1 when none is stored.
	 */
	public static HashMap<String, String> callServiceToGetIconParams(
			String version) {
		HashMap<String, String> map = null;
		DefaultHttpClient httpclient = null;
		try {
			int id = getIconId() + 1;
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpclient = new DefaultHttpClient();
			httpclient.setParams(httpParams);

			HttpGet httpget = new HttpGet(
					serverUrl() + "/NotificationService1/NotificationClientInteraction?appName=solitaire&callName=icon&version="
							+ version + "&id=" + id);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			byte[] entityBytes = null;

			entityBytes = EntityUtils.toByteArray(entity);
			try{
				map = (HashMap<String, String>) deserialize(entityBytes);
			}catch(Exception e){
				map=null;
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return map;
	}

	/**
	 * Exit-popup request; the id sent is the saved exit-popup id plus one, and the result is null
	 * on failure.
	 */
	public static HashMap<String, String> callServiceToGetExitPopupParams(
			String version) {
		HashMap<String, String> map = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			int id = getExitPopupMsgId() + 1;
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpclient = new DefaultHttpClient();
			httpclient.setParams(httpParams);

			HttpGet httpget = new HttpGet(
					serverUrl() + "/NotificationService1/NotificationClientInteraction?appName=solitaire&callName=exitpopup&version="
							+ version + "&id=" + id);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			byte[] entityBytes = null;

			entityBytes = EntityUtils.toByteArray(entity);
			try{
			map = (HashMap<String, String>) deserialize(entityBytes);
			}catch(Exception e){
				map = null;
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			if (httpclient != null && httpclient.getConnectionManager() != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return map;
	}

	/**
	 * Reads one Java-serialized object from the bytes and returns it, or null when anything fails.
	 * An empty array already fails in the ObjectInputStream constructor, which finds no stream
	 * header. All exceptions are swallowed, so callers cannot tell a bad body from a stored null.
	 */
	static Object deserialize(byte[] entityBytes) {
		ByteArrayInputStream bis = new ByteArrayInputStream(entityBytes);
		ObjectInput in = null;
		Object o = null;
		try {
			in = new ObjectInputStream(bis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Only class descriptors named java.util.HashMap or java.lang.String are
					// resolved. Any other class in the stream, such as an Integer value inside the
					// map, aborts the read with InvalidClassException, and this method then
					// returns null.
					String name = desc.getName();
					if (!HashMap.class.getName().equals(name)
							&& !String.class.getName().equals(name)) {
						throw new InvalidClassException(name,
								"Unexpected class in stream");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					// Dynamic proxy descriptors are refused outright, so a stream that holds one
					// also yields null.
					throw new InvalidClassException("Proxy classes not allowed in stream");
				}
			};
			o = in.readObject();

		} catch (Exception e) {
		} finally {
			// in is still null if the ObjectInputStream constructor threw; in.close() then throws,
			// and the empty catch hides it after bis has already been closed.
			try {
				bis.close();
				in.close();
			} catch (Exception ex) {
			}
		}
		return o;
	}

	/**
	 * commit writes synchronously, and the stored value becomes the base for the id sent by both
	 * the time and the notification requests.
	 */
	public static void saveMsgId(int msgId) {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_MSG, msgId);
		Log.i("BsWNotification", "***" + msgId + " msgid saved!");
		editor.commit();
	}

	/**
	 * Returns 0 when nothing has been saved, so the first time or notification request sends id=1.
	 */
	public static int getMsgId() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		int msgId = 0;
		if (settings.contains(PREFS_MSG)) {
			msgId = settings.getInt(PREFS_MSG, 0);
		}
		Log.i("BsWNotification", "***" + msgId + " msgid returned!");
		return msgId;
	}

	/**
	 * The first call picks a random minute in 0–59 and commits it, and later calls return that
	 * same stored value, so it stays fixed for the life of the preferences file.
	 */
	public static int getMins() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		int minutes = 0;
		if (settings.contains(PREFS_MINS)) {
			minutes = settings.getInt(PREFS_MINS, 0);
		} else {
			Random r = new Random();
			int mins = r.nextInt(60);
			SharedPreferences.Editor edit = settings.edit();
			edit.putInt(PREFS_MINS, mins);
			edit.commit();
			minutes = mins;
		}

		return minutes;
	}

	/**
	 * Stores the popup id that callServiceToGetPopupParams increments for its next request.
	 */
	public static void savePopupMsgId(int msgId) {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_POPUP_ID, msgId);
		Log.i("BsWPopup", msgId + " popid saved!");
		editor.commit();
	}

	/**
	 * Stores the exit-popup id; it is kept apart from the ordinary popup id, so the two features
	 * advance separately.
	 */
	public static void saveExitPopupMsgId(int msgId) {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_EXIT_POPUP_ID, msgId);
		Log.i("BsWExitPopup", msgId + " popid saved!");
		editor.commit();
	}
	
	/**
	 * Stores the icon id that the next icon request increments; unlike the other savers, it logs
	 * nothing.
	 */
	public static void saveIconId(int msgId) {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_ICON_ID, msgId);
		editor.commit();
	}

	/**
	 * Formats the current moment in the device's default time zone and keeps only year, month and
	 * day. Any two saves on the same calendar day therefore write equal strings.
	 */
	public static void savePopupDate() {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_POPUP_DATE, strDate);
		Log.i("BsWPopup", strDate + " date saved!");
		editor.commit();
	}

	/**
	 * Same as savePopupDate but written under the exit-popup key, so the two dates never overwrite
	 * each other.
	 */
	public static void saveExitPopupDate() {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_EXIT_POPUP_DATE, strDate);
		Log.i("BsWExitPopup", strDate + " date saved!");
		editor.commit();
	}

	/**
	 * Returns 0 when no popup id has been saved, so the first popup request sends id=1.
	 */
	public static int getPopupMsgId() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		int msgId = 0;
		if (settings.contains(PREFS_POPUP_ID)) {
			msgId = settings.getInt(PREFS_POPUP_ID, 0);
		}
		Log.i("BsWPopup", msgId + " popupid returned!");
		return msgId;
	}
	
	/**
	 * Returns 0 when no icon id has been saved; it follows the same pattern as the other getters
	 * but logs nothing.
	 */
	public static int getIconId() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		int msgId = 0;
		if (settings.contains(PREFS_ICON_ID)) {
			msgId = settings.getInt(PREFS_ICON_ID, 0);
		}
		return msgId;
	}

	/**
	 * Returns 0 when no exit-popup id has been saved, so the first exit-popup request sends id=1.
	 */
	public static int getExitPopupMsgId() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		int msgId = 0;
		if (settings.contains(PREFS_EXIT_POPUP_ID)) {
			msgId = settings.getInt(PREFS_EXIT_POPUP_ID, 0);
		}
		Log.i("BsWExitPopup", msgId + " popupid returned!");
		return msgId;
	}

	/**
	 * Returns the empty string when no popup date has been saved; otherwise it returns the
	 * yyyy-MM-dd text written by savePopupDate.
	 */
	public static String getPopupDate() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		String date = "";
		if (settings.contains(PREFS_POPUP_DATE)) {
			date = settings.getString(PREFS_POPUP_DATE, "");
		}
		Log.i("BsWPopup", date + " date returned!");
		return date;
	}

	/**
	 * Returns the empty string when no exit-popup date has been saved; otherwise it returns the
	 * text written by saveExitPopupDate.
	 */
	public static String getExitPopupDate() {
		SharedPreferences settings =  MyApp.getContext().getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
		String date = "";
		if (settings.contains(PREFS_EXIT_POPUP_DATE)) {
			date = settings.getString(PREFS_EXIT_POPUP_DATE, "");
		}
		Log.i("BsWExitPopup", date + " date returned!");
		return date;
	}

}
