/* Stand-in for the RevMob ad SDK, which is not served: it draws no ad, it logs each one it shows or hides. */
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob
{
	private static final String TAG = "RevMob";

	public static RevMob start(Activity activity, String appId)
	{
		Log.i(TAG, "Session started for " + appId);
		return new RevMob();
	}

	public void showFullscreen(Activity activity)
	{
		Log.i(TAG, "Fullscreen ad shown");
	}

	public RevMobFullscreen createFullscreen(Activity activity, String placementId, RevMobAdsListener listener)
	{
		return new RevMobFullscreen(listener);
	}

	/** No banner is ever shown, so there is none to release. */
	public void releaseBanner(Activity activity)
	{
	}
}
