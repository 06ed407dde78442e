/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connects as the first Google account on the device; without one the connection fails with
 * SIGN_IN_REQUIRED, resolved by adding an account.
 */
public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final Context m_context;
		private ConnectionCallbacks m_callbacks;
		private OnConnectionFailedListener m_failedListener;

		public Builder(Context context)
		{
			m_context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			m_callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			m_failedListener = listener;
			return this;
		}

		public Builder addApi(Api api, Object options)
		{
			return this;
		}

		public Builder addScope(Scope scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}

	private final Builder m_builder;
	private String m_playerName = null;

	private GoogleApiClient(Builder builder)
	{
		m_builder = builder;
	}

	/**
	 * This stub connects synchronously and calls back before connect returns, unlike Google Play
	 * services, whose connect is asynchronous and delivers its callbacks later.
	 */
	public void connect()
	{
		Account[] accounts = AccountManager.get(m_builder.m_context).getAccountsByType("com.google");
		if (accounts.length > 0)
		{
			m_playerName = accounts[0].name;
			m_builder.m_callbacks.onConnected(null);
		}
		else
		{
			m_playerName = null;
			PendingIntent resolution = PendingIntent.getActivity(m_builder.m_context, 0,
					new Intent(Settings.ACTION_ADD_ACCOUNT), PendingIntent.FLAG_IMMUTABLE);
			m_builder.m_failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
		}
	}

	/**
	 * This stub always returns false, because its connect finishes at once; the library's client
	 * returns true while a connection is under way.
	 */
	public boolean isConnecting()
	{
		return false;
	}

	public boolean isConnected()
	{
		return m_playerName != null;
	}

	/** The account name of the connected player, or null. */
	public String getPlayerName()
	{
		return m_playerName;
	}
}
