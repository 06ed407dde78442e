/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common.api;

public class Scope
{
	private final String m_uri;

	public Scope(String uri)
	{
		m_uri = uri;
	}
}
