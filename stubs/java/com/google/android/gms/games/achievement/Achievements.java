/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the unlocked achievements for the process, in unlock order. */
public class Achievements
{
	public static class LoadAchievementsResult
	{
		private final AchievementBuffer m_achievements;

		LoadAchievementsResult(AchievementBuffer achievements)
		{
			m_achievements = achievements;
		}

		/**
		 * Always OK here, while a Play Games load can report failure.
		 */
		public Status getStatus()
		{
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public AchievementBuffer getAchievements()
		{
			return m_achievements;
		}
	}

	private static final Set<String> s_unlocked = new LinkedHashSet<String>();

	public synchronized void unlock(GoogleApiClient client, String id)
	{
		if (!id.isEmpty())
			s_unlocked.add(id);
	}

	/**
	 * Unlike Play Games, which also lists locked achievements and honours forceReload, this
	 * returns only the unlocked ones and ignores forceReload.
	 */
	public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		List<Achievement> achievements = new ArrayList<Achievement>();
		for (String id : s_unlocked)
			achievements.add(new Achievement(id, Achievement.STATE_UNLOCKED));
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(achievements)));
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
