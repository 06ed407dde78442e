/*
 * A GLSurfaceView that is also its own renderer: once startEv31 installs it, the surface-created,
 * surface-changed and draw-frame callbacks on the GL thread pass straight to native methods. The
 * size from onSurfaceChanged is handed over unchanged. GLSurfaceView accepts setRenderer only once
 * per view, so startEv31 must be called only once.
 */
package com.lorriria;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GLSurfaceView: its renderer callbacks go to the native engine.
 */
public class Ev31GLView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	public Ev31GLView(Context context)
	{
		super(context);
	}

	public void startEv31()
	{
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		nativeOnSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		nativeOnSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		nativeOnDrawFrame();
	}

	/**
	 * These are bound by JNI, so the native library has to be loaded before the first GL callback,
	 * or the call throws UnsatisfiedLinkError.
	 */
	private native void nativeOnSurfaceCreated();
	private native void nativeOnSurfaceChanged(int width, int height);
	private native void nativeOnDrawFrame();
}
