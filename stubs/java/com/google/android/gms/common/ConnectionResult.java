/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int m_errorCode;
	private final PendingIntent m_resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution)
	{
		m_errorCode = errorCode;
		m_resolution = resolution;
	}

	public int getErrorCode()
	{
		return m_errorCode;
	}

	public PendingIntent getResolution()
	{
		return m_resolution;
	}
}
