/*
 * Asks the connectivity service for the active network and reports true only when one exists and
 * is connected.
 */
package com.miritro.javafile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class InternetConnection {

	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, so this returns false.
		return info != null && info.isConnected();
	}
}
