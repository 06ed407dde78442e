/*
 * Shows a full-screen web page whose scripts can reach a JavaScriptInterface under the name
 * Android. The latest instance is kept in a static field, so the static close can finish it from
 * elsewhere, as NookShopManager does.
 */
package com.lorriria;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class NookMoreGamesActivity extends Activity
{
	/**
	 * Set in every onCreate and never cleared, so close acts on the most recently created
	 * instance.
	 */
	private static NookMoreGamesActivity m_instance = null;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_instance = this;
		webView = new WebView(this);

		// setting layout params
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
		webView.setLayoutParams(params);

		// onCreate already runs on the UI thread, so runOnUiThread runs this block at once, before
		// onCreate returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
				
				// Initialize the WebView
				webView.getSettings().setJavaScriptEnabled(true);
				// At this point m_instance is this activity, so the bridge is bound to it.
				webView.addJavascriptInterface(new JavaScriptInterface(m_instance), "Android");
				
				// Load the url into the webView
				webView.loadUrl("https://play.google.com/store/search?q=pub:Examplesoft");
				
				m_instance.addContentView(webView, moreParams);
			}
		} );
	}

	public static void close()
	{
		if (m_instance != null)
			m_instance.finish();
	}
}
