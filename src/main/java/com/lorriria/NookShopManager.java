/*
 * Lets code that has no activity reference open or close the more-games activity through static
 * methods. The constructor records itself and its activity in static fields, and each static
 * method checks those fields and then posts its work to that activity's UI thread. Each call is
 * logged using getMethodName.
 */
package com.lorriria;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class NookShopManager
{
	private static final String TAG = "Examplesoft Social System";

	private static NookShopManager s_instance = null;
	
	private Activity m_activity = null;
	
	public NookShopManager(Activity activity)
	{
		s_instance = this;
		m_activity = activity;
	}
	private Activity GetActivity()
	{
		return m_activity;
	}
	
	/**
	 * Works before any instance exists. Frame 3 is taken as the caller of the method that called
	 * this.
	 */
	public static String getMethodName() {
		return NookShopManager.class.getName() + "::" + Thread.currentThread().getStackTrace()[3].getMethodName();
	}
	
	public static void ShowMoreGamesWebView() {
		Log.d(TAG, getMethodName());
		
		// Does nothing, without a warning, when there is no manager or activity;
		// HideMoreGamesWebView logs a warning in the same case.
		if(s_instance != null && s_instance.GetActivity() != null) {
			s_instance.GetActivity().runOnUiThread(new Runnable() {
				public void run() {
					// The intent is built on the UI thread from the activity stored at the time
					// the block runs.
					Intent intent = new Intent(NookShopManager.s_instance.GetActivity(), NookMoreGamesActivity.class);
					s_instance.GetActivity().startActivity(intent);
				}}
			);
		}
	}
	
	public static void HideMoreGamesWebView() {
		Log.d(TAG, getMethodName());
		
		if(s_instance == null) {
			Log.d(TAG, "Warning !! NookShopManager not initialized! ");
			return;
		}
		
		if(s_instance.GetActivity() == null) {
			Log.d(TAG, "Warning !! Activity not set! ");
			return;
		}
		
		s_instance.GetActivity().runOnUiThread(new Runnable() {
			public void run() {				
				// Finishes whichever more-games activity was created last, and does nothing if
				// none was ever created.
				NookMoreGamesActivity.close();
				}}
		);
	}
};
