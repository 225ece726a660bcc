/*
 * Shows a banner ad over the game screen and reports its loaded size to native code. Init must run
 * first: it adds a full-screen, right-aligned LinearLayout on top of the activity's content, and
 * later calls use that layout. SetShow posts work to the shared handler that builds the Mobclix
 * banner on first use and then shows or hides the whole layout. Destroy, also posted, empties the
 * layout and tears the banner down. All of this works on static fields, so there is one banner per
 * process.
 */
package com.engine.ss;

import LanbeVex.pack.LanbeVexActivity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

class CAdvertisementAOS
{
	static
	{
		// Runs once, when the class is first used, so that the native OnAdResult can bind.
		System.loadLibrary("S");
	}
	
	private static CAdvertisementAOS		m_Instance;

	private static MobclixAdView 			m_MobClixView;
	private static LanbeVexActivity			m_Activity;

	private static LinearLayout				m_Layout;

	private static CNativeBridge			m_NativeBridge;

	 public static void Init(LanbeVexActivity Activity, CNativeBridge NativeBridge)
	{
		// These are replaced on every call, but the layout is only created on the first call, so
		// it stays attached to the first activity.
		m_Activity = Activity;
		m_NativeBridge = NativeBridge;

		if (m_Instance == null)
		{
			m_Instance = new CAdvertisementAOS();

			//! MobClix
			m_Layout = new LinearLayout(m_Activity);
	    	m_Layout.setGravity(Gravity.RIGHT);
			LayoutParams Params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			m_Activity.addContentView(m_Layout, Params);
		}
	}

	public	static void Destroy()
	{
		CHanlder.m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The layout is emptied before the banner is destroyed. m_Instance stays set, so a
				// later SetShow builds a new banner in the same layout.
				m_Layout.removeAllViews();

				//! Mobclix
				if (m_MobClixView != null)
				{
					m_MobClixView.pause();
					m_MobClixView.destroy();
					m_MobClixView = null;
				}
			}
		});

	}

	public static void SetShow(final boolean bShow)
	{
		CHanlder.m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_Instance == null)
				{
					Log.d("SSprint", "CAdvertisement isn't init");
				}
				else
				{
					
					// The banner is created once and reused. SetShow(false) only hides the layout
					// and does not free the banner.
					if (m_MobClixView == null)
					{
						m_MobClixView = new MobclixMMABannerXLAdView(m_Activity);
						m_MobClixView.addMobclixAdViewListener(new CMobclixListener());

						m_Layout.addView(m_MobClixView);
					}

					m_Layout.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

	public static class CMobclixListener implements MobclixAdViewListener
	{
		@Override
		public void onSuccessfulLoad(MobclixAdView view)
		{
			// The size reported is the view's size at the time it loads. Setting it VISIBLE undoes
			// a GONE set earlier by onOpenAllocationLoad.
			m_NativeBridge.OnAdBannerSize(view.getWidth(), view.getHeight());
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void	onFailedLoad(MobclixAdView view, int ErrorCode)
		{
		}

		@Override
		public void	onAdClick(MobclixAdView view)
		{
		}

		@Override
		public void onCustomAdTouchThrough(MobclixAdView mobclixAdView, String url)
		{

		}
		
		@Override
		public String keywords()
		{
			return null;
		}
		
		@Override
		public String query()
		{
			return null;
		}
		
		@Override
		public boolean onOpenAllocationLoad(MobclixAdView view, int ErrorCode)
		{
			// Only -10100 returns true, after the view is hidden with GONE. -750 and every other
			// code return false and leave the view as it is.
			boolean bRet = false;

			if (ErrorCode == -750)
				bRet = false;
			else if (ErrorCode == -10100)
			{
				view.setVisibility(View.GONE);
				bRet = true;
			}
			
			return bRet;
		}
	}
	
	static public native void OnAdResult(int Result);
}
