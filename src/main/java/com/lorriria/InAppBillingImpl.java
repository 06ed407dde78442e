/*
 * Each construction stores itself and its activity in static fields, replacing any earlier
 * instance and activity.
 */
package com.lorriria;

import android.app.Activity;

public class InAppBillingImpl
{
	private static InAppBillingImpl s_instance = null;

	private static Activity m_activity = null;

	public InAppBillingImpl(Activity activity)
	{
		s_instance = this;
		m_activity = activity;
	}
}
