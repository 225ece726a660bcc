package LanbeVex.pack;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens Twitter's authentication page. The page that shows the PIN (<code>…</code>) is handed,
 * as HTML, to CTwitterAOS.TestAuth, which exchanges the PIN and dismisses this dialog.
 */
class TwitterDialog extends Dialog {

	public TwitterDialog(Activity activity, String strUrl) {
		super(activity);

		WebView web = new WebView(activity);
		web.getSettings().setJavaScriptEnabled(true);
		web.addJavascriptInterface(new CHtmlReader(), "HTMLOUT");
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String strPageUrl) {
				view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
			}
		});
		web.loadUrl(strUrl);

		setContentView(web);
	}

	class CHtmlReader {
		@JavascriptInterface
		public void processHTML(String strHtml) {
			if(strHtml.contains("<code>")) {
				CTwitterAOS.TestAuth(strHtml);
			}
		}
	}
}
