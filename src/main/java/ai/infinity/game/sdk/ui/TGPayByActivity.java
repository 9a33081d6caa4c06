/*
 * Shows a payment page in a WebView for one order and works out, by polling the server, whether
 * that order was paid. initParameters builds mOrderInfo from the launching Intent with status "0",
 * then init loads the page's url. When the page navigates to a URL containing "result?",
 * delayedQueryOrder waits 1500 ms and calls queryOrder, which replaces mOrderInfo and may schedule
 * itself again. onDestroy cancels any pending poll and reports the last known order to
 * TGameSDK.mPayCallback, then clears that callback so it is not invoked again.
 */
package ai.infinity.game.sdk.ui;

import app.sdk.util.ActivityFinisher;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.pay.OrderInfo;
import ai.infinity.game.api.callback.TGPayResultCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bishopsoft.Presto.SDK.Presto;

@SuppressLint("SetJavaScriptEnabled")
public class TGPayByActivity extends Activity{

	public ProgressBar progressBar;
	public WebView webView;

	public String url;
	public String orderRef;
	public String orderId;
	public String mSkuId;
	public String mCurrency;

	public OrderInfo mOrderInfo;

	/**
	 * Created on the thread that builds the activity, so the posted polls run on that thread's
	 * looper, and onDestroy can cancel them all at once.
	 */
	public Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout resource id is resolved through Presto.getNS, as are the view ids looked up
		// in init.
		setContentView(Presto.getNS("29B0BF74A7285BDFA36A9E8EE611E5E4"));
		// Must run before init, because init loads the url read here; without extras, url and
		// mOrderInfo stay null.
		initParameters();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued polls so that queryOrder does not start after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		// An order still at status "0" was not paid, so the page reports no success for it.
		if(mOrderInfo!=null && !"0".equals(mOrderInfo.getStatus())){
			// The callback is nulled right after use, so a second destroy or another screen cannot
			// report the same payment twice.
			if (TGameSDK.mPayCallback != null) {
				TGameSDK.mPayCallback.onResult(TGResults.SUCCEED,mOrderInfo);
				TGameSDK.mPayCallback = null;
			}
		}else{
			if (TGameSDK.mPayCallback != null) {
				// Reached when no extras were given or polling never moved the status off "0",
				// which reports UNKNOWN with no order.
				TGameSDK.mPayCallback.onResult(TGResults.UNKNOWN,null);
				TGameSDK.mPayCallback = null;
			}
		}
		if (webView != null) {
			// A blank page is loaded and history cleared before the view is detached from its
			// parent and destroyed; the field is then nulled so later code sees no WebView.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	public void initParameters(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Status "0" marks the order as not yet confirmed; onDestroy and queryOrder both test
			// for it.
			mOrderInfo = new OrderInfo();

			url = bundle.getString("url");
			orderRef = bundle.getString("orderRef");
			orderId = bundle.getString("orderId");
			mSkuId = bundle.getString("skuId");
			mCurrency = bundle.getString("currency");

			mOrderInfo.setCurrency(mCurrency);
			mOrderInfo.setOrderRef(orderRef);
			mOrderInfo.setOrderId(orderId);
			mOrderInfo.setSku(mSkuId);
			mOrderInfo.setStatus("0");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		progressBar = findViewById(Presto.getNS("25068C52A3C56E8298EB7669550908DF"));
		webView = findViewById(Presto.getNS("2FA1C3DD5EF36C2A6398F25BFBFEC517"));
		settings();
		webView.loadUrl(url);
		initWebClient();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if hidden and moves it
				// to the new progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);// 加载完网页进度条消失
				} else {
					if (View.INVISIBLE == progressBar.getVisibility()) {// 开始加载网页时显示进度条
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 设置属性
	 */
	public void settings() {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);                     //禁用缩放
		webSettings.setBuiltInZoomControls(false);              //隐藏缩放控件
		webSettings.setUseWideViewPort(false);                  //不使用宽视口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    //设置布局,单列
		webSettings.setLoadWithOverviewMode(true);              //默认加载完成后缩放到页面大小
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);            // 设置可以支持js解析
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);            // 开启地理定位
		// LOAD_NO_CACHE makes every load go to the network instead of the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBlockNetworkImage(false);

		// Page JavaScript reaches the ActivityFinisher through the name "obj".
		webView.addJavascriptInterface(new ActivityFinisher(this), "obj");

	}

	/**
	 * 初始化WebView
	 */
	@SuppressWarnings("all")
	public void initWebClient() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String newurl) {
				// Returning false lets the WebView load every URL itself; a URL containing
				// "result?" also starts a poll chain, one per such navigation.
				if(!TextUtils.isEmpty(newurl)){
					if(newurl.contains("result?")){
						delayedQueryOrder();
					}
				}
				return false;
			}
		});
	}

	public void delayedQueryOrder(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				queryOrder();
			}
		}, 1500);
	}

	public void queryOrder(){
		TGameSDK.orderQuery(this, orderId, new TGPayResultCallback() {
			@Override
			public void onResult(TGResult result, OrderInfo orderInfo) {
				// A failed query or a null order is dropped without rescheduling, so polling stops
				// there.
				if(result.isSuccessful() && orderInfo!=null){
					mOrderInfo = orderInfo;
					// Example: checked 1 with status "0" sets status "2", and onDestroy then
					// reports SUCCEED; checked not 1 with status "0" on a live screen polls again
					// 1500 ms later.
					if(mOrderInfo.getChecked() == 1){ //如果交易已完成，但订单状态未明
						if("0".equals(mOrderInfo.getStatus())){ //如果有后台判断订单状态明确后就不再跟改订单状态
							mOrderInfo.setStatus("2");
						}
					}else{
						if("0".equals(mOrderInfo.getStatus()) && !isDestroyed()){//交易未完成且订单状态未确定时
							delayedQueryOrder();
						}
					}
				}
			}
		});
	}
	
}
