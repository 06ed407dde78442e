package com.lorriria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;

/**
 * Hosts the Google Play sign-in flow. All state is static, so the static methods called from
 * native code keep working while this activity is closed or recreated.
 */
public class GoogleSignActivity extends FragmentActivity   {
	private static final String TAG = "Google Play Services";

	public static Activity m_activity = null;
	private static GoogleSignActivity m_instance = null;
	/**
	 * Must be called before this activity is created, because buildGoogleApiClient builds the
	 * client on m_activity. It also resets the show state to SHOW_NOTHING.
	 */
	public void setActivity(Activity activity) {
		m_activity = activity;
		// default
		mShowState = SHOW_NOTHING;
	}
	private static int mShowState;
	
	// Client used to interact with Google APIs.
	private static GoogleApiClient mGoogleApiClient;

	// Request code to use when launching the resolution activity
	private static final int RC_SIGN_IN = 0;

	static final int RC_RESOLVE = 5000;
	
	static final int RC_UNUSED = 5001;
	
	static final int SHOW_NOTHING = 0;
	static final int SHOW_ACHIEVEMENTS = 1;
	static final int SHOW_LEADERBOARDS = 2;
	static final int SHOW_TEST_BUTTONS = 3;
	static final int SHOW_SIGN_IN = 4;
	
	private static final String SAVED_PROGRESS = "sign_in_progress";
	private static final String LEADERBOARD_KEY = "CgkI2raKosoREAIQGA";

	private static final int STATE_DEFAULT = 0;
	private static final int STATE_SIGN_IN = 1;
	private static final int STATE_IN_PROGRESS = 2;

	/**
	 * STATE_DEFAULT: no resolution wanted; STATE_SIGN_IN: resolve the next failure;
	 * STATE_IN_PROGRESS: a resolution intent is running.
	 */
	private static  int mSignInProgress;
	private static int mSignInError;

	private static PendingIntent mSignInIntent;

	private static final int DIALOG_PLAY_SERVICES_ERROR = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignActivity.m_instance = this;
		// Restores the sign-in progress so a recreated activity does not start a second
		// resolution.
		if (savedInstanceState != null) {
			mSignInProgress =
					savedInstanceState.getInt(SAVED_PROGRESS, STATE_DEFAULT);
		}
		// A new client is built on every create and replaces the shared static one.
		mGoogleApiClient = buildGoogleApiClient();
	}
	// Create the Google Api Client with access to Plus and Games
	private static GoogleApiClient buildGoogleApiClient() {

		return new GoogleApiClient.Builder(m_activity)
		.addConnectionCallbacks(cc)
		.addOnConnectionFailedListener(ocfl)
		.addApi(Plus.API, null)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addApi(Games.API,null)
		.addScope(Games.SCOPE_GAMES)
	
		.build();
	}
	@Override
	protected void onStart(){
		super.onStart();
		mGoogleApiClient.connect();
		// The activity only stays open for the test-button and sign-in states; in every other
		// state it connects the shared static client and finishes at once.
		if (mShowState !=  SHOW_TEST_BUTTONS && mShowState != SHOW_SIGN_IN) {
			close();
		}
		// Uses the intent stored by an earlier onConnectionFailed; when none is stored yet, the
		// Play services error dialog path is taken.
		if (mShowState == SHOW_SIGN_IN) {
			resolveSignInError();
			close();
		}
	}
	@Override
	protected void onStop(){
		super.onStop();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SAVED_PROGRESS, mSignInProgress);
	}

	/* Start the resolution of the last connection failure */
	private static void resolveSignInError() {
		if (mSignInIntent != null) {
			nativeOnStartConnecting();
			// We have an intent which will allow our user to sign in or
			// resolve an error.  For example if the user needs to
			// select an account to sign in with, or if they need to consent
			// to the permissions your app is requesting.

			try {
				    // Send the pending intent that we stored on the most recent
					// OnConnectionFailed callback.  This will allow the user to
					// resolve the error currently preventing our connection to
					// Google Play services
					mSignInProgress = STATE_IN_PROGRESS;
					// The request is sent from m_activity, so Android delivers its result to that
					// activity's onActivityResult, which hands it on to this class.
					m_activity.startIntentSenderForResult(mSignInIntent.getIntentSender(),RC_SIGN_IN, 
							null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.  Return to the sign in
				// state and attempt to connect to get an updated ConnectionResult.
				Log.i(TAG, "Sign in intent could not be sent: "
						+ e.getLocalizedMessage());
				// Back to STATE_SIGN_IN, so the failure produced by this reconnect is resolved
				// again with a fresh ConnectionResult.
				mSignInProgress = STATE_SIGN_IN;
				mGoogleApiClient.connect();
			}
		} else {
			// Google Play services wasn't able to provide an intent for some
			// error types, so we show the default Google Play services error
			// dialog which may still start an intent on our behalf if the
			// user can resolve the issue.
			m_instance.showDialog(DIALOG_PLAY_SERVICES_ERROR);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {

		switch (requestCode) {
		case RC_SIGN_IN:
			// RESULT_OK moves to STATE_SIGN_IN so another failure on reconnect is resolved too; a
			// cancel or an error moves to STATE_DEFAULT and stops the loop.
			if (responseCode == RESULT_OK) {
				// If the error resolution was successful we should continue
				// processing errors.
				mSignInProgress = STATE_SIGN_IN;
			} else {
				// If the error resolution was not successful or the user canceled,
				// we should stop processing errors.
				mSignInProgress = STATE_DEFAULT;
			}

			// Connecting only when no attempt is pending avoids starting a second connect on top
			// of one already under way.
			if (!mGoogleApiClient.isConnecting()) {
				// If Google Play services resolved the issue with a dialog then
				// onStart is not called so we need to re-attempt connection here.
				mGoogleApiClient.connect();
			}
			break;
		}
	}
    
	static public GoogleApiClient.ConnectionCallbacks cc =  new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnectionSuspended(int cause) {
			Log.i(TAG, "onConnectionSuspended");
			// Reconnects straight away, whatever the cause of the suspension.
			mGoogleApiClient.connect();
		}
		@Override
		public void onConnected(Bundle connectionHint) {
			Log.i(TAG, "onConnected");

			Log.i(TAG, "Signed in");
			mSignInProgress = STATE_DEFAULT;
			// After a sign-in started in SHOW_SIGN_IN the helper activity closes and the native
			// side is told to retry its login.
			if (mShowState == SHOW_SIGN_IN) {
				GoogleSignActivity.close();
				nativeOnTryLoginAgain();
			}
			// The native side hears of the connection only in SHOW_NOTHING; the other show
			// states get no connected callback.
			if (mShowState == SHOW_NOTHING ) {
				nativeOnConnected();
			}
		}		
	};
	
	
	static public GoogleApiClient.OnConnectionFailedListener  ocfl = new GoogleApiClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			Log.i(TAG, "onConnectionFailed: " + errorCodeToString(result.getErrorCode()));
			// While a resolution is running (STATE_IN_PROGRESS) further failures are ignored, so
			// the stored intent is not replaced and a second resolution is not started on top of
			// the first.
			if (mSignInProgress != STATE_IN_PROGRESS) {
				// Keep this ConnectionResult while resolving the error until an
				// error state change indicates that the error has been resolved.
				mSignInIntent = result.getResolution();
				mSignInError = result.getErrorCode();

				// Only STATE_SIGN_IN resolves at once; in STATE_DEFAULT the result is only kept
				// until a later SHOW_SIGN_IN start calls resolveSignInError.
				if (mSignInProgress == STATE_SIGN_IN){
					// STATE_SIGN_IN indicates the last attempt to connect generated
		 			// this error. We should continue signing the player.
					resolveSignInError();
				}
			}
		}
	} ;
	
	/* A helper method to get the error string for a ConnectionResult error code. */
	static String errorCodeToString(int errorCode) {
		String status;

		switch (errorCode) {
		case 0:
			status = "SUCCESS(" + errorCode + ")";
			break;
		case 1:
			status = "SERVICE_MISSING(" + errorCode + ")";
			break;
		case 2:
			status = "SERVICE_VERSION_UPDATE_REQUIRED(" + errorCode + ")";
			break;
		case 3:
			status = "SERVICE_DISABLED(" + errorCode + ")";
			break;
		case 4:
			status = "SIGN_IN_REQUIRED(" + errorCode + ")";
			break;
		case 5:
			status = "INVALID_ACCOUNT(" + errorCode + ")";
			break;
		case 6:
			status = "RESOLUTION_REQUIRED(" + errorCode + ")";
			break;
		case 7:
			status = "NETWORK_ERROR(" + errorCode + ")";
			break;
		case 8:
			status = "INTERNAL_ERROR(" + errorCode + ")";
			break;
		case 9:
			status = "SERVICE_INVALID(" + errorCode + ")";
			break;
		case 10:
			status = "DEVELOPER_ERROR(" + errorCode + ")";
			break;
		case 11:
			status = "LICENSE_CHECK_FAILED(" + errorCode + ")";
			break;
		default:
			status = "Unknown error code " + errorCode;
		}

		return status;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_PLAY_SERVICES_ERROR:
			// Recoverable errors get the Play services dialog, which can start the resolution
			// under RC_SIGN_IN; cancelling it ends the flow in STATE_DEFAULT.
			if (GooglePlayServicesUtil.isUserRecoverableError(mSignInError)) {
				return GooglePlayServicesUtil.getErrorDialog(
						mSignInError,
						this,
						RC_SIGN_IN,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								Log.e(TAG, "Google Play services resolution cancelled");
								mSignInProgress = STATE_DEFAULT;
								Log.i(TAG, "Signed out");

							}
						});
			} else {
				// For errors that cannot be recovered, the Close button only resets the state and
				// logs; it does not finish anything itself.
				return new AlertDialog.Builder(this)
				.setMessage("Google Play services is not available.  This application will close.")
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.e(TAG, "Google Play services error could not be " +
								"resolved: " + mSignInError);
						mSignInProgress = STATE_DEFAULT;
						Log.i(TAG, "Signed out");
					}
				}).create();
			}
		default:
			return super.onCreateDialog(id);
		}
	}
	
	public static boolean isSignedIn() {
		// The null check lets this be called before onCreate has built the client.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			return true;
		}
		return false;
	}
	/**
	 * Finishes the most recently created instance; does nothing if none has been created.
	 */
	public static void close() {
		if (GoogleSignActivity.m_instance != null) {
			GoogleSignActivity.m_instance.finish();
		}
	}
	public static void showAchievements() {
		Log.i(TAG, "show achievements");
		if (isSignedIn() ) {
			// RC_UNUSED because onActivityResult handles only RC_SIGN_IN.
			m_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
					RC_UNUSED);
		} else {
			Log.e(TAG, "achievements not available");
		}
	}
	public static void showLeaderboards() {
		Log.i(TAG, "show leaderboards");
		if (isSignedIn()) {
			m_activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
					LEADERBOARD_KEY),
					RC_UNUSED);
		} else {
			Log.e(TAG, "leaderboards not available");
		}
	}
	
	/**
	 * Indexes 1 to 22 each select one achievement key; the call is ignored with a log when not
	 * signed in.
	 */
	public static void unlockAchievement(int achievementIndex) {
		// check if we are signed in.
		String achievementKey = "";
		if (GoogleSignActivity.isSignedIn()) {
			switch(achievementIndex) {
			case 1:
				achievementKey = "CgkI2raKosoREAIQAQ";
				break;
			case 2:
				achievementKey = "CgkI2raKosoREAIQAg";
				break;
			case 3:
				achievementKey = "CgkI2raKosoREAIQAw";
				break;
			case 4:
				achievementKey = "CgkI2raKosoREAIQBA";
				break;
			case 5:
				achievementKey = "CgkI2raKosoREAIQBQ";
				break;
			case 6:
				achievementKey = "CgkI2raKosoREAIQBg";
				break;
			case 7:
				achievementKey = "CgkI2raKosoREAIQBw";
				break;
			case 8:
				achievementKey = "CgkI2raKosoREAIQCA";
				break;
			case 9:
				achievementKey = "CgkI2raKosoREAIQCQ";
				break;
			case 10:
				achievementKey = "CgkI2raKosoREAIQCw";
				break;
			case 11:
				achievementKey = "CgkI2raKosoREAIQDA";
				break;
			case 12:
				achievementKey = "CgkI2raKosoREAIQDQ";
				break;
			case 13:
				achievementKey = "CgkI2raKosoREAIQDg";
				break;
			case 14:
				achievementKey = "CgkI2raKosoREAIQDw";
				break;
			case 15:
				achievementKey = "CgkI2raKosoREAIQEA";
				break;
			case 16:
				achievementKey = "CgkI2raKosoREAIQEQ";
				break;
			case 17:
				achievementKey = "CgkI2raKosoREAIQEg";
				break;
			case 18:
				achievementKey = "CgkI2raKosoREAIQEw";
				break;
			case 19:
				achievementKey= "CgkI2raKosoREAIQFA";
				break;
			case 20:
				achievementKey = "CgkI2raKosoREAIQFQ";
				break;
			case 21:
				achievementKey = "CgkI2raKosoREAIQFg";
				break;
			case 22:
				achievementKey = "CgkI2raKosoREAIQFw";
				break;
			}
			Games.Achievements.unlock(mGoogleApiClient, achievementKey);
		} else {
			Log.e(TAG, "user is not connected to google plus");
		}
	}
	
	public static void submitScore(int score) {
			if (GoogleSignActivity.isSignedIn()) {
			Games.Leaderboards.submitScore(mGoogleApiClient,
					LEADERBOARD_KEY, score);
			}	
	}
	public static void getScoresData(int span, int collection) {
		if (GoogleSignActivity.isSignedIn()) {
			loadScores(LEADERBOARD_KEY, span, collection, 25);
		}
	}
	public static void getBestScoresData(int span) {
		if (GoogleSignActivity.isSignedIn()) {
			// Collection 0 is passed through to loadTopScores; only the first of the 25 loaded
			// scores is reported.
			loadBest(LEADERBOARD_KEY, span, 0, 25);
		}
	}
	public static void loadScores(String leaderboardId, int timeSpan, int collection, int maxResult) {
		// Requests are capped at 25 entries, e.g. maxResult 40 loads 25; smaller values are passed
		// unchanged.
		final int gameMaxResult = 25;
		int number = maxResult; 
		if (maxResult > gameMaxResult) {
			number = gameMaxResult;
		}
		if (GoogleSignActivity.isSignedIn()) {
			PendingResult<Leaderboards.LoadScoresResult> scoreResult = Games.Leaderboards.loadTopScores(mGoogleApiClient,
					leaderboardId, timeSpan, collection, number);
			
			scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
				@Override
				public void onResult(Leaderboards.LoadScoresResult scoreResult) {
					// Check the result code, and if the scoreResult is valid use it to display
					String stringMessageToSend = "";
			
					if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
					// score result
						LeaderboardScoreBuffer scoreBuffer = scoreResult.getScores();
						int dataCount = scoreBuffer.getCount();
						Log.i(TAG, "Leaderboads size:" + Integer.toString(dataCount));
						for (int i = 0; i < dataCount ; i++ ){
					// get leaderboard score representing each player
							LeaderboardScore score = scoreBuffer.get(i);
							
					// score results
							String displayRank = score.getDisplayRank();
							String scoreName = score.getScoreHolderDisplayName();
							long rawScore =  score.getRawScore();
							// Each entry adds three '|'-terminated fields, rank|name|score|, so
							// two entries produce six fields.
							stringMessageToSend = stringMessageToSend + displayRank+"|"+
									scoreName +"|"+
									Long.toString(rawScore) +"|";
						}
						// send data to the native side
						GoogleSignActivity.nativeOnSetScoreString(stringMessageToSend);
						// The buffer is closed only after every score has been read from it.
						scoreBuffer.close();
					}
					
				}
			});
		} else {
			Log.i(TAG, "no google signin");
		}
	}
	/**
	 * span is final because the result callback echoes it back to the native side.
	 */
	public static void loadBest(String leaderboardId, final int span, int collection, int maxResult) {
		final int gameMaxResult = 25;
		int number = maxResult; 
		if (maxResult > gameMaxResult) {
			number = gameMaxResult;
		}
		if (GoogleSignActivity.isSignedIn()) {
			PendingResult<Leaderboards.LoadScoresResult> scoreResult = Games.Leaderboards.loadTopScores(mGoogleApiClient,
					leaderboardId, span, collection, number);
			
	
			scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
				@Override
				public void onResult(Leaderboards.LoadScoresResult scoreResult) {
					// Check the result code, and if the scoreResult is valid use it to display
					String stringMessageToSend = "";

					if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
					// score result
						LeaderboardScoreBuffer scoreBuffer = scoreResult.getScores();
						int dataCount = scoreBuffer.getCount();
						
						// Only the top entry is used; the message is "rawScore|span|", or empty
						// when the leaderboard has no entries.
						if (dataCount > 0) {
							LeaderboardScore score = scoreBuffer.get(0);
							stringMessageToSend = Long.toString(score.getRawScore())+ "|" + Integer.toString(span) + "|";
						}
		
						// send data to the native side
						GoogleSignActivity.nativeOnSetBestScoreString(stringMessageToSend);
						scoreBuffer.close();
					}
					
				}
			});
		} else {
			Log.i(TAG, "no google signin");
		}
	}
	private static native void nativeOnSetBestScoreString(String best_score);
	private static native void nativeOnSetScoreString(String score);
	private static native void nativeOnSetAchievementString(String achievementString);
	private static native void nativeOnTryLoginAgain();
	private static native void nativeOnConnected();
	private static native void nativeOnStartConnecting();
	/**
	 * Values other than the five SHOW_ constants fall back to SHOW_NOTHING.
	 */
	public static void setShowState(int state) {
		Log.i(TAG, "setShowState");
		switch(state) {
		case SHOW_NOTHING :
			mShowState = SHOW_NOTHING;
			break;
		case SHOW_ACHIEVEMENTS:
			mShowState = SHOW_ACHIEVEMENTS;
			break;
		case SHOW_LEADERBOARDS:
			mShowState = SHOW_LEADERBOARDS;
			break;
		case SHOW_TEST_BUTTONS:
			mShowState = SHOW_TEST_BUTTONS;
			break;
		case SHOW_SIGN_IN:
			mShowState = SHOW_SIGN_IN;
			break;
		default:
			mShowState = SHOW_NOTHING;
		}
	}
	public static void loadAchievements() {
		if (GoogleSignActivity.isSignedIn()) {
			// true forces a reload instead of using cached achievement data.
			PendingResult<Achievements.LoadAchievementsResult> achievementsResult = Games.Achievements.load(mGoogleApiClient,
					true);
			achievementsResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(Achievements.LoadAchievementsResult achievementsResult) {
					// Check the result code, and if the achievementsResult is valid use it to display	
					if (achievementsResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
					String stringMessageToSend = "";
					AchievementBuffer buffer = achievementsResult.getAchievements();
					int dataCount = buffer.getCount();
					for (int i=0; i < dataCount; i++){
						Achievement achievement = buffer.get(i);
						String id = achievement.getAchievementId();
						int state = achievement.getState();
						// One "id|state|" pair per achievement, in buffer order.
						stringMessageToSend = stringMessageToSend + id + "|" +
								Integer.toString(state) + "|";
					}
					// send data to the native side
					nativeOnSetAchievementString(stringMessageToSend);
					buffer.close();
					}
				}
			});
		}
	}
	public static String getPersonName() {
		// The fallback text is returned both when not connected and when no current person is
		// available.
		String result = "no logged to google+";
				if (GoogleSignActivity.isSignedIn() ) {
				if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
					result =  Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName();
				} else {
					result = "no logged to google+";
				}
			}
		return result;
	}
}
