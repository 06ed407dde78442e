/*
 * Tests the RevMob ad wrapper through its static state: caching, showing and dismissing a
 * full-screen ad, the fallback when no ad arrives, the guard before init, and the event, memory
 * and toast reports. Work done on other threads is awaited with waitFor, and the main looper is
 * idled where the ad is delivered on it.
 */
package com.lorriria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RevmobImplTest extends GameTestBase
{
	@Test
	public void aCachedAdIsShownUntilDisabledAndItsDismissalReachesTheEngine() throws Exception
	{
		RevmobImpl.init("app-key");
		RevmobImpl.enable();
		RevmobImpl.cache("DEFAULT");
		// Idling before the download has started would deliver nothing, so the test first waits
		// for CACHING.
		waitFor(() -> RevmobImpl.rm_fs_download_status == RevmobImpl.AD_STATUS.CACHING);
		// RevMob hands the loaded ad over on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RevmobImpl.AD_STATUS.CACHED, RevmobImpl.rm_fs_download_status);
		ShadowLog.clear();

		RevmobImpl.show();
		waitFor(() -> log("Revmob").contains("Ad displayed."));
		// Disabling while the ad is on screen dismisses it, and the dismissal sends
		// nativeOnRevmobDone.
		RevmobImpl.disable();
		waitFor(() -> engine().contains("nativeOnRevmobDone()"));
		// While disabled, showModal shows nothing; once enabled again, it shows the ad that was
		// cached once more.
		RevmobImpl.showModal("DEFAULT");
		RevmobImpl.enable();
		RevmobImpl.showModal("DEFAULT");
		// The wait is for the fifth line, since the second display is logged on another thread.
		waitFor(() -> log("Revmob").size() == 5);

		assertEquals(Arrays.asList("CACHED", "Ad displayed.", "Ad dismissed.", "CACHED", "Ad displayed."), log("Revmob"));
		assertEquals(Collections.singletonList("nativeOnRevmobDone()"), engine());
	}

	@Test
	public void withNoAdReceivedRevMobShowsOneOfItsOwn() throws Exception
	{
		RevmobImpl.init("app-key");
		RevmobImpl.enable();
		ShadowLog.clear();

		// The listener is called directly, as though RevMob had reported that no ad was received.
		RevmobImpl.revmobListener.onRevMobAdNotReceived("no fill");
		RevmobImpl.showModal("DEFAULT");
		waitFor(() -> log("RevMob").contains("Fullscreen ad shown"));

		assertEquals(Collections.singletonList("nativeOnRevmobDone()"), engine());
		// After the fallback ad, the download status is back to NONE.
		assertEquals(RevmobImpl.AD_STATUS.NONE, RevmobImpl.rm_fs_download_status);
	}

	@Test
	public void callsBeforeInitLogAndDoNothing() throws Exception
	{
		// Init from earlier tests survives in this static field, so it is forced back to not
		// initialized.
		RevmobImpl.rm_status = RevmobImpl.RM_STATUS.NONE;
		ShadowLog.clear();

		RevmobImpl.cache("DEFAULT");
		RevmobImpl.show();
		waitFor(() -> log("Revmob").size() == 2);

		assertEquals(Arrays.asList("RevMob is not yet initialized!", "RevMob is not yet initialized!"), log("Revmob"));
	}

	@Test
	public void eventsMemoryAndToastsAreReported()
	{
		ShadowLog.clear();
		RevmobImpl.trackEvent("level", new String[] {"score"}, new String[] {"10"});
		RevmobImpl.memInfo();
		RevmobImpl.toastOnUiThread("Saved");

		// trackEvent logs the caller's method name, here the test, and memInfo's sizes all come
		// out zero under Robolectric.
		assertEquals(Arrays.asList("com.lorriria.RevmobImpl::eventsMemoryAndToastsAreReported",
				"Memory: Pss=0.00 MB, Private=0.00 MB, Shared=0.00 MB"), log("Revmob"));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
