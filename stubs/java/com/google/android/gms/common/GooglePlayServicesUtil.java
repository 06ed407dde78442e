/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil
{
	/** SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED and SERVICE_INVALID. */
	public static boolean isUserRecoverableError(int errorCode)
	{
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener)
	{
		return new AlertDialog.Builder(activity)
			.setMessage("Google Play services error " + errorCode)
			.setCancelable(true)
			.setOnCancelListener(cancelListener)
			.create();
	}
}
