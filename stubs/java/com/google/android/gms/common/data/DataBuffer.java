/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common.data;

import java.util.List;

public class DataBuffer<T>
{
	private final List<T> m_items;

	public DataBuffer(List<T> items)
	{
		m_items = items;
	}

	public int getCount()
	{
		return m_items.size();
	}

	public T get(int position)
	{
		return m_items.get(position);
	}

	public void close()
	{
	}
}
