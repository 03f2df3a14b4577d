/*
 * Settles a per-device id string in the private preferences file "device_id.xml" under the key
 * "device_id" when it is constructed. The platform ANDROID_ID is first checked against the server
 * by isIdOnServer; only a "yes" answer stores it as-is. If no usable id is then stored, a
 * name-based UUID is derived from ANDROID_ID, else from the telephony device id, else made at
 * random, and is saved. The static deviceUuid, checked under a class lock, decides whether later
 * constructions redo this work.
 */
package melbevik.rockband.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DeviceIdManager {
	/**
	 * Shared by all instances; once non-null, every later constructor only logs.
	 */
	private static UUID deviceUuid;

	public DeviceIdManager(Context ctx) {

		if (deviceUuid == null) {
			synchronized (DeviceIdManager.class) {
				// Rechecked inside the lock because another thread may have set the field while
				// this one waited.
				if (deviceUuid == null) {
					final SharedPreferences prefs = ctx.getSharedPreferences(
							"device_id.xml", Context.MODE_PRIVATE);
					prefs.getString("device_id", null);

					// Old unique device id
					String oldId;
					oldId = Settings.Secure.getString(ctx.getContentResolver(),
							Settings.Secure.ANDROID_ID);
					Log.v("UUID", "Olduuid = " + oldId);
					if (oldId != null) {
						// An id equal to this fixed value is never sent to the server.
						if (!oldId.equals("9774d56d682e549c")) {
							// Runs a synchronous HTTP request inside the constructor; any caught
							// failure yields false, so nothing is stored.
							boolean isIdOnServer = isIdOnServer(ctx, oldId);
							if (isIdOnServer) {
								prefs.edit().putString("device_id", oldId)
										.commit();
								Log.v("UUID", "Olduuid exists on server!");
							} else {
								Log.v("UUID", "Olduuid not exists on server!");
							}
						}
					}

					// Save the UUID in this new device
					final String validId = prefs.getString("device_id", null);
					// Reads back either the id just stored or one kept from an earlier run.
					if (validId != null
							&& !validId.equals("9774d56d682e549c")) {

						Log.v("UUID", "id " + validId);
						prefs.edit()
								.putString("device_id", validId.toString())
								.commit();

					} else {

						try {

							final String androidId = Settings.Secure.getString(
									ctx.getContentResolver(),
									Settings.Secure.ANDROID_ID);

							if (androidId != null
									&& !"9774d56d682e549c".equals(androidId)) {

								// nameUUIDFromBytes is deterministic, so the same ANDROID_ID
								// always yields the same UUID.
								deviceUuid = UUID.nameUUIDFromBytes(androidId
										.getBytes("utf8"));
							} else {
								final String deviceId = ((TelephonyManager) ctx
										.getSystemService(Context.TELEPHONY_SERVICE))
										.getDeviceId();
								// Only the random fallback gives a different value each time this
								// branch runs.
								deviceUuid = deviceId != null ? UUID
										.nameUUIDFromBytes(deviceId
												.getBytes("utf8"))
										: UUID.randomUUID();

							}

							// Stores the 36-character UUID form, unlike the raw ANDROID_ID form
							// stored above, so the key can hold either format.
							prefs.edit()
									.putString("device_id",
											deviceUuid.toString()).commit();
							Log.v("",
									"id null value so new value is "
											+ deviceUuid.toString());

						} catch (UnsupportedEncodingException e) {
							// Rethrown unchecked so the constructor needs no throws clause.
							throw new RuntimeException(e);

						}

					}

				}
			}
		} else
			Log.v("", "uuid is not null");

	}

	// Checks whether the id exists on the server
	private static boolean isIdOnServer(Context ctx, String deviceId) {
		boolean isIdOnServer = false;
		HttpClient httpClient = new DefaultHttpClient();
		// cmd=new_user travels in the query string while the id travels in the form body.
		HttpPost httppost = new HttpPost(
				ctx.getResources().getString(R.string.server_path) + "/check_deviceid.php?cmd=new_user");

		StringBuffer stringBuffer = new StringBuffer();

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("UserID", deviceId));

			// Connection timeout in milliseconds, here 20 seconds.
			httpClient.getParams().setParameter("http.connection.timeout",
					new Integer(20000));
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpClient.execute(httppost);
			InputStream stream = response.getEntity().getContent();

			int length = (int) response.getEntity().getContentLength();
			if (length < 0)
				Log.e("Long Data", "The HTTP response is too long.");

			byte[] bytes = new byte[256];
			int bytesRead = 0;
			// Collects the whole body in 256-byte chunks until read returns -1.
			while (-1 != (bytesRead = stream.read(bytes))) {
				stringBuffer.append(new String(bytes, 0, bytesRead));
			}

			stream.close();

			// Only an exact, case-insensitive match counts: "YES" gives true, while "yes\n" or
			// "no" gives false.
			isIdOnServer = (stringBuffer.toString().equalsIgnoreCase("yes" )) ? true : false;

		} catch (ClientProtocolException exception) {
			// Each caught failure is only logged, so the method falls through and returns false.
			Log.e("Protocol Mismatch",
					"Http protocol error occured."
							+ exception.getLocalizedMessage()
							+ exception.toString(), exception);
		} catch (IllegalStateException exception) {
			Log.e("No Response",
					"Could not get a HTTP response from the server.", exception);
		} catch (IOException exception) {
			Log.e("No Connection",
					"Could not establish a HTTP connection to the server or could not get a response properly from the server.",
					exception);
		}

		return isIdOnServer;
	}
}
