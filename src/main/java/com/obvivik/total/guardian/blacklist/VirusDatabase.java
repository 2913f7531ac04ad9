/*
 * Wraps a Context so the app can ask ConnectivityManager whether any network is active.
 */
package com.obvivik.total.guardian.blacklist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VirusDatabase {

	private Context context;

	public VirusDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Whether the definitions can be updated now, that is whether a network connection is up.
	 */
	public boolean checkForUpdates() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the lookup gives null and the check is false; a network that
		// exists but is not connected is also false.
		return network != null && network.isConnected();
	}
}
