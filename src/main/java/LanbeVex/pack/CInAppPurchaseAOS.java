/*
 * Static relay between native code and CGlobalActivity's billing. PurchaseItem and RequestItemAuth
 * post requests to the activity on CHanlder's handler, and the on* callbacks post results back to
 * the native bridge. m_strItemId remembers the item being bought so result callbacks can report
 * it. Init must run first; with no activity set, requests are dropped.
 */
package LanbeVex.pack;

class CInAppPurchaseAOS {
	static public void 	Init(LanbeVexActivity Activity, CNativeBridge NativeBridge) {
		m_Activity 		= Activity;
		m_NativeBridge = NativeBridge;
		m_strItemId 	= new String();
		m_strItemName 	= new String();
	}

	static public void PurchaseItem(final String strItemId, final String strItemName) {
		if(m_Activity != null) {
			m_strItemId 	= strItemId;
			m_strItemName 	= strItemId;
			
			CHanlder.m_Handler.post(new Runnable() {
				public void run() {	
					m_Activity.PurchaseItem(strItemId, strItemName);
				}
			});
		}
	}

	static public void RequestItemAuth(final String strItemId)
	{
		if(m_Activity != null)
		{
			CHanlder.m_Handler.post(new Runnable() {
				public void run() {	
					m_Activity.SendItemAuth(strItemId);
				}
			});
		}
	}

	static public Boolean 	onItemQueryComplete() {
		// The id is not cleared here, so it stays available to a later result callback.
		final String str = m_strItemId;
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				m_NativeBridge.OnItemQueryComplete(str);
			}
		});
		
		return true;
	}
	
	static public void 		onItemPurchaseComplete() {
		// Captured before the clear below, so the posted call still reports the item. For example,
		// "gold" is posted while the field becomes "".
		final String str = m_strItemId;
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				m_NativeBridge.OnItemPurchaseComplete(str);
			}
		});
		
		m_strItemId 	= "";
		m_strItemName 	= "";
	}
	
	static public void 		onDlgPurchaseCancel() {
		final String str = m_strItemId;
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				m_NativeBridge.OnDlgPurchaseCancel(str);
			}
		});
		
		m_strItemId 	= "";
		m_strItemName 	= "";
	}
	
	static public void 		onItemAuthSucceeded() {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				m_NativeBridge.OnItemAuthSucceeded();
			}
		});
	}
	
	static public void 		onItemAuthFailed() {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {
				m_NativeBridge.OnItemAuthFailed();
			}
		});
		
		// Clears the purchase id even though auth requests never set it.
		m_strItemId 	= "";
		m_strItemName 	= "";
	}
	
	static public void 		onItemAuthError(final int nErrorCode, final int nSubErrorCode) {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				m_NativeBridge.OnItemAuthError(nErrorCode, nSubErrorCode);
			}
		});
		
		m_strItemId 	= "";
		m_strItemName 	= "";
	}
	
	static public void  	onError(final int nErrorCode, final int nSubErrorCode) {
		final String str = m_strItemId;
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				m_NativeBridge.OnError(str, nErrorCode, nSubErrorCode);
			}
		});

		m_strItemId 	= "";
		m_strItemName 	= "";
	}
	
	static private LanbeVexActivity 	m_Activity;
	static private CNativeBridge 			m_NativeBridge;
	static private String 			m_strItemId;
	static private String 			m_strItemName;
};
