package com.lorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Launches the game as the launcher does before each test, with an accelerometer and a gyroscope
 * on the device. Static state of the game lives on from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	protected ActivityController<LorririaActivity> m_game;
	protected LorririaActivity m_activity;

	@Before
	public void launchGame()
	{
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		m_game = Robolectric.buildActivity(LorririaActivity.class, launcher).setup();
		m_activity = m_game.get();
	}

	/** What the engine stand-in has been told so far in this test, but for the layout passes' keyboard flags. */
	protected static List<String> engine()
	{
		List<String> calls = log("engine");
		calls.removeIf(call -> call.startsWith("SetNativeKeyboardVisibilityFlag"));
		return calls;
	}

	protected static List<String> log(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** Builds, from its intent, the activity that the game started last; it must be of this type. */
	protected <T extends Activity> T startedActivity(Class<T> type)
	{
		Intent intent = shadowOf(m_activity).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The device holds this Google account alone, or none for null. */
	protected void useAccount(String name)
	{
		AccountManager accounts = AccountManager.get(m_activity);
		shadowOf(accounts).removeAllAccounts();
		if (name != null)
			shadowOf(accounts).addAccount(new Account(name, "com.google"));
	}

	/** Forgets the class's instance, as before any was made in a new process. */
	protected static void forgetInstance(Class<?> type) throws ReflectiveOperationException
	{
		Field instance = type.getDeclaredField("s_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Waits until the condition holds; worker threads are given 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}
}
