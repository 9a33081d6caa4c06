/*
 * Lets the user pick one of four payment options and starts the matching payment flow. payMethod
 * holds the choice: 0 Google, 1 Visa, 2 Mastercard, 3 PayBy. The row click handlers keep the four
 * radio buttons exclusive and set payMethod. On submit, 0 goes to GooglePayHelper, while the
 * others request a new order from the server and, when it returns a pay URL, open TGPayByActivity
 * with the order data and close this screen. Errors are reported to TGameSDK.mPayCallback, which
 * is then cleared, and the screen closes; a touch outside llPay also closes it.
 */
package ai.infinity.game.sdk.ui;

import app.model.PaymentInfo;
import app.model.PaymentResponse;
import app.callback.ResultCallback;
import app.network.ApiEndpoints;
import app.network.HttpClient;
import app.billing.GooglePayHelper;

import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.pay.OrderInfo;
import ai.infinity.game.api.callback.TGPayResultCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bishopsoft.Presto.SDK.Presto;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TGPaymentMethodActivity extends Activity {

	public LinearLayout llAll;
	public LinearLayout llPay;
	public RadioButton rbGoogle;
	public RelativeLayout llGoogle;
	public RadioButton rbVisa;
	public RelativeLayout llVisa;
	public RadioButton rbMastercard;
	public RelativeLayout llMastercard;
	public RadioButton rbPayby;
	public RelativeLayout llPayby;
	public Button btSubmit;

	public String mSkuId;
	public String mCurrency;

	/**
	 * Starts at 0, so submitting without tapping a row uses Google payment.
	 */
	public int payMethod = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Presto.getNS("05D122204E25792C9DF04E277856988F"));
		// Plays the enter animation; finish supplies the matching exit animation.
		overridePendingTransition(Presto.getNS("CD766B6D6D21383949EA6BA7A5A0CDF0"), 0);
		initParameters();
		initView();
	}

	public void initParameters(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSkuId = bundle.getString("skuId");
			mCurrency = bundle.getString("currency");
		}
	}

	private void initView() {
		llAll = this.findViewById(Presto.getNS("5FFEB6A9851FA6391FA15CFBF13078E2"));
		llPay = this.findViewById(Presto.getNS("336E37694ED80EF58C539A26417BF189"));
		rbGoogle = this.findViewById(Presto.getNS("2F3934B5556C1EB7B83714476E8CB8B1"));
		llGoogle = this.findViewById(Presto.getNS("07BD78A7C4FD3C50CC7D6B2ECA36B60E"));
		rbVisa = this.findViewById(Presto.getNS("F5982FA3CFADA64FD426D86EB5C7554F"));
		llVisa = this.findViewById(Presto.getNS("3936568E8E4B331814108640DBC2D627"));
		rbMastercard = this.findViewById(Presto.getNS("170294D9E068BF9C9518F8C8D03B54AF"));
		llMastercard = this.findViewById(Presto.getNS("D4754E65A42DD8E1B1A9961D9B0ED69E"));
		rbPayby = this.findViewById(Presto.getNS("6DDC8DE17A3186778931B2150D95E287"));
		llPayby = this.findViewById(Presto.getNS("01331963EC9FBBB3205B51C829410506"));
		btSubmit = this.findViewById(Presto.getNS("364BB7CCE433463654CCC8B4B6AFB4CE"));

		llGoogle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row handler checks its own radio button and unchecks the other three by
				// hand, then sets payMethod to that row's code; tapping an already checked row
				// changes nothing.
				if (!rbGoogle.isChecked()) {
					rbGoogle.setChecked(true);
					rbVisa.setChecked(false);
					rbMastercard.setChecked(false);
					rbPayby.setChecked(false);
					payMethod = 0;
				}
			}
		});

		llVisa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rbVisa.isChecked()) {
					rbGoogle.setChecked(false);
					rbVisa.setChecked(true);
					rbMastercard.setChecked(false);
					rbPayby.setChecked(false);
					payMethod = 1;
				}
			}
		});

		llMastercard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rbMastercard.isChecked()) {
					rbGoogle.setChecked(false);
					rbVisa.setChecked(false);
					rbMastercard.setChecked(true);
					rbPayby.setChecked(false);
					payMethod = 2;
				}
			}
		});

		llPayby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rbPayby.isChecked()) {
					rbGoogle.setChecked(false);
					rbVisa.setChecked(false);
					rbMastercard.setChecked(false);
					rbPayby.setChecked(true);
					payMethod = 3;
				}
			}
		});

		btSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (payMethod){
					case 0: //Google支付
						// The helper receives this activity, the sku and a callback; that callback
						// forwards the result to mPayCallback once and closes this screen.
						new GooglePayHelper(TGPaymentMethodActivity.this, mSkuId,new TGPayResultCallback() {
							@Override
							public void onResult(TGResult result, OrderInfo orderInfo) {
								if (TGameSDK.mPayCallback != null) {
									TGameSDK.mPayCallback.onResult(result,orderInfo);
									TGameSDK.mPayCallback = null;
								}
								TGPaymentMethodActivity.this.finish();
							}
						});
						break;

					// Visa and Mastercard both request the order with method 1, while PayBy uses
					// method 0.
					case 1: //Visa 或 Mastercard 支付
					case 2:
						newPayOrder(1);
						break;

					case 3: //PayBy 支付
						newPayOrder(0);
						break;
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On ACTION_DOWN outside llPay the screen finishes, but the event is still dispatched;
		// other actions go first to the window, then to onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if(isShouldFinish(v,event)){
				this.finish();
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Bounds are strict, so a touch exactly on an edge counts as outside. Example: llPay at
	 * (0,800) sized 1080x600 gives y=700 → true (finish), and y=1000 → false.
	 */
	public boolean isShouldFinish(View v, MotionEvent event) {
		int[] loc = {0,0};
		llPay.getLocationInWindow(loc);
		int left = loc[0];
		int top = loc[1];
		int bottom = top + llPay.getHeight();
		int right = left + llPay.getWidth();
		if(event.getX()>left && event.getX()<right && event.getY()>top && event.getY()<bottom){
			return false;
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish call, so each way out of this screen plays the exit animation.
		overridePendingTransition(0,Presto.getNS("D895E25BEE1EE64D3E55781A9A9E2001"));
	}

	public void newPayOrder(int type){
		// Disabled while the request is in flight to stop duplicate orders, then re-enabled on any
		// result.
		btSubmit.setEnabled(false);
		newPayOrder(mSkuId, mCurrency, type, new ResultCallback() {
			@Override
			public void onResult(TGResult result, PaymentInfo paymentInfo) {
				btSubmit.setEnabled(true);
				if(result.isSuccessful()){
					// SUCCEED is only sent with a response whose data has a non-empty pay URL, so
					// paymentInfo is set here.
					String url = paymentInfo.getPayUrl();
					String orderRef = paymentInfo.getOrderRef();
					String orderId = paymentInfo.getOrderId();
					toPayby(url,orderRef,orderId);
				}else{
					if (TGameSDK.mPayCallback != null) {
						TGameSDK.mPayCallback.onResult(result,null);
						TGameSDK.mPayCallback = null;
					}
					TGPaymentMethodActivity.this.finish();
				}
			}
		});

	}

	public void newPayOrder(String skuId,String currency, int payType, final ResultCallback payResultCallback){

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("env", TGameSDK.PAY_ENV);
		params.put("sku", skuId);
		params.put("currency", currency);
		// The server receives the pay environment, sku, currency and the method code chosen in the
		// submit switch.
		params.put("method", payType);

		HttpClient.ApiCallback apiCallback = new HttpClient.ApiCallback() {
			@Override
			public void requestSuccess(String body) {
				PrefsStore prefsStore = new PrefsStore();
				PaymentResponse paymentResponse = PaymentResponse.parse(body);
				// A body that PaymentResponse cannot parse is reported as DATA_EXCEPTIONS.
				if(paymentResponse == null){
					if(payResultCallback!=null){
						payResultCallback.onResult(TGResults.DATA_EXCEPTIONS,null);
					}
				}else{
					if(paymentResponse.getCode() == 0){ //获取订单成功
						// Code 0 without data or with an empty pay URL is reported as UNKNOWN.
						if(paymentResponse.getData()!=null && !TextUtils.isEmpty(paymentResponse.getData().getPayUrl())){
							payResultCallback.onResult(TGResults.SUCCEED,paymentResponse.getData());
						}else{
							if(payResultCallback!=null){
								payResultCallback.onResult(TGResults.UNKNOWN,null);
							}
						}
					}else if(paymentResponse.getCode() == 922){
						prefsStore.setUserId("");
						prefsStore.setAccessToken("");
						prefsStore.setRefreshToken("");
						prefsStore.setExpireTime(-1);
						prefsStore.setLoginType(0);
						TGameSDK.loginExpired();
						if(payResultCallback!=null){
							payResultCallback.onResult(TGResults.UNAUTHORIZE,null);
						}
					}else if(paymentResponse.getCode() == 924){
						prefsStore.setUserId("");
						prefsStore.setAccessToken("");
						prefsStore.setRefreshToken("");
						prefsStore.setExpireTime(-1);
						prefsStore.setLoginType(0);
						TGameSDK.accountKickedCallback();
						if(payResultCallback!=null){
							payResultCallback.onResult(TGResults.UNAUTHORIZE,null);
						}
					}else if(paymentResponse.getCode() == 921){
						prefsStore.setUserId("");
						prefsStore.setExpireTime(-1);
						prefsStore.setAccessToken("");
						prefsStore.setRefreshToken("");
						prefsStore.setLoginType(0);
						String message = paymentResponse.getMsg();
						if (!TextUtils.isEmpty(message)) {
							// Backslashes are stripped so escaped JSON parses. Example:
							// {\"reason\":\"r\",\"expired\":10} becomes
							// {"reason":"r","expired":10}, which gives forbiddenCallback(10, "r").
							// A missing key leaves expired at 0 or reason null.
							message = message.replace("\\", "");
							long expired = 0;
							String reason = null;
							try {
								JSONObject messageJson = new JSONObject(message);
								if (messageJson.has("reason")) {
									reason = messageJson.getString("reason");
								}
								if (messageJson.has("expired")) {
									expired = messageJson.getLong("expired");
								}
								TGameSDK.forbiddenCallback(expired, reason);
							} catch (JSONException e) {
								// If the message does not parse, forbiddenCallback is skipped, but
								// FORBIDDEN is still reported below.
								SdkLogger.log("forbiddenCallback==JSONException=====" + e);
								e.printStackTrace();
							}
						}
						if(payResultCallback!=null){
							payResultCallback.onResult(TGResults.FORBIDDEN,null);
						}
					}else{
						if(payResultCallback!=null){
							// Any other code passes the server's code and message through as a
							// custom result.
							payResultCallback.onResult(TGResults.CUSTOM(paymentResponse.getCode(),paymentResponse.getMsg()),null);
						}
					}
				}
			}

			@Override
			public void requestFailure(TGResult result) {
				if(payResultCallback!=null){
					payResultCallback.onResult(result,null);
				}
			}

			// Reports NOT_NETWORK when no connection is available.
			public void requestNoConnect() {
				if(payResultCallback!=null){
					payResultCallback.onResult(TGResults.NOT_NETWORK,null);
				}
			}
		};

		HttpClient httpClient = new HttpClient();
		httpClient.request(ApiEndpoints.orderNewPaybyUrl(),params,apiCallback);
	}

	/**
	 * The bundle keys match the ones TGPayByActivity.initParameters reads; finishing here means
	 * back navigation does not return to this picker.
	 */
	public void toPayby(String url,String orderRef,String orderId){
		Bundle bundle = new Bundle();
		bundle.putString("url",url);
		bundle.putString("orderRef",orderRef);
		bundle.putString("orderId",orderId);
		bundle.putString("skuId",mSkuId);
		bundle.putString("currency",mCurrency);
		Intent intent = new Intent(TGPaymentMethodActivity.this,TGPayByActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

}
