/*
 * setActivity stores the given activity in a static field that all instances share, so the last
 * call wins.
 */
package com.lorriria;

import android.app.Activity;

public class InAppBillingActivity extends Activity
{
	public static Activity m_activity = null;

	public void setActivity(Activity activity)
	{
		m_activity = activity;
	}
}
