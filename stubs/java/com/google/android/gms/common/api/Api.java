/* Stand-in for Google Play services, which is not served: only what GoogleSignActivity calls. */
package com.google.android.gms.common.api;

public class Api
{
}
