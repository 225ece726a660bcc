/*
 * Keeps a single TCP connection in static fields so any caller can connect, send and poll for
 * bytes without holding an instance. CreateInstance only supplies the one Thread object, whose run
 * loop polls that same socket every 50 ms. Connect must succeed before Send or Read return
 * anything useful, since each checks IsConnect first.
 */
package LanbeVex.pack;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class CSessAOS extends Thread {
	 
	private static CSessAOS ms_Singleton;
	private static Socket m_Sock;
	private static DataInputStream m_RecvStream;
	private static DataOutputStream m_SendStream;
	 
	private static int m_nRefCnt;
	 
	public static CSessAOS CreateInstance() {
		if(ms_Singleton == null) ms_Singleton = new CSessAOS();
		return ms_Singleton;
	}
	 
	private CSessAOS() { m_nRefCnt = 0; }
	
	/**
	 * Disconnect nulls m_Sock because Socket.isConnected stays true after close, so the null check
	 * is what makes this report false.
	 */
	public static boolean IsConnect() { return m_Sock != null && m_Sock.isConnected(); }
	public static boolean Connect(String strIP, int nPort) 
	{
		if(IsConnect()) return true;
		
		try {
			m_Sock = new Socket(strIP, nPort);
			m_RecvStream = new DataInputStream(m_Sock.getInputStream());
			m_SendStream = new DataOutputStream(m_Sock.getOutputStream());
			
		} 
		catch (IOException e) {
			m_Sock = null;
		    System.err.println(e);
		    return false;
		}
		return true;
	}
	
	public static void Disconnect() {
		if(IsConnect()) {
			try {
				m_Sock.close();
				m_Sock = null;
			} 
			catch (IOException e) {
				System.err.println(e);
			}
		}
	}
	
	public static boolean Send(byte[] data, int nSize) {
		if(IsConnect()) {
			try {
				m_SendStream.write(data, 0, nSize);
				m_SendStream.flush();					
				return true;
			}
			catch (IOException e) {
			    System.err.println(e);
			}
		}
		return false;
	}
	 
	public static int Read(byte[] buffer, int nSize) {
		int nRecvSize = 0;
		if(IsConnect()) {
			try {
				// Asks only for bytes already buffered, so the call does not block: nSize 100 with
				// 40 available requests 40 and returns 40, and no pending data or no connection
				// returns 0.
				nRecvSize = Math.min(nSize, m_RecvStream.available());
				if(nRecvSize> 0) m_RecvStream.read(buffer, 0, nRecvSize);
			}
			catch (IOException e) {
			    System.err.println(e);
			}
		}
		return nRecvSize;
	}
	
	@Override
	public void run() {
		byte[] buffer = new byte[256];
		 
		int nRecvSize;
		while(true) {
			try 
			{
				if(IsConnect()) {
					nRecvSize = Math.min(256, m_RecvStream.available());
					if(nRecvSize> 0) m_RecvStream.read(buffer, 0, nRecvSize);
				}
				sleep(50);
			}
			catch (IOException e) {
				System.err.println(e);
			}
			catch (InterruptedException e) {
			    System.err.println(e);
			}
		}
	}
}
