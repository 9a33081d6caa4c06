/*
 * Parses an order reply into code, msg and an OrderInfo. parse reads the outer fields and passes
 * "data" to parseOrderInfo. That method copies the order id, reference, environment, sku, amount,
 * timestamps, status and currency as strings, plus an integer checked flag. Absent keys leave
 * OrderInfo fields unset. A JSONException in parseOrderInfo drops only data, and one in parse
 * returns null.
 */
package app.model;

import ai.infinity.game.api.bean.pay.OrderInfo;

import android.text.TextUtils;

import app.response.ActionResponse;

import com.bishopsoft.Presto.SDK.Presto;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse extends ActionResponse {
    public OrderInfo data;

    public static OrderInfo parseOrderInfo(JSONObject jsonObject) {
        // The key for the checked field comes from Presto.getS at runtime rather than from a
        // literal. It is computed on every call, even when jsonObject is null, before any parsing
        // happens.
        String checkedKey = Presto.getS("6A2F93F665D63277C20100F59216540F");
        if (jsonObject != null) {
            try {
                OrderInfo orderInfo = new OrderInfo();
                if (jsonObject.has("orderId")) {
                    orderInfo.setOrderId(jsonObject.getString("orderId"));
                }
                if (jsonObject.has("orderRef")) {
                    orderInfo.setOrderRef(jsonObject.getString("orderRef"));
                }
                if (jsonObject.has("env")) {
                    orderInfo.setEnv(jsonObject.getString("env"));
                }
                if (jsonObject.has("sku")) {
                    orderInfo.setSku(jsonObject.getString("sku"));
                }
                if (jsonObject.has("amount")) {
                    // amount and the time fields are read with getString and stored without
                    // numeric parsing or validation.
                    orderInfo.setAmount(jsonObject.getString("amount"));
                }
                if (jsonObject.has("createTime")) {
                    orderInfo.setCreateTime(jsonObject.getString("createTime"));
                }
                if (jsonObject.has("payTime")) {
                    orderInfo.setPayTime(jsonObject.getString("payTime"));
                }
                if (jsonObject.has("cancelTime")) {
                    orderInfo.setCancelTime(jsonObject.getString("cancelTime"));
                }
                if (jsonObject.has("status")) {
                    orderInfo.setStatus(jsonObject.getString("status"));
                }
                if (jsonObject.has("currency")) {
                    orderInfo.setCurrency(jsonObject.getString("currency"));
                }
                if (jsonObject.has(checkedKey)) {
                    // The checked value must convert to an int; otherwise the JSONException
                    // discards the whole OrderInfo, not just this field.
                    orderInfo.setChecked(jsonObject.getInt(checkedKey));
                }
                return orderInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static OrderResponse parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                OrderResponse orderResponse = new OrderResponse();
                if (jsonObject.has("code")) {
                    orderResponse.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("msg")) {
                    orderResponse.setMsg(jsonObject.getString("msg"));
                }
                if (jsonObject.has("data")) {
                    // A data value that is not an object throws, and the catch below makes parse
                    // return null for the whole reply.
                    OrderInfo orderInfo = parseOrderInfo(jsonObject.getJSONObject("data"));
                    if (orderInfo != null) {
                        orderResponse.setData(orderInfo);
                    }
                }
                return orderResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }

    public OrderInfo getData() {
        return data;
    }
}
