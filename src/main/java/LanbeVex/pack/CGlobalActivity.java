/*
 * Base activity that runs Google Play in-app billing through the bound IInAppBillingService at API
 * version 3 and sends results to CInAppPurchaseAOS. InitInAppPurchase binds the service, and
 * mService stays null until onServiceConnected. PurchaseItem first consumes any owned copy of the
 * item, then launches the buy flow, whose result returns to onActivityResult under request code
 * 1001. SendItemAuth checks ownership against the purchases list. onActivityResult also forwards
 * every result to CFacebookAOS, so both features share it. BillingObserver maps an older observer
 * interface's responses onto the same callbacks.
 */
package LanbeVex.pack;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CGlobalActivity extends Activity {

	public void InitInAppPurchase() {
		mContext = this;
		m_Handler = new Handler();

		// 결제를 위해 지불 서비스에 연결 시도 
		Intent serviceIntent =
				new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the implicit bind intent resolve only to the Play Store's
		// billing service.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Consumes only the first owned purchase whose productId equals strItemId. On a non-zero
	 * response or no match, nothing is consumed and no callback fires. A RemoteException goes to
	 * the caller.
	 */
	public void ConsumeItem(String strItemId) throws RemoteException {
		// 소비되지 않은 관리형 아이템 목록 요청을위한 Bundle 
		Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
		// Zero is the billing API's success code; any other value skips the whole scan.
		int response = ownedItems.getInt("RESPONSE_CODE");
		if (response == 0) {
			// RESPONSE_CODE가 0인 경우 해당 Bundle에서 소유한 관리형 아이템들의
			// 구매 정보 목록 추출 
			ArrayList<String> ownedList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

			// 소비되지 않은 아이템의 개수만큼 product ID값을 확인, 이 값들로 purchaseToken 값 추출. 
			for (int i = 0; i < ownedList.size(); i++) {
				//INAPP_PURCHASE_ITEM_LIST 응답은 아이템의 SKU 값만 포함하지만,
				//INAPP_PURCHASE_DATA_LIST의 응답은  SKU 값 외에 아이템과 관련된 기타 부가 정보를 포함하는 JSON 문자열 포함.
				
				// ownedList.get(i) : 인덱스가 i인 구매 정보를 나타내는 JSON 형식의 문자열 반환 
				String data = ownedList.get(i);
				
				try {
					// 구매 정보를 나타내는 JSON 문자열을 처리하기 위한 JSONObject 클래스의 인스턴스 생성
					JSONObject jo = new JSONObject(data);
					String sku = jo.getString("productId");
					String token = jo.getString("purchaseToken");

					if(strItemId.equals(sku)) {
						// 1차원 : 결제 지불 서비스의 버전
						// 2차원 : 패키지명
						// 3차원 : 소비트랜잭션 토큰 
						mService.consumePurchase(3, getPackageName(), token);
						
						// Stops after the first matching token, so at most one purchase is
						// consumed per call.
						return ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * strItemName is used only in the log; only the id reaches the billing service.
	 */
	public void PurchaseItem(final String strItemId, String strItemName) {
		Log.d("SSprint", "PurchaseItem " + strItemId + " " + strItemName);
		
	    CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				try {
					// Consuming first means a copy still owned from an earlier purchase does not
					// stop the new buy intent.
					ConsumeItem(strItemId);
					
					try {
						// This blocks the handler's thread for one second between the consume and
						// the buy request.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// 결제 지불을 위한 결제 지불 의도 생성을 위한 Bundle요청 
					// PurchaseIntent가 가진 sku 값은 product ID값과 일치 
					Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), strItemId,	"inapp", ""); 
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			
					try {
						// 결과는 onActivityResult로 요청 코드 1001과 함께 전달 
						startIntentSenderForResult(pendingIntent.getIntentSender(),
						1001, new Intent(), 0, 0, 0);
					} catch (IntentSender.SendIntentException e) {
						// Both failure paths report onError(0, 2), which also clears the pending
						// item id.
						CInAppPurchaseAOS.onError(0, 2);
						e.printStackTrace();
					}

				} catch (RemoteException e) {
					CInAppPurchaseAOS.onError(0, 2);
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Succeeds only if strItemId appears in INAPP_PURCHASE_ITEM_LIST. For example, with owned
	 * ["gold"], "gold" calls onItemAuthSucceeded and "gems" calls onItemAuthFailed. A non-zero
	 * response code counts as failed, not as an error.
	 */
	public void SendItemAuth(String strItemId) {
		m_strItemAuthId 	= strItemId;
		
		try {
			// 소비되지 않은 관리형 아이템 목록 요청 Bundle
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			
			boolean bHas = false;
			int response = ownedItems.getInt("RESPONSE_CODE");

			if (response == 0) {
				// RESPONSE_CODE가 0인 경우 해당 Bundle에서 소유한 관리형 아이템들의
				// SKU(product ID 값들) 목록 추출 
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				 
				for (int i = 0; i < ownedSkus.size(); i++) {
					String sku = ownedSkus.get(i);
					if(strItemId.equals(sku)) {
						bHas = true;
						
						break;
					}
				}
			}

			if(bHas) {
				CInAppPurchaseAOS.onItemAuthSucceeded();
			} else {
				CInAppPurchaseAOS.onItemAuthFailed();
			}
		} catch (RemoteException e) {
			CInAppPurchaseAOS.onItemAuthFailed();
			e.printStackTrace();
		}
	}

	public void UnbindService() {
		if(mServiceConn != null) {
			unbindService(mServiceConn);
		}
	}
	
	public void RegObserver() {
   	}

	public void UnregObserver() {
   	}

	/**
	 * Facebook gets each result first and ignores codes other than its own, so billing handling
	 * below is unaffected.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    CFacebookAOS.AuthroizeCallback(requestCode, resultCode, data);

		    // 지불이 요청되었으며 인식된 결제 지불 의도인지 확인 
		    if (1001 == requestCode) {
		        // RESULT_OK reports onItemQueryComplete, which keeps the pending id. Cancel and
		        // failure call methods that clear it.
		        switch (resultCode) {
		        // 구매 완료 
		        case Activity.RESULT_OK:
		            Log.d("BILLING", "purchase was successfully sent to server");
		            
	        		CInAppPurchaseAOS.onItemQueryComplete();
		            break;
		        // 구매 취소 
		        case Activity.RESULT_CANCELED:
		            Log.d("BILLING", "user canceled purchase");
		            
		            CInAppPurchaseAOS.onDlgPurchaseCancel();
		            break;
		        // 구매 실패 
		        default:
		            Log.d("BILLING", "purchase failed");
		            
		            CInAppPurchaseAOS.onError(0, 2);
		            break;
		        }
		    }
	}	

	private Handler 			m_Handler;

    IInAppBillingService 		mService;
	private boolean 			m_bBuying = false;
	/**
	 * The two static strings are read by BillingObserver's restore handler, and every restore
	 * response resets both to empty.
	 */
	public static String 		m_strItemAuthId = "";
	public static String 		m_strBillingRecvData = "";
	private boolean 			m_bItemAuth = false;
	private String 				m_strAID;
	private Context 			mContext;
	
	/**
	 * Maps purchase responses onto the same CInAppPurchaseAOS callbacks as onActivityResult, and
	 * restore responses onto the item-auth callbacks.
	 */
	private class BillingObserver extends PurchaseObserver
	{
	    public BillingObserver(Handler handler) 
	    {
	        super(CGlobalActivity.this, handler);
	    }

	    @Override
	    public void onBillingSupported(boolean supported) 
	    {
	        Log.d("BILLING", "supported: " + supported);
	    }

	    @Override
	    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload)
	    { 
	        Log.d("BILLING", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
	    }

	    @Override
	    public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode)
	    {
	        Log.d("BILLING", request.mProductId + ": " + responseCode);
	        if (responseCode == Consts.ResponseCode.RESULT_OK) 
	        {
	            Log.d("BILLING", "purchase was successfully sent to server");
        		CInAppPurchaseAOS.onItemQueryComplete();
	        } 
	        else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
	        {
	            Log.d("BILLING", "user canceled purchase");
	            
	            CInAppPurchaseAOS.onDlgPurchaseCancel();
	        }
	        else
	        {
	            Log.d("BILLING", "purchase failed");
	            
	            CInAppPurchaseAOS.onError(0, 2);
	        }
	    }

	    @Override
	    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
	    {
	        if(responseCode == Consts.ResponseCode.RESULT_OK)
	        {
                boolean bAlreadyPurchase = false;
                
                try 
                {
                	// Both strings must be non-empty, or the check ends as not purchased. Example:
                	// orders [{"productId":"gold","purchaseState":0}] with auth id "gold"
                	// succeeds, while purchaseState 1 fails.
                	if(m_strBillingRecvData.length() > 0 && m_strItemAuthId.length() > 0)
                	{
                        JSONObject json = new JSONObject(m_strBillingRecvData);
                        JSONArray records = json.getJSONArray("orders");
                        
                        for(int i=0; i<records.length(); i++)
                        {
                        	int purchaseState = records.getJSONObject(i).getInt("purchaseState");
                        	String purchaseId = records.getJSONObject(i).getString("productId");
                        	if((m_strItemAuthId.equals(purchaseId)) && (purchaseState == 0))
                        	{
                        		bAlreadyPurchase = true;
                        		break;
                        	}
                        }
                	}
                } 
                catch(JSONException e) 
                {
                	
                }

                m_strItemAuthId = "";
                m_strBillingRecvData = "";

                if(bAlreadyPurchase == true)
                {
                	CInAppPurchaseAOS.onItemAuthSucceeded();
                }
                else
                {
                	CInAppPurchaseAOS.onItemAuthFailed();
                }
	        }
	        else if(responseCode == Consts.ResponseCode.RESULT_ERROR || responseCode == Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE)
	        {
                m_strItemAuthId = "";
                m_strBillingRecvData = "";
                
        		CInAppPurchaseAOS.onItemAuthError(0, 0);
	        }
	        else
	        {
                m_strItemAuthId = "";
                m_strBillingRecvData = "";

	        	CInAppPurchaseAOS.onItemAuthFailed();
	        }
	    }
	}
	
	/**
	 * mService holds the binder interface only between connect and disconnect; billing calls made
	 * outside that window have no service.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		// mService 초기화 (서비스 연결이 IInAppBillingService와 연결가능하도록 함.) 
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {

			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
};
