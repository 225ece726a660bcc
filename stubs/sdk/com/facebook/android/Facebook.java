// Stand-in for the old Facebook Android SDK, with no network. Sign-in is a screen started for
// result; its result, handed back through authorizeCallback, opens or refuses the session. Posts
// are kept here and answered with an id, and need a session.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {
	public static final int AUTHORIZE_REQUEST_CODE = 32665;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public final List<Bundle> posts = new ArrayList<Bundle>();
	private final String appId;
	private DialogListener authorizeListener;
	private boolean sessionValid;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize2(Activity activity, String[] permissions, DialogListener listener) {
		authorizeListener = listener;
		Intent intent = new Intent("com.facebook.android.AUTHORIZE");
		intent.putExtra("client_id", appId);
		intent.putExtra("scope", String.join(",", permissions));
		activity.startActivityForResult(intent, AUTHORIZE_REQUEST_CODE);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_REQUEST_CODE || authorizeListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			sessionValid = true;
			authorizeListener.onComplete(data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			authorizeListener.onCancel();
		} else {
			authorizeListener.onError(new DialogError("sign-in failed", resultCode, null));
		}
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (!sessionValid) {
			throw new IOException("no session: sign in first");
		}
		posts.add(params);
		return "{\"id\":\"" + posts.size() + "\"}";
	}

	public String logout(Context context) throws IOException {
		sessionValid = false;
		return "true";
	}
}
