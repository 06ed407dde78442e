/*
 * Wraps the RevMob ad SDK behind static methods: init starts the SDK, cache requests a fullscreen
 * ad, showModal shows one, and enable or disable gate showing. Shared state lives in static
 * fields: the activity from the latest constructor, the SDK handle, the cached ad and its download
 * status, which the listener updates as ads arrive or fail. show, showModal, cache and disable
 * each do their work on a newly started thread. An instance has to be constructed before init,
 * because init starts the SDK with the stored activity. init has to run before cache or showModal,
 * which otherwise only log and return.
 */
package com.lorriria;

import android.app.Activity;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevmobImpl
{
	private static final String TAG = "Revmob";
	private static RevmobImpl s_instance = null;

	public enum RM_STATUS
	{
		NONE,
		INITIALIZED
	}

	private static Activity m_activity = null;

	public static RM_STATUS rm_status = RM_STATUS.NONE;

	public enum AD_STATUS
	{
		NONE,
		CACHING,
		CACHED
	}

	public static RevMobFullscreen rm_fs_ad;
	public static RevMob revmob;
	public static AD_STATUS rm_fs_download_status = AD_STATUS.NONE;
	/**
	 * 1 allows showing and 0 blocks it. showModal checks it both before starting its thread and
	 * inside the thread, so a disable that comes between the two still stops the ad.
	 */
	public static int m_act = 1;

	/**
	 * Called when an ad fails to load and when one is dismissed, so native code learns the ad flow
	 * has ended either way.
	 */
	private static native void nativeOnRevmobDone();

	public RevmobImpl(Activity activity)
	{
		s_instance = this;
		m_activity = activity;
	}

	private Activity GetActivity()
	{
		return m_activity;
	}

	public static String getMethodName()
	{
		return RevmobImpl.class.getName() + "::" + Thread.currentThread().getStackTrace()[3].getMethodName();
	}

	public static void init(final String API_KEY)
	{
		revmob = RevMob.start(m_activity, API_KEY);
		rm_status = RM_STATUS.INITIALIZED;
	}

	public static void show()
	{
		// This thread only calls showModal, which starts a second thread of its own.
		runOnAnotherThread( new Runnable()
		{
			@Override
			public void run()
			{
				showModal("DEFAULT");
			}
		} );
	}

	public static void showModal(final String placement)
	{
		if (rm_status != RM_STATUS.INITIALIZED)
		{
			Log.e(TAG, "RevMob is not yet initialized!");
			return;
		}

		if (s_instance == null)
		{
			Log.e(TAG, "s_instance == null");
			return;
		}

		if (RevmobImpl.s_instance.GetActivity() == null)
		{
			Log.e(TAG, "m_activity == null");
			return;
		}

		if (revmob == null)
		{
			Log.e(TAG, "revmob == null");
			return;
		}

		if (m_act == 0)
			return;

		runOnAnotherThread( new Runnable()
		{
			@Override
			public void run()
			{
				if (m_act == 0)
					return;

				// NONE shows straight through the SDK, without a cached ad. CACHED and CACHING
				// both call show on the ad object that cache created.
				switch (rm_fs_download_status)
				{
					case NONE:
						Log.i(TAG,"NONE");
						revmob.showFullscreen(s_instance.GetActivity());
						break;
					case CACHED:
						Log.i(TAG,"CACHED");
						rm_fs_ad.show();
						break;
					case CACHING:
						Log.i(TAG,"CACHING");
						rm_fs_ad.show();
						break;
				}
			}
		} );
	}

	public static void cache(final String placement)
	{
		if (rm_status != RM_STATUS.INITIALIZED)
		{
			Log.e(TAG, "RevMob is not yet initialized!");
			return;
		}

		if (s_instance == null)
		{
			Log.e(TAG, "s_instance == null");
			return;
		}

		if (RevmobImpl.s_instance.GetActivity() == null)
		{
			Log.e(TAG, "m_activity == null");
			return;
		}

		if (revmob == null)
		{
			Log.e(TAG, "revmob == null");
			return;
		}

		runOnAnotherThread( new Runnable()
		{
			@Override
			public void run()
			{

				// Skipped while a request is in flight, so repeated calls don't start a second
				// download. From CACHED or NONE a new request replaces rm_fs_ad, and the listener
				// later moves the status to CACHED or back to NONE.
				if (rm_fs_download_status != AD_STATUS.CACHING)
				{
					rm_fs_ad = revmob.createFullscreen(s_instance.GetActivity(), null, revmobListener);
					rm_fs_download_status = AD_STATUS.CACHING;
				}
			}
		} );
	}

	public static void enable()
	{
		m_act = 1;
	}

	public static void disable()
	{
		// Set before the thread starts, so a showModal thread that has not shown its ad yet sees 0
		// and returns.
		m_act = 0;

		runOnAnotherThread( new Runnable()
		{
			@Override
			public void run()
			{
				// nothing to hide if no ad was ever cached
				if (rm_fs_ad != null)
					rm_fs_ad.hide();
			}
		} );
	}

	public static void release()
	{
		revmob.releaseBanner(m_activity);
	}

	public static void trackEvent(String eventId)
	{
		Log.d(TAG, getMethodName());
	}

	public static void trackEvent(String eventId, String paramName[], String paramValue[])
	{	
		Log.d(TAG, getMethodName());
	}

	public static void runOnAnotherThread( Runnable block )
	{
		// Starts a fresh thread for each call, and the caller returns at once without waiting.
		new Thread(block).start();
	}

	public static void toastOnUiThread( final String message )
	{
		// Needs s_instance to be set; the toast itself uses the static activity.
		s_instance.GetActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(m_activity, message, Toast.LENGTH_SHORT).show();
			}
		} );
	}

	public static void memInfo()
	{
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);

		// The totals are in kilobytes, so dividing by 1024.0 gives megabytes; for example, 51200
		// is printed as 50.00.
		Log.d(TAG, String.format("Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB", mi.getTotalPss() / 1024.0, mi.getTotalPrivateDirty() / 1024.0, mi.getTotalSharedDirty() / 1024.0));
	}

	/**
	 * Drives the download status: a received ad sets CACHED; a failed one sets NONE and notifies
	 * native code. Dismissal releases the banner and also notifies native code.
	 */
	public static RevMobAdsListener revmobListener = new RevMobAdsListener() {
		public void onRevMobAdReceived() {
			rm_fs_download_status = AD_STATUS.CACHED;
			Log.i(TAG, "RevMob ad received.");
		}
		public void onRevMobAdNotReceived(String message) {
			rm_fs_download_status = AD_STATUS.NONE;
			Log.i(TAG, "RevMob ad not received.");
			nativeOnRevmobDone();
		}
		public void onRevMobSessionIsStarted() {
		}
		public void onRevMobSessionNotStarted(String message) {
		}
		public void onRevMobAdDisplayed() {
			Log.i(TAG, "Ad displayed.");
		}
		public void onRevMobAdDismiss() {
			Log.i(TAG, "Ad dismissed.");
			release();
			nativeOnRevmobDone();
		}
		public void onRevMobAdClicked() {
			Log.i(TAG, "Ad clicked.");
		}
		public void onRevMobEulaIsShown() {
			Log.i(TAG, "Eula is shown.");
		}
		public void onRevMobEulaWasAcceptedAndDismissed() {
			Log.i(TAG, "Eula was accepeted and dismissed.");
		}
		public void onRevMobEulaWasRejected() {
			Log.i(TAG, "Eula was rejected.");
		}
	};
};
