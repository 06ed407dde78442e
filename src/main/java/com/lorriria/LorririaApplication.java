package com.lorriria;

import android.app.Application;

public class LorririaApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Runs once per process, before any activity's onCreate.
		sendRefToNative();
	}
	
	private native void sendRefToNative();
}
