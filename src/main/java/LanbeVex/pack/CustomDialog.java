/*
 * Builds a dialog with a vertical layout that holds a WebView loading the URL and one button below
 * it. The Builder setters only store values, in any order. create reads them once, so calling a
 * setter afterwards does not change a dialog that was already made.
 */
package LanbeVex.pack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog with a title, the page at a URL and one positive button.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context 							m_Context;
		private String 								m_strUrl;
		private String 								m_strTitle;
		private String 								m_strPositiveText;
		private DialogInterface.OnClickListener 	m_PositiveListener;

		public Builder(Context context) {
			m_Context = context;
		}

		public Builder setUrl(String strUrl) {
			m_strUrl = strUrl;
			return this;
		}

		public Builder setTitle(String strTitle) {
			m_strTitle = strTitle;
			return this;
		}

		public Builder setPositiveButton(String strText, DialogInterface.OnClickListener listener) {
			m_strPositiveText = strText;
			m_PositiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The variable is final so that the button's click listener below can pass this same
			// dialog to the positive listener.
			final CustomDialog dialog = new CustomDialog(m_Context);
			dialog.setTitle(m_strTitle);

			LinearLayout layout = new LinearLayout(m_Context);
			layout.setOrientation(LinearLayout.VERTICAL);

			WebView web = new WebView(m_Context);
			web.loadUrl(m_strUrl);
			// A height of 0 with a weight of 1 gives the WebView all the height the button leaves
			// free, which keeps the button on screen under a page of any length.
			layout.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.f));

			Button button = new Button(m_Context);
			button.setText(m_strPositiveText);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A click does not close the dialog by itself. Closing is left to the
					// listener, which receives the dialog and BUTTON_POSITIVE.
					m_PositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			layout.addView(button);

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
