/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.games.achievement;

public class Achievement
{
	public static final int STATE_UNLOCKED = 0;

	private final String m_achievementId;
	private final int m_state;

	public Achievement(String achievementId, int state)
	{
		m_achievementId = achievementId;
		m_state = state;
	}

	public String getAchievementId()
	{
		return m_achievementId;
	}

	public int getState()
	{
		return m_state;
	}
}
