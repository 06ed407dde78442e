/*
 * Static bridge for the native side. A constructed instance records the host activity, and init
 * then posts a task to that activity's UI thread that sets GoogleSignActivity's show state and
 * starts that activity. The other static methods hand achievement, leaderboard and sign-in queries
 * straight to GoogleSignActivity. The constructor must run before init, or init only logs a
 * warning and returns. Helper methods build diagnostic text (package name, certificate SHA1, app
 * id) and query network time, reporting a day count through a native callback.
 */
package com.lorriria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class GoogleSignImpl {
	private static final String TAG = "Google Play Services";
	// network time server host
	public final static String TIME_SERVER = "time-a.nist.gov";
	
	/**
	 * Set by the most recent constructor call; init reaches the activity through it, so null here
	 * means no instance has been built yet.
	 */
	private static GoogleSignImpl s_instance = null;
	
	private static Activity m_activity = null;
	
	public GoogleSignImpl(Activity activity){
		GoogleSignImpl.s_instance = this;
		GoogleSignImpl.m_activity = activity;
	}
	
	private Activity GetActivity() {
		return m_activity;
	}
	
	public static String getMethodName() {
		// Index 3 skips getStackTrace, this method and init, so the log names the method that
		// called init. It works before any instance exists.
		return GoogleSignImpl.class.getName() + "::" + Thread.currentThread().getStackTrace()[3].getMethodName();
	}

	/**
	 * what_to_show should be one of GoogleSignActivity's SHOW_ constants; setShowState turns any
	 * other value into SHOW_NOTHING.
	 */
	public static void init (final int what_to_show) {

		Log.i(TAG, getMethodName() + " parameter: " + what_to_show);
		
		if ( s_instance==null ) {
			Log.d(TAG, "Warning !! Google Play Services not initialized! ");
			return;
		}

		if ( s_instance.GetActivity() == null )
		{
			Log.d(TAG, "Warning !! Activity not set!");
			return;
		}
		try {
			// Posting to the UI thread lets callers on other threads start the activity; the catch
			// only covers posting, not failures inside run.
			s_instance.GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    // The state has to be set before startActivity because
				    // GoogleSignActivity.onStart reads it to choose between closing at once and
				    // starting sign-in resolution.
				    GoogleSignActivity.setShowState(what_to_show);
				    Intent i = new Intent(s_instance.GetActivity(), GoogleSignActivity.class);
				    s_instance.GetActivity().startActivity(i);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, getMethodName(), e);
		}
	}

	public static void showAchievements() {
		GoogleSignActivity.showAchievements();
	}
	
	public static void showLeaderboards( ) {
		GoogleSignActivity.showLeaderboards();
	}
	
	public static void showTestButtons() {
		// show state: test buttons
		GoogleSignImpl.init(GoogleSignActivity.SHOW_TEST_BUTTONS);
	}
	/**
	 * With SHOW_NOTHING the activity connects the client and finishes immediately in onStart, and
	 * onConnected calls nativeOnConnected only in this state.
	 */
	public static void login() {
		// show state: nothing
		GoogleSignImpl.init(GoogleSignActivity.SHOW_NOTHING);
	}
	public static void signin() {
		// show state: sign in
		GoogleSignImpl.init(GoogleSignActivity.SHOW_SIGN_IN);
	}
	public static void unlockAchievement(int achievementIndex) {
		GoogleSignActivity.unlockAchievement(achievementIndex);
	}
	public static void submitScore(int score) {
		GoogleSignActivity.submitScore(score);
	}
	public static void getScoresData(int span, int collection) {
		GoogleSignActivity.getScoresData(span, collection);
	}
	public static void getBestScoresData(int span) {
		GoogleSignActivity.getBestScoresData(span);
	}
	public static void getAchievementsData() {
		GoogleSignActivity.loadAchievements();
	}
	static String getAppIdFromResource(Context context) {
		String appId;
		try {
			Resources res = context.getResources();
			// getIdentifier returns 0 when no string resource named app_id exists, so getString
			// throws and the placeholder text is returned instead.
			int appIdResId = res.getIdentifier("app_id", "string", context.getPackageName());
			appId = res.getString(appIdResId);
		} catch (Exception ex) {
			ex.printStackTrace();
			appId = "??? (failed to retrieve APP ID)";
		}
		return appId;
	}

    /**
     * Gets the SHA1 signature (fingerprint) of the APK that is currently running.
     */
    static String getSHA1CertFingerprint(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            // A fingerprint is produced only for a single signer; zero or several signatures give
            // an error text.
            if (signatures.length == 0) {
                return "ERROR: NO SIGNATURE.";
            } else if (signatures.length > 1) {
                return "ERROR: MULTIPLE SIGNATURES";
            }

            byte[] certificate = signatures[0].toByteArray();
            byte[] sha1 = MessageDigest.getInstance("SHA1").digest(certificate);
            // Digest bytes are joined with colons, each as two uppercase hex digits; bytes 0x0A
            // and 0xFF give "0A:FF".
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < sha1.length; ++i) {
                if (i > 0) {
                    hexString.append(":");
                }
                byteToString(hexString, sha1[i]);
            }
            return hexString.toString();
        } catch(PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "(ERROR: package not found)";
        } catch(NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return "(ERROR: SHA1 algorithm not found)";
        }
    }

    static void byteToString(StringBuilder sb, byte b) {
        int unsigned = b;
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; byte -1 becomes 255,
        // giving hi 15 and lo 15 and appending "FF".
        if (unsigned < 0) unsigned += 256;
        int hi = unsigned / 16;
        int lo = unsigned % 16;
        sb.append("0123456789ABCDEF".substring(hi, hi+1));
        sb.append("0123456789ABCDEF".substring(lo, lo+1));
    }
    
    static String getString(Context context, int stringId) {
        String s;
        // Any lookup failure yields the literal "ERROR" rather than an exception.
        try {
        	s = context.getString(stringId);
        } catch(Exception ex) {
        	ex.printStackTrace();
        	Log.e(TAG, "*** ERROR ***");
        	s = "ERROR";
        }
        return s;
    }
    
    public void showInfo(Context context) {
		Log.w(TAG, ">>>> Package name         : " + context.getPackageName());
		Log.w(TAG, ">>>> Cert SHA1 fingerprint: " + getSHA1CertFingerprint(context));
		Log.w(TAG, ">>>> App ID from          : " + getAppIdFromResource(context));
	}
    
    public static boolean isSignedIn() {
    	return GoogleSignActivity.isSignedIn();
    }
    
    /**
     * Queries the NTP server and reports the current day count since year 1 (GMT) to the native side.
     */
    public static void getCurrentNetworkTime() {

 	    NTPUDPClient client = new NTPUDPClient();
 	   	try {
 		    // A lost request or reply ends the wait after 10 seconds instead of blocking for good.
 		    client.setDefaultTimeout(10000);
 	        InetAddress hostAddr = InetAddress.getByName(TIME_SERVER);
 	        TimeInfo info = client.getTime(hostAddr);
 	        // The server's transmit timestamp is taken as the current time, with no correction for
 	        // round-trip delay.
 	        long returnTime = info.getMessage().getTransmitTimeStamp().getTime();   //server time
 		    Date time = new Date(returnTime);
 		           
 		    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
 		    cal.setTime(time);
 		    // Counts completed years plus their Gregorian leap days, then adds the day within the
 		    // current year; a YEAR of 9 and DAY_OF_YEAR of 10 give year 8, leaps 2 - 0 + 0 = 2,
 		    // and 2920 + 2 + 10 = 2932.
 		    int year = cal.get(Calendar.YEAR) - 1;
 		    int days = cal.get(Calendar.DAY_OF_YEAR);
 		    int leaps = ((year/4) - (year/100) + (year/400)); 
 		    int numdays = (365 * year) + leaps + days;
 		    nativeOnNetworkTime(numdays);
 
 		} catch (UnknownHostException e) {
 			e.printStackTrace();
 		} catch (IOException e) {
 			e.printStackTrace();
 		} finally {
 			client.close();
 		}
  	}
    private static native  void nativeOnNetworkTime(int networkTime);
}
