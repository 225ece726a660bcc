package com.engine.ss;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * All state is static, so there is one connection per process whichever instance is used.
 */
class CSessAOS extends Thread {
	private static CSessAOS									ms_Singleton				= null;	/**< 자신의 포인터 */
	private static Socket									m_Sock						= null;	/**< 소켓 */
	private static DataInputStream							m_RecvStream				= null;	/**< 받기 스트림 */
	private static DataOutputStream							m_SendStream				= null;	/**< 보내기 스트림 */
	private static int										m_nRefCnt					= 0;	/**< 세션 Ref Count */
	
	/**
	 * 세션 인스턴스를 생성한다.
	 * @return CSessAOS
	 * @return 세션 인스턴스
	 */
	public static CSessAOS CreateInstance() {
		if( null == ms_Singleton ) {
			ms_Singleton = new CSessAOS();
		}
		return ms_Singleton;
	}

	/**
	 * 생성자
	 */
	private CSessAOS() {		
		// Resets the shared count whenever an instance is made. CreateInstance makes only one.
		m_nRefCnt = 0;
	}

	/**
	 * 접속 상태를 얻는다.
	 * @return boolean
	 * @return 접속 여부
	 */
	public static boolean IsConnect() {
		// Stays true after the peer closes. Only Disconnect or a failed Connect sets m_Sock to
		// null.
		if( m_Sock != null && m_Sock.isConnected() == true ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 접속을 시도한다.
	 * @param strHost 호스트
	 * nPort 포트
	 * @return boolean
	 * @return 시도 성공 여부
	 */
	public static boolean Connect( String strHost,
								   int nPort ) {
		// When already connected, returns true without looking at strHost or nPort. The Socket
		// constructor blocks until it connects or fails.
		if( false == IsConnect() ) {
			try {
				m_Sock = new Socket( strHost, nPort );
				m_RecvStream = new DataInputStream( m_Sock.getInputStream() );
				m_SendStream = new DataOutputStream( m_Sock.getOutputStream() );
			} catch( IOException ioe ) {
				m_Sock = null;
				System.err.println( ioe );
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 연결을 해제한다.
	 */
	public static void Disconnect() {
		if ( true == IsConnect() )
		{
			try {
				// Closing the socket also closes both streams. If close throws, m_Sock stays set.
				m_Sock.close();
				m_Sock = null;
			} catch ( IOException ioe ) {
				System.err.println( ioe );
			}
		}
	}
	
	/**
	 * 데이터를 전송한다.
	 * @param byBuff 버퍼
	 * nLen 보낼 길이
	 * @return boolean
	 * @return 전송 성공 여부
	 */
	public static boolean Send( byte[] byBuff,
								int nLen ) {
		if( true == IsConnect() ) {
			try {
				// nLen must not exceed byBuff.length.
				m_SendStream.write( byBuff, 0, nLen );
				m_SendStream.flush();
				return true;
			} catch( IOException ioe ) {
				System.err.println( ioe );
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 읽기를 수행한다.
	 * @param byBuff 버퍼
	 * nSize 버퍼의 크기
	 * @return int
	 * @return 읽기를 시도한 길이
	 */
	public static int Read( byte[] byBuff,
							int nSize ) {
		int nAvail = 0;
		if( true == IsConnect() ) {
			try {
				// Never blocks: reads at most what available() reports, capped at nSize. Returns 0
				// when disconnected, when nothing is buffered, or on IOException.
				nAvail = Math.min( nSize, m_RecvStream.available() );
				if( nAvail > 0 ) {
					m_RecvStream.read( byBuff, 0, nAvail );
				}
			} catch ( IOException ioe ) {
				System.err.println( ioe );
			}
		}
		return nAvail;
	}
	
	/**
	 * 쓰레드 함수
	 */
	public void run() {
		byte[] buffer = new byte[256];
		// Polls every 50 ms forever. An interrupt is only logged, so it doesn't end the thread.
		while( true ) {
			try {
				if( true == IsConnect() ) {
					int nAvail = Math.min( 256, m_RecvStream.available() );
					if( nAvail > 0 ) {
						m_RecvStream.read( buffer, 0, nAvail );
					}
				}
				sleep(50);
			} catch ( IOException ioe ) {
				System.err.println( ioe );
			} catch ( InterruptedException ioe ) {
				System.err.println( ioe );
			}
		}
	}
}
