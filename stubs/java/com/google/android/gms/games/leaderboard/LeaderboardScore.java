/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore
{
	private final String m_displayRank;
	private final String m_scoreHolderDisplayName;
	private final long m_rawScore;

	public LeaderboardScore(String displayRank, String scoreHolderDisplayName, long rawScore)
	{
		m_displayRank = displayRank;
		m_scoreHolderDisplayName = scoreHolderDisplayName;
		m_rawScore = rawScore;
	}

	public String getDisplayRank()
	{
		return m_displayRank;
	}

	public String getScoreHolderDisplayName()
	{
		return m_scoreHolderDisplayName;
	}

	public long getRawScore()
	{
		return m_rawScore;
	}
}
