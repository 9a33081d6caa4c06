/*
 * Shows an agreement page, loaded from the "url" extra, in a WebView inside a panel sized to the
 * screen. It reports the user's choice through the static TGameSDK.agreementCallback. The accept
 * button sets acceptance, reports SUCCEED and clears the callback. Closing any other way, by a tap
 * outside the panel or the back key, reaches onDestroy, which reports UNKNOWN. Because each report
 * clears the callback, the second path finds it null. finish is overridden so that every close
 * plays the exit animation.
 */
package ai.infinity.game.sdk.ui;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.callback.TGResultCallback;
import ai.infinity.game.api.result.TGResults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bishopsoft.Presto.SDK.Presto;

public class TGAgreementActivity extends Activity {
    public ProgressBar progressBar;
    public LinearLayout llAll;
    public LinearLayout llAgreement;
    public WebView webView;
    public Button btAccept;
    /**
     * Comes from the "url" extra; when it is null or empty, nothing is loaded and the panel stays
     * blank.
     */
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout, the animations and the view ids are looked up at runtime from key strings
        // through getNS, not through R constants.
        setContentView(Presto.getNS("F63F0282C2969CDE580F4791DFD7D497"));
        overridePendingTransition(Presto.getNS("CD766B6D6D21383949EA6BA7A5A0CDF0"), 0);

        init();
    }

    private void init() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        progressBar = findViewById(Presto.getNS("25068C52A3C56E8298EB7669550908DF"));
        llAll = findViewById(Presto.getNS("5FFEB6A9851FA6391FA15CFBF13078E2"));
        llAgreement = findViewById(Presto.getNS("EED4A40AA085411E1DF83152D49ADB76"));
        webView = findViewById(Presto.getNS("2FA1C3DD5EF36C2A6398F25BFBFEC517"));
        btAccept = findViewById(Presto.getNS("9EED30E90EF0F011A479CD034009EA74"));

        // Landscape example: a 2400x1080 screen at density 2.75 gives a width of 2400 - 330 = 2070
        // and a height of 1080 - 165 = 915. In portrait the height is computed with integer
        // division first, so 1000 gives 333 * 2 = 666. Any other orientation value keeps the
        // layout's own size.
        int orientation = this.getResources().getConfiguration().orientation;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llAgreement.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            layoutParams.width = widthPixels - dip2px(this, 120);
            layoutParams.height = heightPixels - dip2px(this, 60);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            layoutParams.width = widthPixels - dip2px(this, 60);
            layoutParams.height = heightPixels / 3 * 2;
        }

        llAgreement.setLayoutParams(layoutParams);


        // Applied before loadUrl, so JavaScript, DOM storage and the no-cache mode already hold
        // for the first page load.
        settings();

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // Hides the bar at 100 and shows it again when a new load reports a lower value.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // 加载完成时隐藏进度条，否则显示并更新进度
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {

                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        btAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback runs, so onDestroy sees the agreement as accepted and
                // does not send a second, UNKNOWN result.
                acceptance = true;
                if (TGameSDK.agreementCallback != null) {
                    TGameSDK.agreementCallback.onResult(TGResults.SUCCEED);
                    TGameSDK.agreementCallback = null;
                }

                finish();
            }
        });

    }

    /**
     * Rounds to the nearest pixel: 60 dp at density 2.75 gives 165.5, which truncates to 165.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean acceptance = false;

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, Presto.getNS("D895E25BEE1EE64D3E55781A9A9E2001"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Blanks and clears the page, then detaches the view before destroy, since destroy expects
        // a WebView that is no longer attached to a parent.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        // Covers every close other than the accept button.
        if (TGameSDK.agreementCallback != null && !acceptance) {
            TGameSDK.agreementCallback.onResult(TGResults.UNKNOWN);
            TGameSDK.agreementCallback = null;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested against the panel. A press outside it finishes the activity,
        // and the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldFinish(v, ev)) {
                finish();
            }

            return super.dispatchTouchEvent(ev);
        } else {// 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    /**
     * The view argument is unused. The event's x and y are compared with the panel's position in
     * the window using strict bounds, so a press exactly on an edge, such as x equal to left,
     * counts as outside and closes the page.
     */
    public boolean isShouldFinish(View view, MotionEvent event) {
        int[] loc = {0, 0};
        llAgreement.getLocationInWindow(loc);
        int left = loc[0];
        int top = loc[1];
        int bottom = top + llAgreement.getHeight();
        int right = left + llAgreement.getWidth();
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Fits the page to the panel in a single column with zoom disabled, and enables JavaScript,
     * DOM storage and geolocation.
     */
    public void settings() {
        // 设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        /***
         * 为 WebView 获取设置，比如是否支持 js、是否支持缩放等
         */
        WebSettings webSettings = webView.getSettings();
        // 设置是否支持缩放（主要）
        webSettings.setSupportZoom(false);
        // 设置是否显示缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 不使用宽视口
        webSettings.setUseWideViewPort(false);


        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否显示缩放控件
        webSettings.setDisplayZoomControls(false);
        // 打开js支持
        webSettings.setJavaScriptEnabled(true);
        // 设置是否使用domStorge接口, 对于需要传递参数的url，必须开启DOM Storage缓存
        webSettings.setDomStorageEnabled(true);
        // 设置是否起用地理定位
        webSettings.setGeolocationEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否应该下载图片资源

        webSettings.setBlockNetworkImage(false);
    }
}
