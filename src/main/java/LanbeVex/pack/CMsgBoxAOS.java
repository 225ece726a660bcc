/*
 * Shows modal Android alert dialogs whose buttons report back through a bridge object. Init must
 * run first: it stores the Context used to build each dialog, the bridge the listeners call, and
 * the language that picks button labels. MsgBox queues the dialog build, strips an optional
 * "[[HTML]]" marker from the title and message, and picks a button set by nBtnType. Each button
 * gets a listener holding the caller's nMsgType key. A click sends that key and the matching EMR_
 * code to MessageEvent.
 */
package LanbeVex.pack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

public class CMsgBoxAOS {
	/**
	 * EMT_ values only choose the button set in MsgBox's switch; the codes sent back on a click
	 * are the separate EMR_ values below.
	 */
	public static final int	EMT_OK				= 0;	// 확인
	public static final int	EMT_OKCANCEL		= 1;	// 확인/취소
	public static final int EMT_YESNO			= 2;	// 예/아니오
	public static final int	EMT_YESNOCANCLE		= 3;	// 예/아니오/취소
	public static final int	EMT_RETRYCANCEL		= 4;	// 재시도/취소
	public static final int	EMT_PURCHASECANCLE	= 5;	// 구매/취소
	
	/**
	 * Set by Init and used by every listener's onClick, so Init must have run before any dialog
	 * button can be pressed.
	 */
	public static CNativeBridge						m_NativeBridge				= null;
	/**
	 * Read by each GetButtonName; only LANGUAGE_KOR selects the Korean labels, and any other
	 * value, including unknown ones, falls through to English.
	 */
	public static int								m_nLanguage					= 0;
	private static Context								m_Context					= null;
	private static CMsgBoxAOS							m_Singleton					= null;
	
	public static final int LANGUAGE_ENG = 0;			// 영문
	public static final int LANGUAGE_KOR = 1;			// 한글
	
	/**
	 * Second argument of MessageEvent, one fixed code per listener class; with nMsgType as the
	 * first argument the receiver knows both which dialog and which button.
	 */
	public static final int	EMR_OK			= 0;
	public static final int	EMR_CANCEL		= 1;
	public static final int	EMR_YES			= 2;
	public static final int	EMR_NO			= 3;
	public static final int	EMR_RETRY		= 4;
	public static final int	EMR_PURCHASE	= 5;
	
	/**
	 * 메시지 박스를 출력한다. 
	 * 
	 * \param nMsgType 구별 Key
	 * \param nBtnType 버튼의 종류
	 * \param strTitle 메시지 박스의 제목
	 * \param strMsg 메시지 박스의 내용
	 */
	public static void MsgBox( final int nMsgType,
									 final int nBtnType,
									 final String strTitle,
									 final String strMsg )
	{
		// The build is posted rather than run inline, so MsgBox returns before the dialog exists;
		// the final parameters are captured by the Runnable, and m_Context must be set by the time
		// it runs.
		CHanlder.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder( m_Context );
				AlertDialog alert = b.create();
				// With cancel disabled the back key cannot close the dialog, so a button press is
				// the only way out and the only way a result reaches MessageEvent.
				alert.setCancelable(false);
				
				
				// [[HTML]] 표시가 있으면 HTML로 해석한다
				String strCvtStr = strTitle.replace("[[HTML]]","");
				// replace removes every marker occurrence; an unchanged string means no marker, so
				// it is shown as plain text, otherwise the remainder is parsed as HTML. For
				// example, "[[HTML]]<b>Sale</b>" becomes "<b>Sale</b>" and shows in bold. strTitle
				// must be non-null because replace is called on it.
				if( strCvtStr.compareTo(strTitle) == 0 )
				{
					alert.setTitle(strTitle);
				}
				else
				{
					alert.setTitle( Html.fromHtml(strCvtStr) );
				}
				
				// The message is checked independently, so a plain title can sit over an HTML
				// message; strMsg must also be non-null.
				strCvtStr = strMsg.replace("[[HTML]]","");
				if( strCvtStr.compareTo(strMsg) == 0 )
				{
					alert.setMessage(strMsg);
				}
				else
				{
					alert.setMessage( Html.fromHtml(strCvtStr) );
				}
				
				
				// 버튼 설정
				switch( nBtnType )
				{
				// setButton, setButton2 and setButton3 fill the positive, negative and neutral
				// slots. An nBtnType outside EMT_OK..EMT_PURCHASECANCLE matches no case and adds
				// no buttons.
				case EMT_OK:
					alert.setButton(ListenerOK.GetButtonName(), new ListenerOK( nMsgType ));
					break;
					
				case EMT_OKCANCEL:
					alert.setButton2( ListenerCancel.GetButtonName(), new ListenerCancel( nMsgType ) );
					alert.setButton(ListenerOK.GetButtonName(), new ListenerOK( nMsgType ));
					break;
					
				case EMT_YESNO:
					alert.setButton2( ListenerNo.GetButtonName(), new ListenerNo( nMsgType ) );
					alert.setButton(ListenerYes.GetButtonName(), new ListenerYes( nMsgType ));
					break;
					
				// The three-button set is the only one that uses the neutral slot, which holds
				// Cancel.
				case EMT_YESNOCANCLE:
					alert.setButton3( ListenerCancel.GetButtonName(), new ListenerCancel( nMsgType ) );
					alert.setButton2( ListenerNo.GetButtonName(), new ListenerNo( nMsgType ) );
					alert.setButton(ListenerYes.GetButtonName(), new ListenerYes( nMsgType ));
					break;
					
				case EMT_RETRYCANCEL:
					alert.setButton2( ListenerCancel.GetButtonName(), new ListenerCancel( nMsgType ) );
					alert.setButton(ListenerRetry.GetButtonName(), new ListenerRetry( nMsgType ));
					break;
				case EMT_PURCHASECANCLE:
					alert.setButton2( ListenerCancel.GetButtonName(), new ListenerCancel( nMsgType ) );
					alert.setButton(ListenerPurchase.GetButtonName(), new ListenerPurchase( nMsgType ));
					break;
				}
			
				// Shown only after every button is attached, so the labels and listeners are fixed
				// for this dialog's lifetime.
				alert.show();
				
			}
		});
	}
	
	/**
	 * 초기화
	 */
	public static void Init( Context Context,
							CNativeBridge NativeBridge,
							int nLanguage )
	{
		m_Context			= Context;
		m_NativeBridge		= NativeBridge;
		m_nLanguage			= nLanguage;
	}
	
	
	/**
	 * 확인 버튼 리스너
	 */
	public static class ListenerOK implements DialogInterface.OnClickListener {
		/**
		 * Copied from MsgBox's nMsgType and passed back unchanged on click.
		 */
		protected int m_nType;			// 구별 Key
		
		/**
		 * 생성자
		 * \param nType 구별 Key
		 */
		public ListenerOK( int nType ) {
			m_nType = nType;
		}
		
		/**
		  * 버튼 클릭
		  */
		public void onClick( DialogInterface Dialog,
							 int nWhich ) {
			
			m_NativeBridge.MessageEvent( m_nType, EMR_OK );
		}
		
		/**
		 * 버튼 이름
		 */
		public static String GetButtonName() {
			// Evaluated when MsgBox builds the dialog, so changing m_nLanguage afterwards does not
			// relabel a dialog already on screen.
			switch( m_nLanguage )
			{
			case LANGUAGE_KOR:
				return "\u022e\ufffd\ufffd";
				
			case LANGUAGE_ENG:
			default:
				return "OK";
			}
		}
	}
	
	/**
	 * 취소 버튼 리스너
	 */
	public static class ListenerCancel implements DialogInterface.OnClickListener {
		protected int m_nType;			// 구별 Key
		
		/**
		 * 생성자
		 * \param nType 구별 Key
		 */
		public ListenerCancel( int nType ) {
			m_nType = nType;
		}
		
		/**
		  * 버튼 클릭
		  */
		public void onClick( DialogInterface Dialog,
							 int nWhich ) {
			
			// Cancel is shared by four button sets; the receiver can tell those dialogs apart only
			// through m_nType.
			m_NativeBridge.MessageEvent( m_nType, EMR_CANCEL );
		}
		
		/**
		 * 버튼 이름
		 */
		public static String GetButtonName() {
			switch( m_nLanguage )
			{
			case LANGUAGE_KOR:
				return "\ufffd\ufffd\ufffd";
				
			case LANGUAGE_ENG:
			default:
				return "Cancel";
			}
		}
	}
	
	/**
	 * Yes 버튼 리스너
	 */
	protected static class ListenerYes implements DialogInterface.OnClickListener {
		protected int m_nType;			// 구별 Key
		
		/**
		 * 생성자
		 * \param nType 구별 Key
		 */
		public ListenerYes( int nType ) {
			m_nType = nType;
		}
		
		/**
		  * 버튼 클릭
		  */
		public void onClick( DialogInterface Dialog,
							 int nWhich ) {
			
			m_NativeBridge.MessageEvent( m_nType, EMR_YES );
		}
		
		/**
		 * 버튼 이름
		 */
		public static String GetButtonName() {
			switch( m_nLanguage )
			{
			case LANGUAGE_KOR:
				return "\ufffd\ufffd";
				
			case LANGUAGE_ENG:
			default:
				return "Yes";
			}
		}
	}
	
	/**
	 * No 버튼 리스너
	 */
	protected static class ListenerNo implements DialogInterface.OnClickListener {
		protected int m_nType;			// 구별 Key
		
		/**
		 * 생성자
		 * \param nType 구별 Key
		 */
		public ListenerNo( int nType ) {
			m_nType = nType;
		}
		
		/**
		  * 버튼 클릭
		  */
		public void onClick( DialogInterface Dialog,
							 int nWhich ) {
			
			m_NativeBridge.MessageEvent( m_nType, EMR_NO );
		}
		
		/**
		 * 버튼 이름
		 */
		public static String GetButtonName() {
			switch( m_nLanguage )
			{
			case LANGUAGE_KOR:
				return "\ufffd\u01b4\u03ff\ufffd";
				
			case LANGUAGE_ENG:
			default:
				return "No";
			}
		}
	}
	
	/**
	 * Retry 버튼 리스너
	 */
	protected static class ListenerRetry implements DialogInterface.OnClickListener {
		protected int m_nType;			// 구별 Key
		
		/**
		 * 생성자
		 * \param nType 구별 Key
		 */
		public ListenerRetry( int nType ) {
			m_nType = nType;
		}
		
		/**
		  * 버튼 클릭
		  */
		public void onClick( DialogInterface Dialog,
							 int nWhich ) {
			
			m_NativeBridge.MessageEvent( m_nType, EMR_RETRY );
		}
		
		/**
		 * 버튼 이름
		 */
		public static String GetButtonName() {
			switch( m_nLanguage )
			{
			case LANGUAGE_KOR:
				return "\ufffd\u067d\u00fd\u00f5\ufffd";
				
			case LANGUAGE_ENG:
			default:
				return "Retry";
			}
		}
	}
	
	/**
	 * 구매 버튼 리스너
	 */
	protected static class ListenerPurchase implements DialogInterface.OnClickListener {
		protected int m_nType;			// 구별 Key
		
		/**
		 * 생성자
		 * \param nType 구별 Key
		 */
		public ListenerPurchase( int nType ) {
			m_nType = nType;
		}
		
		/**
		  * 버튼 클릭
		  */
		public void onClick( DialogInterface Dialog,
							 int nWhich ) {
			
			// Only reports the choice with EMR_PURCHASE; nothing in this listener starts a
			// purchase itself.
			m_NativeBridge.MessageEvent( m_nType, EMR_PURCHASE );
		}
		
		/**
		 * 버튼 이름
		 */
		public static String GetButtonName() {
			switch( m_nLanguage )
			{
			case LANGUAGE_KOR:
				return "\ufffd\ufffd\ufffd\ufffd";
				
			case LANGUAGE_ENG:
			default:
				return "Purchase";
			}
		}
	}
};
