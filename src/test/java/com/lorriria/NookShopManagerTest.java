/*
 * Tests the more-games store page. Showing it starts NookMoreGamesActivity, whose content is a
 * full-height WebView with JavaScript turned on and a JavaScriptInterface; hiding it finishes that
 * activity. Before any manager exists, both calls only log.
 */
package com.lorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class NookShopManagerTest extends GameTestBase
{
	@Test
	public void showOpensTheStorePageFullScreenAndHideClosesIt()
	{
		NookShopManager.ShowMoreGamesWebView();
		NookMoreGamesActivity moreGames = startedActivity(NookMoreGamesActivity.class);
		ViewGroup content = moreGames.findViewById(android.R.id.content);
		WebView page = (WebView) content.getChildAt(0);

		assertEquals("https://play.google.com/store/search?q=pub:Examplesoft", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof JavaScriptInterface);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().height);
		assertFalse(moreGames.isFinishing());

		NookShopManager.HideMoreGamesWebView();
		// Hiding finishes the very activity that was built from the started intent.
		assertTrue(moreGames.isFinishing());
	}

	@Test
	public void callsBeforeAnyManagerExistsWarnAndReturn() throws Exception
	{
		forgetInstance(NookShopManager.class);
		ShadowLog.clear();

		NookShopManager.ShowMoreGamesWebView();
		NookShopManager.HideMoreGamesWebView();

		assertNull(shadowOf(m_activity).getNextStartedActivityForResult());
		// Each call logs the name of the method two stack frames up, here the test method itself.
		// The two calls give two name lines but only one warning.
		assertEquals(Arrays.asList("com.lorriria.NookShopManager::callsBeforeAnyManagerExistsWarnAndReturn",
				"com.lorriria.NookShopManager::callsBeforeAnyManagerExistsWarnAndReturn",
				"Warning !! NookShopManager not initialized! "), log("Examplesoft Social System"));
	}
}
