/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus
{
	public static class Person
	{
		private final String m_displayName;

		Person(String displayName)
		{
			m_displayName = displayName;
		}

		public String getDisplayName()
		{
			return m_displayName;
		}
	}

	public static class People
	{
		/** The connected player, or null when the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client)
		{
			return client.isConnected() ? new Person(client.getPlayerName()) : null;
		}
	}

	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
}
