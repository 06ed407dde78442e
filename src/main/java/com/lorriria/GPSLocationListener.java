/*
 * A location listener that gets the system LocationManager from the activity when it is built, so
 * that gpsStop can later unregister it. Registering it for updates happens outside this class.
 */
package com.lorriria;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class GPSLocationListener implements LocationListener
{
	private LocationManager m_locationManager;

	public GPSLocationListener(Activity activity)
	{
		m_locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * removeUpdates drops this listener from every provider it was registered with, in one call.
	 */
	public void gpsStop()
	{
		m_locationManager.removeUpdates(this);
	}

	/** No caller reads a location, so none is kept. */
	@Override
	public void onLocationChanged(Location location)
	{
	}
}
