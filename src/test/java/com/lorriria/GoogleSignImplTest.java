/*
 * Tests GoogleSignImpl's diagnostics, its network-time query and its guard before any instance
 * exists. The time tests act as an NTP server on loopback port 123, which requires the time
 * server's host name to resolve there. They then check either the day number the engine receives
 * or that a reply that never comes leaves the engine untouched.
 */
package com.lorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GoogleSignImplTest extends GameTestBase
{
	/**
	 * Replaces the package's installed info, so that showInfo reads exactly these signatures, or
	 * none at all.
	 */
	private void installSignatures(Signature... signatures) throws Exception
	{
		PackageManager packages = m_activity.getPackageManager();
		PackageInfo info = packages.getPackageInfo("com.lorriria", 0);
		info.signatures = signatures;
		shadowOf(packages).installPackage(info);
	}

	@Test
	public void showInfoLogsThePackageTheCertificateFingerprintAndTheAppId() throws Exception
	{
		installSignatures(new Signature(new byte[] {1, 2, 3}));
		ShadowLog.clear();
		((GoogleSignImpl) m_activity.dGoogleSignImpl).showInfo(m_activity);
		// With no signatures, the fingerprint line becomes the error text and the other two lines
		// stay the same.
		installSignatures();
		((GoogleSignImpl) m_activity.dGoogleSignImpl).showInfo(m_activity);

		// The SHA1 of the bytes 01 02 03.
		assertEquals(Arrays.asList(">>>> Package name         : com.lorriria",
				">>>> Cert SHA1 fingerprint: 70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF",
				">>>> App ID from          : 604051250010",
				">>>> Package name         : com.lorriria",
				">>>> Cert SHA1 fingerprint: ERROR: NO SIGNATURE.",
				">>>> App ID from          : 604051250010"), log("Google Play Services"));
	}

	@Test
	public void networkTimeReachesTheEngineAsDaysSinceYearOne() throws Exception
	{
		try (DatagramSocket server = timeServer())
		{
			// The client starts before receive, so the request is waiting or arrives within the
			// socket's 10 s timeout.
			Thread client = askForNetworkTime();

			NtpV3Packet request = new NtpV3Impl();
			server.receive(request.getDatagramPacket());
			NtpV3Impl answer = new NtpV3Impl();
			answer.setMode(NtpV3Packet.MODE_SERVER);
			// Echoing the request's transmit time as the originate time makes this a proper NTP
			// server reply to that request.
			answer.setOriginateTimeStamp(request.getTransmitTimeStamp());
			// The client takes this instant as the current time: 2023 × 365 = 738395, plus 490
			// leap days and 61 days, gives 738946.
			answer.setTransmitTime(TimeStamp.getNtpTime(Instant.parse("2024-03-01T12:00:00Z").toEpochMilli()));
			DatagramPacket packet = answer.getDatagramPacket();
			// The reply goes back to the request's source address and port, which is the client's
			// own socket.
			packet.setSocketAddress(request.getDatagramPacket().getSocketAddress());
			server.send(packet);
			// The join has a limit, so a client that never ends fails the assertion below instead
			// of hanging the test.
			client.join(10000);

			assertFalse(client.isAlive());
		}
		// 2023 whole years with 490 leap days, then day 61 of 2024.
		assertEquals(Collections.singletonList("nativeOnNetworkTime(738946)"), engine());
	}

	@Test
	public void aLostReplyEndsTheWaitAndCallsNothing() throws Exception
	{
		try (DatagramSocket server = timeServer())
		{
			Thread client = askForNetworkTime();

			// The request is read and never answered; the client has to give up by itself within
			// the 15 s join.
			server.receive(new NtpV3Impl().getDatagramPacket());
			client.join(15000);

			assertFalse(client.isAlive());
		}
		assertEquals(Collections.emptyList(), engine());
	}

	/** The NTP port on this machine, where the hosts file sends the time server's name. */
	private static DatagramSocket timeServer() throws Exception
	{
		DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
		// With this timeout, a client that never sends makes receive throw instead of blocking the
		// test forever.
		server.setSoTimeout(10000);
		return server;
	}

	/** Asks for the network time on a thread of its own, as the engine does. */
	private static Thread askForNetworkTime()
	{
		Thread client = new Thread(GoogleSignImpl::getCurrentNetworkTime);
		// The thread is a daemon, so a client stuck waiting cannot keep the JVM alive after the
		// test.
		client.setDaemon(true);
		// The log is cleared before the thread starts, so none of the client's own lines can be
		// wiped out by a late clear.
		ShadowLog.clear();
		client.start();
		return client;
	}

	@Test
	public void callsBeforeAnyManagerExistsWarnAndReturn() throws Exception
	{
		// Reflection sets the static instance to null, so login finds no manager to use.
		forgetInstance(GoogleSignImpl.class);
		ShadowLog.clear();

		GoogleSignImpl.login();

		// Even without a manager, the call logs its name and parameter before the warning.
		assertEquals(Arrays.asList("com.lorriria.GoogleSignImpl::login parameter: 0",
				"Warning !! Google Play Services not initialized! "), log("Google Play Services"));
		assertNull(shadowOf(m_activity).getNextStartedActivityForResult());
	}
}
