/*
 * Tests the Google sign-in flow against the GoogleApiClient stub. In that stub, connecting
 * succeeds as the device's first Google account, and with no account it fails with a resolvable
 * SIGN_IN_REQUIRED. Each test drives GoogleSignImpl's static entry points, builds the
 * GoogleSignActivity they start, and checks the sign-in state, any dialogs and the calls logged
 * under the engine tag. Static game state outlives each test, so most tests first log in or out to
 * fix where they start.
 */
package com.lorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class GoogleSignActivityTest extends GameTestBase
{
	/** Signs in as this account through the game's login; the sign-in activity is built and closes. */
	private void loginAs(String account)
	{
		useAccount(account);
		GoogleSignImpl.login();
		// startedActivity checks that the launched component is GoogleSignActivity and then builds
		// it; after the login attempt it has already finished itself.
		assertTrue(startedActivity(GoogleSignActivity.class).isFinishing());
	}

	@Test
	public void loginConnectsWithAnAccountAndSigninResolvesTheFailureWithout()
	{
		// Clearing the log first means engine() below sees this login's calls only, not those from
		// the launch.
		ShadowLog.clear();
		loginAs("ann@example.com");
		// With an account present the stub connects at once, so exactly one nativeOnConnected
		// reaches the engine.
		assertEquals(Collections.singletonList("nativeOnConnected()"), engine());
		assertTrue(GoogleSignImpl.isSignedIn());
		assertEquals("ann@example.com", GoogleSignActivity.getPersonName());

		// With no account the connect fails with SIGN_IN_REQUIRED and the player stays signed out,
		// so the person name falls back to a fixed text.
		loginAs(null);
		assertFalse(GoogleSignImpl.isSignedIn());
		assertEquals("no logged to google+", GoogleSignActivity.getPersonName());
		ShadowLog.clear();
		GoogleSignImpl.signin();
		startedActivity(GoogleSignActivity.class);
		// The failure's resolution was sent for a result from the game activity; its request code
		// is used below to deliver the outcome.
		ShadowActivity.IntentSenderRequest resolution = shadowOf(m_activity).getLastIntentSenderRequest();

		// The account is added before RESULT_OK is reported, so the reconnect that follows the
		// result can succeed.
		useAccount("ann@example.com");
		shadowOf(m_activity).callOnActivityResult(resolution.requestCode, Activity.RESULT_OK, null);

		// signin reports nativeOnStartConnecting first, and the OK result then reports
		// nativeOnTryLoginAgain.
		assertEquals(Arrays.asList("nativeOnStartConnecting()", "nativeOnTryLoginAgain()"), engine());
		assertTrue(GoogleSignImpl.isSignedIn());
	}

	@Test
	public void aCancelledResolutionStopsResolvingAndOkResolvesAgain()
	{
		loginAs(null);
		GoogleSignImpl.signin();
		startedActivity(GoogleSignActivity.class);
		ShadowLog.clear();

		// The results are delivered with request code 0; a cancel ends the resolving and sends
		// nothing to the engine.
		shadowOf(m_activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.emptyList(), engine());
		// A later OK still brings a connect attempt, but no retry call, because the cancel ended
		// the earlier resolving.
		shadowOf(m_activity).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(Collections.singletonList("nativeOnStartConnecting()"), engine());
	}

	@Test
	public void aFailureWhileAResolutionIsInProgressIsIgnored()
	{
		loginAs(null);
		GoogleSignImpl.signin();
		startedActivity(GoogleSignActivity.class);
		// Error 9 arrives while the SIGN_IN_REQUIRED resolution from signin is still pending, so
		// it is dropped and kept nowhere.
		GoogleSignActivity.ocfl.onConnectionFailed(new ConnectionResult(9, null));
		useAccount("ann@example.com");
		ShadowLog.clear();

		// The resolution kept from before is sent again, not the ignored failure's dialog.
		GoogleSignImpl.signin();
		startedActivity(GoogleSignActivity.class);
		// The kept resolution leads to a retry and then to a new connect attempt, in that order.
		assertEquals(Arrays.asList("nativeOnTryLoginAgain()", "nativeOnStartConnecting()"), engine());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFailureWithoutResolutionShowsTheErrorDialogOfTheSignInActivity()
	{
		loginAs("ann@example.com");
		// Error 9 comes with no resolution, and the stub's GooglePlayServicesUtil counts it as
		// user-recoverable, so the next signin shows that library's error dialog.
		GoogleSignActivity.ocfl.onConnectionFailed(new ConnectionResult(9, null));
		GoogleSignImpl.signin();
		GoogleSignActivity signIn = startedActivity(GoogleSignActivity.class);
		AlertDialog recoverable = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(recoverable.isShowing());
		// The dialog belongs to the sign-in activity built from the intent, not to the game
		// activity.
		assertEquals(signIn, recoverable.getOwnerActivity());
		assertEquals("Google Play services error 9", shadowOf(recoverable).getMessage());

		// Code 5 is outside the stub's recoverable set, so a different dialog appears, and its
		// positive button reads Close.
		GoogleSignActivity.ocfl.onConnectionFailed(new ConnectionResult(5, null));
		GoogleSignImpl.signin();
		startedActivity(GoogleSignActivity.class);
		AlertDialog unrecoverable = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close", unrecoverable.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void anUnknownShowStateFinishesAtOnceAndTestButtonsStayOpen()
	{
		useAccount("ann@example.com");
		// init with 7 starts the sign-in activity with a show state it does not handle, so it
		// finishes during setup. The activity started by showTestButtons stays open.
		GoogleSignImpl.init(7);
		assertTrue(startedActivity(GoogleSignActivity.class).isFinishing());
		GoogleSignImpl.showTestButtons();
		assertFalse(startedActivity(GoogleSignActivity.class).isFinishing());
	}

	@Test
	public void achievementsAreUnlockedReportedAndShownWhenSignedIn()
	{
		loginAs("ann@example.com");
		GoogleSignImpl.unlockAchievement(1);
		GoogleSignImpl.unlockAchievement(10);
		GoogleSignImpl.unlockAchievement(23);
		ShadowLog.clear();

		GoogleSignImpl.getAchievementsData();
		GoogleSignImpl.showAchievements();

		// Three unlock calls yield only two entries; each is an id followed by |0|, and every
		// field ends in |.
		assertEquals(Collections.singletonList("nativeOnSetAchievementString(CgkI2raKosoREAIQAQ|0|CgkI2raKosoREAIQCw|0|)"), engine());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(m_activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void scoresAreKeptReportedBestFirstAndShownWhenSignedIn()
	{
		loginAs("ann@example.com");
		GoogleSignImpl.submitScore(120);
		GoogleSignImpl.submitScore(50);
		loginAs("bob@example.com");
		GoogleSignImpl.submitScore(80);
		ShadowLog.clear();

		GoogleSignImpl.getScoresData(2, 0);
		GoogleSignImpl.getBestScoresData(2);
		GoogleSignActivity.loadBest("an empty leaderboard", 2, 0, 25);
		GoogleSignImpl.showLeaderboards();

		// Each player keeps only their best score, so ann's 50 is gone. Entries run best first as
		// position, name and score, each field ended by |, and an empty leaderboard gives an empty
		// string.
		assertEquals(Arrays.asList("nativeOnSetScoreString(1|ann@example.com|120|2|bob@example.com|80|)",
				"nativeOnSetBestScoreString(120|2|)", "nativeOnSetBestScoreString()"), engine());
		Intent leaderboard = shadowOf(m_activity).getNextStartedActivityForResult().intent;
		// showLeaderboards opens one fixed leaderboard, whose id travels as an intent extra.
		assertEquals("CgkI2raKosoREAIQGA", leaderboard.getStringExtra("leaderboard_id"));
	}

	@Test
	public void nothingIsUnlockedSubmittedOrShownWhileSignedOut()
	{
		loginAs(null);
		ShadowLog.clear();

		GoogleSignImpl.unlockAchievement(2);
		GoogleSignImpl.submitScore(10);
		GoogleSignImpl.getAchievementsData();
		GoogleSignImpl.getScoresData(2, 0);
		GoogleSignImpl.getBestScoresData(2);
		GoogleSignImpl.showAchievements();
		GoogleSignImpl.showLeaderboards();

		// While signed out, nothing reaches the engine and no activity starts.
		assertEquals(Collections.emptyList(), engine());
		assertNull(shadowOf(m_activity).getNextStartedActivityForResult());
		// Of the seven calls only some log; each show call logs its request and then that the
		// feature is unavailable.
		assertEquals(Arrays.asList("user is not connected to google plus", "show achievements",
				"achievements not available", "show leaderboards", "leaderboards not available"), log("Google Play Services"));
	}
}
