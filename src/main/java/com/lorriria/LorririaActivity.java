/*
 * Hosts the native game: onCreate builds the service helper objects, gives the native side the
 * package name and a reference to this activity, then makes a GL view the content. Most lifecycle
 * callbacks call the framework first and then the matching native method. Accelerometer and
 * gyroscope readings, key and touch events, orientation changes and a keyboard-visibility flag
 * estimated from layout passes are pushed to native code the same way. The static library loader
 * picks the most specific native build the device can run, and it has to run before any native
 * method here is called. Sensor listeners are registered in onResume and removed in onPause, so
 * readings arrive only while the activity is in the foreground.
 */
package com.lorriria;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Acts as its own sensor listener, registered in onResume, and as a global layout listener on the
 * decor view, registered in onCreate.
 */
public class LorririaActivity extends Activity implements SensorEventListener, ViewTreeObserver.OnGlobalLayoutListener
{
	private static final String TAG = "LorririaActivity";

	// The GLSurfaceView
	Ev31GLView mGLView;

	// SensorManager and corresponding Sensor Listeners
	private SensorManager m_sensorManager;
	private Sensor m_sensorAccelerometer;
	private Sensor m_sensorGyroscope;
	/**
	 * Stays null until GetGPSLocationListener first runs, which is why onDestroy checks it before
	 * stopping GPS.
	 */
	private GPSLocationListener m_gpsLocationListener = null;

	/**
	 * Static, so it holds the value from the latest onCreate that found a package name, and it can
	 * be read without an instance; it is null before that.
	 */
	public static String m_packageName;

	/**
	 * Filled by initDelegates during onCreate. Most of these are held as Object, so the only ones
	 * called here are dGoogleSignAct (in onActivityResult) and dFlurryImpl (in onStart and
	 * onStop).
	 */
	public Object dLowSystem;
	public Object dNookShopManager;
	public ChartboostActivity dChartBoostAct;
	public Object dChartBoostImpl;
	public Object dRevmobImpl;
	public GoogleSignActivity dGoogleSignAct;
	public Object dGoogleSignImpl;
	public InAppBillingActivity dInAppBillingAct;
	public Object dInAppBillingImpl;
	public FlurryImpl dFlurryImpl;

	
	// Handler
	public Handler handler = new Handler();

	// Logic
	private static boolean m_lockBackButton = true;

	// Constructor
	public LorririaActivity()
	{
	}

	/**
	 * Builds the listener, bound to this activity, on the first call and returns that same object
	 * on later calls.
	 */
	public GPSLocationListener GetGPSLocationListener()
	{
		if(m_gpsLocationListener == null) {
			m_gpsLocationListener = new GPSLocationListener(this);
		}
		return m_gpsLocationListener;
	}

	/**
	 * Runs from onCreate before any native call. NookShopManager and RevmobImpl store the activity
	 * in static fields when constructed, so their static methods act on the most recently created
	 * activity. The three helper activities are created without arguments and get this activity
	 * through setActivity.
	 */
	private void initDelegates()
	{
		dNookShopManager	= new NookShopManager( this );
		dChartBoostAct		= new ChartboostActivity();
		dChartBoostAct.setActivity( this );
		dChartBoostImpl		= new ChartBoostImpl( this );
		dRevmobImpl			= new RevmobImpl( this );
		dGoogleSignAct		= new GoogleSignActivity();
		dGoogleSignAct.setActivity( this );
		dGoogleSignImpl		= new GoogleSignImpl( this );
		dInAppBillingAct	= new InAppBillingActivity();
		dInAppBillingAct.setActivity( this );
		dInAppBillingImpl	= new InAppBillingImpl( this );
		dFlurryImpl			= new FlurryImpl( this );
		dLowSystem			= new LowSystem( this );
	}

	/**
	 * Returns 0 for ARMv5, 1 for ARMv7 and 2 when a Features line lists neon; loadGameLibrary uses
	 * it as an index into cpu_names. A later Processor line never lowers a neon result. On
	 * IOException the level found so far is kept.
	 */
	static int read_cpuinfo()
	{
		final int cpu_level_armv5 = 0;
		final int cpu_level_armv7 = 1;
		final int cpu_level_neon = 2;

		int result = cpu_level_armv5;

		try {
			FileInputStream fstream = new FileInputStream("/proc/cpuinfo");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null)
			{
				// indexOf matches the key anywhere in the line. A line that contains Features is
				// never also tested for ARMv7.
				if (strLine.indexOf("Features") != -1)
				{
					if (strLine.indexOf("neon") != -1)
						result = cpu_level_neon;
				}
				else if (strLine.indexOf("Processor") != -1)
				{
					if (strLine.indexOf("ARMv7") != -1)
					{
						if (result < cpu_level_armv7)
						{
							result = cpu_level_armv7;
						}
					}
				}
			}
			in.close();
		} catch (IOException e) {
		}

		return result;
	}

	/**
	 * Picks and loads the native game library. LorririaApplication calls it once per process,
	 * before its first native call and so before any activity's.
	 */
	static void loadGameLibrary()
	{
		// default: max lib-build, current api version
		int api_version = android.os.Build.VERSION.SDK_INT;
		// Library builds exist only for API 8 and 9, so newer devices start from 9. Because the
		// outer loop stops at 8, an SDK below 8 tries nothing in the loop and goes straight to the
		// default.
		if (api_version > 9)
			api_version = 9; // libbuilds [8, 9]

		int cpu_version = read_cpuinfo();
		String[] cpu_names = {"arm5", "arm7", "neon"};

		boolean libSuccessfullyLoaded = false;

		// Tries the highest API first, and every lower CPU level for that API before dropping to
		// the next API. On SDK 21 with neon the order is 9_neon, 9_arm7, 9_arm5, 8_neon, 8_arm7,
		// 8_arm5, and the first library that loads ends both loops.
		outerloop:
		for (int api = api_version; api >= 8; --api)
		{
			for (int cpu = cpu_version; cpu >= 0; --cpu)
			{
				final String gameLibName = "native_android-" + Integer.toString(api) + "_" + cpu_names[cpu];

				try
				{
					System.loadLibrary(gameLibName);
					Log.e("EXAMPLESOFT", "Loaded " + gameLibName);
					libSuccessfullyLoaded = true;
					break outerloop;
				}
				catch (UnsatisfiedLinkError e)
				{
				}
			}
		}

		// When every combination failed, native_android-8_arm7 is tried once more as a fallback.
		// If that also fails it is only logged, and later native calls throw UnsatisfiedLinkError.
		if (libSuccessfullyLoaded == false)
		{
			Log.e("Ev31", "No native library found for api level " + api_version + " and cpu " + cpu_version);
			Log.e("Ev31", "Loading default..");

			try
			{
				cpu_version = 1;
				api_version = 8;

				System.loadLibrary("native_android-" + Integer.toString(api_version) + "_" + cpu_names[cpu_version]);

				Log.e("EXAMPLESOFT", "Loaded default: native_android-" + Integer.toString(api_version) + "_" + cpu_names[cpu_version]);
				libSuccessfullyLoaded = true;
			}
			catch (UnsatisfiedLinkError e)
			{
				// nothing
			}
		}

		if (libSuccessfullyLoaded == false)
		{
			Log.e("Ev31", "Load game library failed.");
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		// Requesting to turn the title OFF
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Making it full screen
		final Window window = getWindow();
		// Window features and flags are set here because setContentView comes later in onCreate;
		// requesting a window feature after content has been set throws.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Delegates
		initDelegates();

		// devinfo mine
		final String manufacturer = android.os.Build.MANUFACTURER;
		final String model = android.os.Build.MODEL;
		Log.e("EXAMPLESOFT", "_________________________________");
		Log.e("EXAMPLESOFT", "_____ EXAMPLESOFT Ev3.1 ACTIVITY ______");
		Log.e("EXAMPLESOFT", "_ Manufacturer: " + manufacturer);
		Log.e("EXAMPLESOFT", "_ Model: " + model);
		Log.e("EXAMPLESOFT", "_ Java version: " + System.getProperty("java.vm.version"));
		Log.e("EXAMPLESOFT", "_________________________________");

		ActivityInfo ai;
		try {
			// The launching intent's component names this activity. If it cannot be resolved,
			// onCreate ends with an unchecked exception.
			ai = getPackageManager().getActivityInfo(getIntent().getComponent(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Error getting activity info", e);
		}

		// With no package name, setGameName is skipped and m_packageName keeps whatever value it
		// had before.
		if (ai != null && ai.packageName != null)
		{
			// First native call of the activity; LorririaApplication loaded the library before.
			setGameName(ai.packageName);
			m_packageName = ai.packageName;
		}

		// Get the SensorManager and the sensors
		m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		m_sensorAccelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		m_sensorGyroscope = m_sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		// From here on, every layout pass of the window calls onGlobalLayout, which recomputes the
		// keyboard flag.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Send Ref of Activity to JNI
		sendRefToNative();

		// The native side already holds the activity reference when the view is created. startEv31
		// runs only after the view is the content, and nativeOnCreate runs last.
		mGLView = new Ev31GLView(this);
		setContentView(mGLView);
		mGLView.startEv31();

		nativeOnCreate();
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		nativeOnAccuracyChanged(accuracy);
	}

	/**
	 * Events are matched by sensor type, not by sensor object. Gyroscope readings go to the native
	 * method named for orientation, and events of any other type are dropped.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == m_sensorAccelerometer.getType()) {
			nativeOnAccelerometerSensorChanged(event.values[0], event.values[1], event.values[2]);
		} else if (event.sensor.getType() == m_sensorGyroscope.getType()) {
			nativeOnOrientationSensorChanged(event.values[0], event.values[1], event.values[2]);
		}
	}

	@Override
	protected void onDestroy()
	{
		Log.e("Ev31", "onDestroy()");
		super.onDestroy();
		if(m_gpsLocationListener != null)
			m_gpsLocationListener.gpsStop();
		nativeOnDestroy();
	}
	
	@Override
	protected void onStart()
	{
		Log.e("Ev31", "onStart()");
		super.onStart();
		nativeOnStart();
		
		// The analytics session follows the visible lifetime: it starts in onStart after native
		// code is told, and it ends in onStop.
		dFlurryImpl.startSession();
	}

	@Override
	protected void onStop()
	{
		Log.e("Ev31", "onStop()");
		super.onStop();

		nativeOnStop();
		
		dFlurryImpl.stopSession(); 
	}

	/**
	 * Empty, so a back press that reaches the framework does nothing; dispatchKeyEvent decides
	 * whether it gets there at all.
	 */
	public void onBackPressed() {}

	@Override
	protected void onResume()
	{
		Log.e("Ev31", "onResume()");
		super.onResume();

		// register to sensors
		if (m_sensorManager == null) {
			// Fetched again only when null, which onCreate normally prevents.
			m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		}
		// Registration here, paired with unregistering every sensor for this listener in onPause,
		// limits readings to the foreground. Native code resumes before the GL view, and in
		// onPause it pauses before the view.
		m_sensorManager.registerListener(this, m_sensorAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		m_sensorManager.registerListener(this, m_sensorGyroscope, SensorManager.SENSOR_DELAY_NORMAL);

		nativeOnResume();

		mGLView.onResume();
	}

	@Override
	protected void onRestart()
	{
		Log.e("Ev31", "onRestart()");
		super.onRestart();
		nativeOnRestart();
	}

	@Override
	protected void onPause()
	{
		Log.e("Ev31", "onPause()");
		super.onPause();
		m_sensorManager.unregisterListener(this);
		nativeOnPause();

		// Pause the GLSurfaceView
		mGLView.onPause();
	}

	@Override
	public void onLowMemory()
	{
		// Native code is told before the framework, the reverse of the order in most callbacks
		// here; onWindowFocusChanged does the same.
		nativeOnLowMemory();
		super.onLowMemory();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		nativeOnWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * true makes dispatchKeyEvent send back-key events only to native code and consume them. false
	 * passes them to the framework without telling native code. The flag is static, so it covers
	 * every instance and survives activity recreation within the process.
	 */
	public static void handleBackButton(boolean active)
	{
		m_lockBackButton = active;
	}

	// sending KEY & MOTION events to the jni

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back-key events take the path chosen by handleBackButton. Every other key goes to native
		// code and is then dispatched normally, so both sides see it. Down and up actions are sent
		// separately, each with its meta state.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(m_lockBackButton)
			{
				sendNativeKeyEvent(event.getKeyCode(), event.getAction(), event.getMetaState());
				return true;
			}
			else 
			{
				return super.dispatchKeyEvent(event);
			}
		}
		else
		{
			sendNativeKeyEvent(event.getKeyCode(), event.getAction(), event.getMetaState());
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// One native call per pointer, each carrying the same masked action. For example, a second
		// finger going down gives two calls with ACTION_POINTER_DOWN, one per pointer id, each
		// with that pointer's coordinates.
		for (int i = 0; i < event.getPointerCount(); ++i)
			sendNativeMotionEvent(event.getPointerId(i), 
					event.getActionMasked(), event.getX(i), event.getY(i));

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent motionEvent)
	{
		// Marks every generic motion event, such as joystick or hover input, as handled without
		// passing it on.
		return true;
	}
	
	/**
	 * GoogleSignActivity sends its sign-in resolution from this activity, so the result arrives
	 * here and is handed on to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		dGoogleSignAct.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape sends true; portrait and undefined orientations both send false.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			sendOrientation(true);
		} else {
			sendOrientation(false);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onGlobalLayout() {
		Window theWindow = getWindow();

		// r will be populated with the coordinates of your view that area still visible.
		final Rect r = new Rect();
		theWindow.getDecorView().getWindowVisibleDisplayFrame(r);

		// The difference is the decor height hidden from the visible frame. A gap of 128 pixels or
		// more is taken as the keyboard showing. For example, decor 1920 with a visible frame 1100
		// tall gives 820, so true; 1920 against 1920 gives 0, so false. The flag is sent on every
		// layout pass, even when it has not changed.
		final int heightDiff = theWindow.getDecorView().getHeight() - r.height();
		if (heightDiff < 128) {
			SetNativeKeyboardVisibilityFlag(false);
		} else {
			SetNativeKeyboardVisibilityFlag(true);
		}

	}
	
	/****************************************************************
	 * PRIVATE JNI HOOK STUFF
	 ****************************************************************/

	// Functions that get sent to native to get notified about some events
	// You can find this functions in jni
	private native void nativeOnAccelerometerSensorChanged(float x, float y, float z);
	private native void nativeOnOrientationSensorChanged(float x, float y, float z);
	private native void nativeOnAccuracyChanged(int accuracy);
	private native void nativeOnCreate();
	private native void nativeOnResume();
	private native void nativeOnStop();
	private native void nativeOnStart();
	private native void nativeOnRestart();
	private native void nativeOnPause();
	private native void nativeOnDestroy();
	private native void nativeOnWindowFocusChanged(boolean hasFocus);
	private native void nativeOnLowMemory();

	private native void SetNativeKeyboardVisibilityFlag( boolean isVisible );
	// the methods to send events directly to native
	private native void sendNativeKeyEvent(int keyCode, int keyAction, int metaState);
	private native void sendNativeMotionEvent(int pid, int androidKeyAction, float x, float y);
	private native void setGameName(String name);
	private native void sendOrientation(boolean landscape);
	/**
	 * Called in onCreate before the GL view exists; LorririaApplication declares its own method of
	 * the same name for the application object.
	 */
	private native void sendRefToNative();
}
