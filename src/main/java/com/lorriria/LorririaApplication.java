package com.lorriria;

import android.app.Application;

public class LorririaApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Runs once per process, before any activity's onCreate; the library must be loaded before
		// the first native call.
		LorririaActivity.loadGameLibrary();
		sendRefToNative();
	}
	
	private native void sendRefToNative();
}
