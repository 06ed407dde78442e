package com.lorriria;

import android.app.Activity;
import android.util.Log;

/**
 * The analytics session of the game; the analytics service itself is not part of this project,
 * so each call is logged.
 */
public class FlurryImpl
{
	private static final String TAG = "Flurry";
	private static FlurryImpl s_instance = null;

	private static Activity m_activity = null;

	public FlurryImpl(Activity activity)
	{
		s_instance = this;
		m_activity = activity;
	}

	/**
	 * Frame 2 is the method that called this, e.g. startSession.
	 */
	public static String getMethodName()
	{
		return FlurryImpl.class.getName() + "::" + Thread.currentThread().getStackTrace()[2].getMethodName();
	}

	public void startSession()
	{
		Log.d(TAG, getMethodName());
	}

	public void stopSession()
	{
		Log.d(TAG, getMethodName());
	}
}
