/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common.api;

/** A result that is ready at once. */
public class PendingResult<R>
{
	private final R m_result;

	public PendingResult(R result)
	{
		m_result = result;
	}

	public void setResultCallback(ResultCallback<R> callback)
	{
		callback.onResult(m_result);
	}
}
