/*
 * Each construction stores itself and its activity in static fields, replacing any earlier pair.
 */
package com.lorriria;

import android.app.Activity;

public class ChartBoostImpl
{
	private static ChartBoostImpl s_instance = null;

	private static Activity m_activity = null;

	public ChartBoostImpl(Activity activity)
	{
		s_instance = this;
		m_activity = activity;
	}
}
