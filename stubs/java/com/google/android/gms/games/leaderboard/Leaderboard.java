/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.games.leaderboard;

public class Leaderboard
{
	private final String m_leaderboardId;

	public Leaderboard(String leaderboardId)
	{
		m_leaderboardId = leaderboardId;
	}

	public String getLeaderboardId()
	{
		return m_leaderboardId;
	}

	/** Leaderboards have no names of their own here, so the id stands for it. */
	public String getDisplayName()
	{
		return m_leaderboardId;
	}
}
