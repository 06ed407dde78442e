/* Stand-in for the RevMob ad SDK, which is not served: it draws no ad, it logs each one it shows or hides. */
package com.revmob.ads.fullscreen;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revmob.RevMobAdsListener;

public class RevMobFullscreen
{
	private static final String TAG = "RevMob";

	private final RevMobAdsListener m_listener;
	private boolean m_shown = false;

	/** The ad is received once this has returned, on the main thread, as a loaded ad would be. */
	public RevMobFullscreen(final RevMobAdsListener listener)
	{
		m_listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onRevMobAdReceived();
			}
		});
	}

	public synchronized void show()
	{
		m_shown = true;
		Log.i(TAG, "Fullscreen ad shown");
		m_listener.onRevMobAdDisplayed();
	}

	/** Only an ad that is shown is dismissed. */
	public synchronized void hide()
	{
		if (m_shown)
		{
			m_shown = false;
			Log.i(TAG, "Fullscreen ad hidden");
			m_listener.onRevMobAdDismiss();
		}
	}
}
