/* Stand-in for the RevMob ad SDK, which is not served: it draws no ad, it logs each one it shows or hides. */
package com.revmob;

public interface RevMobAdsListener
{
	void onRevMobAdReceived();
	void onRevMobAdNotReceived(String message);
	void onRevMobSessionIsStarted();
	void onRevMobSessionNotStarted(String message);
	void onRevMobAdDisplayed();
	void onRevMobAdDismiss();
	void onRevMobAdClicked();
	void onRevMobEulaIsShown();
	void onRevMobEulaWasAcceptedAndDismissed();
	void onRevMobEulaWasRejected();
}
