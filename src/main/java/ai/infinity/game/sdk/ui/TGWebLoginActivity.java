/*
 * Shows the grant page in a WebView and watches each navigation for a URL with authCode. That URL
 * goes to TGameSDK.clientAuthLogin inside an Intent, and the answered flag keeps the later
 * onDestroy from sending a second, failed result.
 */
package ai.infinity.game.sdk.ui;

import app.network.ApiEndpoints;

import ai.infinity.game.api.TGameSDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the web grant page for a client login. The page that carries authCode is handed to
 * TGameSDK.clientAuthLogin; closing the page without it reports AUTHORIZE_FAILED.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TGWebLoginActivity extends Activity {

    public WebView webView;
    public boolean answered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && Uri.parse(url).getQueryParameter("authCode") != null) {
                    // Set before finish, because finish leads to onDestroy, which would otherwise
                    // call clientAuthLogin(null) after a success.
                    answered = true;
                    TGameSDK.clientAuthLogin(new Intent().setData(Uri.parse(url)));
                    finish();
                    // Returning true stops the WebView from loading the code URL; any URL without
                    // authCode returns false and loads normally.
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        // mAppId is read when the screen is created, so the page uses whatever the last init
        // stored.
        webView.loadUrl(ApiEndpoints.webUrl() + "/grant?appId=" + TGameSDK.mAppId
                + "&scope=userinfo | friends&packageName=" + getPackageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!answered) {
            TGameSDK.clientAuthLogin(null);
        }
        webView.destroy();
    }
}
