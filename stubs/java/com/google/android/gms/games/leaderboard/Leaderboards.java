/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps each player's best score on each leaderboard for the process; time span and collection are not told apart. */
public class Leaderboards
{
	public static class LoadScoresResult
	{
		private final LeaderboardScoreBuffer m_scores;

		LoadScoresResult(LeaderboardScoreBuffer scores)
		{
			m_scores = scores;
		}

		/**
		 * Always OK here, while Play Games loading can report failure.
		 */
		public Status getStatus()
		{
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public LeaderboardScoreBuffer getScores()
		{
			return m_scores;
		}
	}

	private static final Map<String, Map<String, Long>> s_bestScores = new HashMap<String, Map<String, Long>>();

	/**
	 * Keeps each player's higher score, while Play Games follows each leaderboard's own order,
	 * which can favour lower scores.
	 */
	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		s_bestScores.computeIfAbsent(leaderboardId, id -> new HashMap<String, Long>())
			.merge(client.getPlayerName(), score, Math::max);
	}

	public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults)
	{
		List<Map.Entry<String, Long>> best = new ArrayList<Map.Entry<String, Long>>(
				s_bestScores.getOrDefault(leaderboardId, new HashMap<String, Long>()).entrySet());
		best.sort(Map.Entry.<String, Long>comparingByValue().reversed());
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < best.size() && i < maxResults; i++)
			scores.add(new LeaderboardScore(Integer.toString(i + 1), best.get(i).getKey(), best.get(i).getValue()));
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(new LeaderboardScoreBuffer(scores)));
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
	{
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboard_id", leaderboardId);
	}
}
