/*
 * Tests the socket session of CSessAOS against a loopback ServerSocket. Connect, Send, Read and
 * Disconnect are checked, including reads that return 0 when no data is waiting and the answers
 * given when no connection exists.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	@Before
	public void start() throws Exception {
		Host.start();
	}

	@Test
	public void sessionSendsReadsAndDisconnects() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			assertTrue(CSessAOS.Connect("127.0.0.1", server.getLocalPort()));
			// A second Connect while connected still returns true, and the server accepts only one
			// socket below.
			assertTrue(CSessAOS.Connect("127.0.0.1", server.getLocalPort()));
			try (Socket peer = server.accept()) {
				// Send writes only the first count bytes: 3 of the 5 given.
				assertTrue(CSessAOS.Send(new byte[] { 1, 2, 3, 4, 5 }, 3));
				InputStream in = peer.getInputStream();
				assertArrayEquals(new byte[] { 1, 2, 3 }, in.readNBytes(3));

				byte[] buffer = new byte[4];
				// Read does not wait for data. With nothing sent, it returns 0.
				assertEquals(0, CSessAOS.Read(buffer, 4));
				peer.getOutputStream().write(new byte[] { 9, 8, 7, 6, 5, 4 });
				long end = System.currentTimeMillis() + 5000;
				int n = 0;
				// Polls for up to 5 seconds, because data written by the peer may not have arrived
				// yet.
				while (n == 0 && System.currentTimeMillis() < end) {
					n = CSessAOS.Read(buffer, 4);
				}
				assertEquals(4, n);
				assertArrayEquals(new byte[] { 9, 8, 7, 6 }, buffer);
				// Read returns at most the count asked for. The 6 bytes sent arrive as 4 and then
				// 2.
				assertEquals(2, CSessAOS.Read(buffer, 4));
				assertArrayEquals(new byte[] { 5, 4 }, Arrays.copyOf(buffer, 2));

				CSessAOS.Disconnect();
				assertFalse(CSessAOS.IsConnect());
				// After Disconnect the peer reads end of stream (-1), which shows that the socket
				// was closed.
				assertEquals(-1, in.read());
			}
		}
	}

	@Test
	public void aRefusedConnectAndAClosedSessionAnswerNothing() throws Exception {
		int port;
		// Opening and closing a server gives a loopback port with no listener, so the connection
		// is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}

		assertFalse(CSessAOS.Connect("127.0.0.1", port));
		assertFalse(CSessAOS.IsConnect());
		assertFalse(CSessAOS.Send(new byte[] { 1 }, 1));
		assertEquals(0, CSessAOS.Read(new byte[4], 4));
	}
}
