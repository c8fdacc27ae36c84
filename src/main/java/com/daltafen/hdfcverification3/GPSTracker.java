/*
 * Reads a last known position from the location service on demand. canGetLocation refreshes the
 * stored fix, and the latitude and longitude getters read that field, so they reflect only the
 * most recent canGetLocation call.
 */
package com.daltafen.hdfcverification3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/** The phone's position: the location service's last known GPS fix, else its last network fix. */
public class GPSTracker {
	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
	}

	/** Reads the last known fix again; false when neither GPS nor the network provider is on. */
	public boolean canGetLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean can = false;
		// Cleared first so a fix from an earlier call never survives once both providers are off.
		location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.isProviderEnabled(provider)) {
				can = true;
				// GPS is tried before the network provider; the network fix is read only when GPS
				// gave none, and the result may still be null.
				if (location == null) {
					location = manager.getLastKnownLocation(provider);
				}
			}
		}
		return can;
	}

	public double getLatitude() {
		// 0.0 when no fix was found, even if canGetLocation returned true because a provider was
		// on.
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}

	/** Offers the location settings; callable from any thread, the dialog shows on the main thread. */
	public void showSettingsAlert() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
				alertDialog.setTitle("GPS settings");
				alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
				alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				});
				// A null listener means Cancel only closes the dialog.
				alertDialog.setNegativeButton("Cancel", null);
				alertDialog.show();
			}
		});
	}
}
