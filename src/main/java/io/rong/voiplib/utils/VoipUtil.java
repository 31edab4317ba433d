/*
 * Finds a non-loopback local IPv4 address and a UDP port that can currently be bound. The two
 * static methods share no state and can be called in any order.
 */
package io.rong.voiplib.utils;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class VoipUtil {

	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> nilist = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist) {
				List<InetAddress> ialist = Collections
						.list(ni.getInetAddresses());
				for (InetAddress address : ialist) {
					// Loopback entries are skipped and only IPv4 strings pass, so the first match
					// in enumeration order wins. Null comes back if nothing matches or reading the
					// interfaces throws SocketException.
					if (!address.isLoopbackAddress()) {
						String hostAddress = address.getHostAddress();
						if (InetAddressUtils.isIPv4Address(hostAddress))
							return hostAddress;
					}
				}
			}
		} catch (SocketException ex) {
			Log.d("socket_err", ex.toString());
		}
		return null;
	}

	public static int getPort() {

		int MINPORT = 10000;
		int MAXPORT = 65000;

		// Probe ports upward until one can be bound on the local host
		while (MINPORT < MAXPORT) {
			try {
				DatagramSocket s = new DatagramSocket(MINPORT,
						InetAddress.getLocalHost());
				s.close();
				return MINPORT;
			} catch (IOException e) {
				MINPORT++;
			}

		}
		return -1;
	}
}
