/*
 * Tests the game activity as GameTestBase launches it, with an accelerometer and a gyroscope
 * present. The tests cover the start-up order and the lifecycle, and how sensor, key, touch,
 * configuration and keyboard-layout events are passed to the engine, checked through the engine
 * calls it logs. Each test clears the log before acting, so its assertion sees only its own calls.
 */
package com.lorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;

public class LorririaActivityTest extends GameTestBase
{
	@Test
	public void startLoadsTheLibraryBeforeTheApplicationsCallAndStartsTheGame()
	{
		// The application's call comes first, so the library was loaded before it.
		assertEquals(Arrays.asList("sendRefToNative()", "setGameName(com.lorriria)", "sendRefToNative()",
				"nativeOnCreate()", "nativeOnStart()", "nativeOnResume()"), engine().subList(0, 6));
		assertTrue(m_activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((m_activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = m_activity.findViewById(android.R.id.content);
		// The GL view is the first child of the content frame.
		assertSame(m_activity.mGLView, content.getChildAt(0));
		// The same game activity is handed to the static fields of all three helper activities.
		assertSame(m_activity, GoogleSignActivity.m_activity);
		assertSame(m_activity, InAppBillingActivity.m_activity);
		assertSame(m_activity, ChartboostActivity.m_activity);
	}

	@Test
	public void lifecycleReachesTheEngineAndSensorsAreListenedToOnlyWhileResumed()
	{
		SensorManager sensors = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer listener is registered by the time setup has resumed the activity.
		assertTrue(shadowOf(sensors).hasListener(m_activity, accelerometer));
		LocationManager locations = (LocationManager) m_activity.getSystemService(Context.LOCATION_SERVICE);
		GPSLocationListener gps = m_activity.GetGPSLocationListener();
		// GetGPSLocationListener returns one listener every time; the test registers it itself, so
		// the removal at destroy can be checked.
		assertSame(gps, m_activity.GetGPSLocationListener());
		locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps);
		ShadowLog.clear();

		m_activity.onLowMemory();
		m_activity.onWindowFocusChanged(true);
		m_game.pause();
		// Pausing unregisters every sensor listener of the activity.
		assertFalse(shadowOf(sensors).hasListener(m_activity));
		// Returning from stopped runs restart, start and resume, and the accelerometer is listened
		// to again.
		m_game.stop().restart().resume();
		assertTrue(shadowOf(sensors).hasListener(m_activity, accelerometer));
		m_game.pause().stop().destroy();

		assertEquals(Arrays.asList("nativeOnLowMemory()", "nativeOnWindowFocusChanged(true)", "nativeOnPause()",
				"nativeOnStop()", "nativeOnRestart()", "nativeOnStart()", "nativeOnResume()", "nativeOnPause()",
				"nativeOnStop()", "nativeOnDestroy()"), engine());
		// A session stops at each stop and starts again in between; the launch's start was cleared
		// from the log earlier.
		assertEquals(Arrays.asList("com.lorriria.FlurryImpl::stopSession", "com.lorriria.FlurryImpl::startSession",
				"com.lorriria.FlurryImpl::stopSession"), log("Flurry"));
		// Destroy leaves no location listener registered, which shows the GPS listener was
		// stopped.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void sensorEventsReachTheEngine()
	{
		SensorManager sensors = (SensorManager) m_activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowLog.clear();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {1f, 2f, 3f}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE), new float[] {0.5f, -1f, 4.25f}).build());
		m_activity.onAccuracyChanged(sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_STATUS_ACCURACY_HIGH);

		// Values arrive with two decimals, the gyroscope goes to the orientation call, and
		// SENSOR_STATUS_ACCURACY_HIGH arrives as 3.
		assertEquals(Arrays.asList("nativeOnAccelerometerSensorChanged(1.00, 2.00, 3.00)",
				"nativeOnOrientationSensorChanged(0.50, -1.00, 4.25)", "nativeOnAccuracyChanged(3)"), engine());
	}

	@Test
	public void keysGoToTheEngineAndTheBackKeyOnlyWhileHandled()
	{
		ShadowLog.clear();
		LorririaActivity.handleBackButton(true);
		m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		LorririaActivity.handleBackButton(false);
		m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The flag is static, so it is set back to true to keep it from carrying into later tests.
		LorririaActivity.handleBackButton(true);

		// Key codes and actions pass unchanged: KEYCODE_A is 29 and ACTION_DOWN is 0, KEYCODE_BACK
		// is 4 and ACTION_UP is 1. The back key is absent while the flag is false.
		assertEquals(Arrays.asList("sendNativeKeyEvent(29, 0, 0)", "sendNativeKeyEvent(4, 1, 0)"), engine());
		assertFalse(m_activity.isFinishing());
	}

	@Test
	public void eachPointerOfATouchReachesTheEngineAndGenericMotionIsConsumed()
	{
		MotionEvent.PointerProperties first = new MotionEvent.PointerProperties();
		first.id = 0;
		MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
		second.id = 1;
		MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
		at.x = 10f;
		at.y = 20f;
		MotionEvent.PointerCoords other = new MotionEvent.PointerCoords();
		other.x = 30f;
		other.y = 40f;
		// ACTION_POINTER_DOWN (5) with pointer index 1 shifted into bits 8 and up is 0x105. The
		// engine gets the masked 5 once for each of the two pointers, with that pointer's id and
		// coordinates.
		MotionEvent touch = MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
				new MotionEvent.PointerProperties[] {first, second}, new MotionEvent.PointerCoords[] {at, other},
				0, 0, 1f, 1f, 0, 0, 0, 0);
		ShadowLog.clear();

		m_activity.dispatchTouchEvent(touch);
		// Generic motion is consumed and adds no engine call.
		assertTrue(m_activity.onGenericMotionEvent(touch));

		assertEquals(Arrays.asList("sendNativeMotionEvent(0, 5, 10.00, 20.00)",
				"sendNativeMotionEvent(1, 5, 30.00, 40.00)"), engine());
	}

	@Test
	public void orientationReachesTheEngineWithoutRecreatingTheActivity()
	{
		Configuration landscape = new Configuration(m_activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		ShadowLog.clear();

		m_game.configurationChange(landscape);
		m_game.configurationChange(portrait);

		// The controller still holds the same activity, so the change was handled without
		// recreating it; landscape is sent as true and portrait as false.
		assertSame(m_activity, m_game.get());
		assertEquals(Arrays.asList("sendOrientation(true)", "sendOrientation(false)"), engine());
	}

	@Test
	public void aGapOf128PixelsOrMoreCountsAsKeyboardShown()
	{
		View decor = m_activity.getWindow().getDecorView();
		Rect visible = new Rect();
		decor.getWindowVisibleDisplayFrame(visible);
		ShadowLog.clear();

		// The decor is 128 px taller than the visible frame, which is exactly the threshold, so
		// the keyboard counts as shown; at 127 it does not.
		decor.layout(0, 0, visible.width(), visible.height() + 128);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		decor.layout(0, 0, visible.width(), visible.height() + 127);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();

		// log("engine") is used here because engine() filters out these flags.
		assertEquals(Arrays.asList("SetNativeKeyboardVisibilityFlag(true)", "SetNativeKeyboardVisibilityFlag(false)"), log("engine"));
	}
}
