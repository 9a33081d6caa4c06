/*
 * Parses a payment reply into code, msg and a PaymentInfo with order id, reference and payment
 * URL. parse reads the outer fields and passes "data" to parsePaymentInfo. Null or empty input and
 * malformed top-level JSON return null. A mistyped field inside data drops only the PaymentInfo
 * and leaves data null.
 */
package app.model;

import app.response.ActionResponse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponse extends ActionResponse {
    public PaymentInfo data;

    public static PaymentInfo parsePaymentInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Keys are copied only when present, so {} yields a PaymentInfo with all three
                // fields null rather than a null result.
                PaymentInfo paymentInfo = new PaymentInfo();
                if (jsonObject.has("orderRef")) {
                    paymentInfo.setOrderRef(jsonObject.getString("orderRef"));
                }
                if (jsonObject.has("orderId")) {
                    paymentInfo.setOrderId(jsonObject.getString("orderId"));
                }
                if (jsonObject.has("payUrl")) {
                    paymentInfo.setPayUrl(jsonObject.getString("payUrl"));
                }
                return paymentInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PaymentResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                PaymentResponse paymentResponse = new PaymentResponse();
                if (jsonObject.has("code")) {
                    paymentResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    paymentResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // A data value that is not an object throws, and the catch below turns the
                    // whole reply into null.
                    PaymentInfo paymentInfo = parsePaymentInfo(jsonObject.getJSONObject("data"));
                    if (paymentInfo != null) {
                        paymentResponse.setData(paymentInfo);
                    }
                }
                return paymentResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setData(PaymentInfo data) {
        this.data = data;
    }

    public PaymentInfo getData() {
        return data;
    }
}
