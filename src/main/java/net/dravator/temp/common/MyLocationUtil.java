/*
 * Writes the device's latest position into preferences as text. startLocation goes through every
 * enabled provider. For each one it first stores that provider's last known fix, then registers
 * this object for updates. Every fix, whether cached or new, passes through onLocationChanged.
 * That method overwrites the two saved keys, so the most recent report from any provider wins.
 * stopListener removes the registration made by startLocation.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import net.dravator.temp.help.PreferencesUtils;

/** Saves the device's location ("latitude", "longitude") for the weather. */
public class MyLocationUtil implements LocationListener {
	private final Context context;
	private final LocationManager locationManager;

	public MyLocationUtil(Context context) {
		// The application context is kept rather than the caller's, so a long-lived listener does
		// not hold on to an Activity.
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startLocation() {
		try {
			// A missing location permission throws SecurityException on the first provider and
			// skips the rest, so nothing is saved or registered.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				// Updates come at most every 60 s and only after moving 100 m. They are delivered
				// on the calling thread's Looper, so this needs a thread that has one.
				locationManager.requestLocationUpdates(provider, 60000, 100, this);
			}
		} catch (SecurityException e) {
			// not granted
		}
	}

	public void stopListener() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stored through String.valueOf, so a latitude of 39.9 is saved as "39.9" and must be
		// parsed back by readers.
		PreferencesUtils.saveString(context, "latitude", String.valueOf(location.getLatitude()));
		PreferencesUtils.saveString(context, "longitude", String.valueOf(location.getLongitude()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
