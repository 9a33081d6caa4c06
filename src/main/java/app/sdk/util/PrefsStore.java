package app.sdk.util;

import ai.infinity.game.api.TGameSDK;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存在shared preferences中的数据操作类
 */
public class PrefsStore {

    /**
     * Null when TGameSDK.application was null at construction. Every getter then returns its
     * fallback and every setter does nothing.
     */
    public SharedPreferences prefs;

    public PrefsStore() {
        Application application = TGameSDK.application;
        if (application != null) {
            // Every instance opens this same file, so values written through one PrefsStore are
            // visible to all others.
            prefs = application.getSharedPreferences("Infinity_SharedPreferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * @return accessToken
     */
    public String getAccessToken() {
        // An unset token gives null when prefs exists, but "" when prefs is null. Callers must
        // handle both.
        return prefs != null ? prefs.getString("accessToken", null) : "";
    }

    /**
     * @param versionCode set current app versionCode
     */
    public void setVersionCode(int versionCode) {
        if (prefs != null) {
            // commit writes synchronously before returning. Its success result is ignored here and
            // in every other setter.
            prefs.edit().putInt("versionCode", versionCode).commit();
        }
    }

    /**
     * @param expireTime set accessToken expire time
     */
    public void setExpireTime(long expireTime) {
        if (prefs != null) {
            prefs.edit().putLong("expireTime", expireTime).commit();
        }
    }

    /** remove a purchase order stored in shared preferences, format:
     * order1/status1/orderRef1/orderToken1,order2/status2/orderRef2/orderToken2,....,order_n/status_n/orderRef_n/orderToken_n
     *
     * @param orderId orderId
     */
    public void removeOrderById(String orderId) {
        // Keeps every entry whose first '/' field differs from orderId and drops empty entries.
        // Every copy of a repeated orderId is removed. e.g. "a/p/1/USD,b/p/2/USD" with orderId "a"
        // becomes "b/p/2/USD".
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (prefs != null) {
            String orders = getOrders();
            if (!TextUtils.isEmpty(orders)) {
                String[] originList = orders.split(",");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originList.length; ++i) {
                    String info = originList[i];
                    if(TextUtils.isEmpty(info)) {
                        continue;
                    }
                    String[] detailList = info.split("/");
                    if (detailList != null && detailList.length > 0){
                        String storedOrderId = detailList[0];
                        if (!orderId.equals(storedOrderId)) {
                           if(buffer.length() == 0) {
                               buffer.append(info);
                           } else {
                               buffer.append(",");
                               buffer.append(info);
                           }
                        }
                    }
                }
                // Written even when nothing matched. Removing the last entry stores "" rather than
                // deleting the key.
                prefs.edit().putString("order", buffer.toString()).commit();
            }
        }
    }

    /**
     * add purchase order into shared preferences, stored under "order" with format:
     * order1/status1/orderRef1/orderToken1,order2/status2/orderRef2/orderToken2,....,order_n/status_n/orderRef_n/orderToken_n
     *
     * @param orderId    orderId
     * @param status     order status
     * @param orderRef   Google Play's order id
     * @param orderToken purchase token
     */
    public void addOrder(String orderId, String status, String orderRef, String orderToken) {
        if (prefs != null) {
            String orders = getOrders();
            if (TextUtils.isEmpty(orders)) {
                // No field may contain ',' or '/', since readers split entries on ',' and fields
                // on '/'.
                prefs.edit().putString("order", orderId + "/" + status + "/" + orderRef + "/" + orderToken).commit();
            } else {
                // Appends without checking for an existing orderId, so the same order can be
                // stored twice.
                prefs.edit().putString("order", orders + "," + orderId + "/" + status + "/" + orderRef + "/" + orderToken).commit();
            }
        }
    }

    /**
     * @return stored device id, "" if none
     */
    public String getDeviceId() {
        return prefs != null ? prefs.getString("deviceID", "") : "";
    }


    /**
     * @param loginType set login type
     */
    public void setLoginType(int loginType) {
        if (prefs != null) {
            prefs.edit().putInt("loginType", loginType).commit();
        }
    }

    /**
     * @param deviceId custom flag, see {@link SdkUtils#getOrCreateDeviceId()}
     */
    public void setDeviceId(String deviceId) {
        if (prefs != null) {
            prefs.edit().putString("deviceID", deviceId).commit();
        }
    }

    /**
     * get accessToken expire time.
     *
     * @return expireTime, -1 if not stored
     */
    public long getExpireTime() {
        return prefs != null ? prefs.getLong("expireTime", -1) : -1;
    }

    /**
     * @param versionName current app versionName
     */
    public void setVersionName(String versionName) {
        if (prefs != null) {
            prefs.edit().putString("versionName", versionName).commit();
        }
    }

    /**
     * @return inviterUserId, default = null.
     */
    public String getInviterUserId() {
        // An unset id gives null when prefs exists, but "" when prefs is null.
        return prefs != null ? prefs.getString("tg_inviterUserId", null) : "";
    }

    public void setAccessToken(String accessToken) {
        if (prefs != null) {
            prefs.edit().putString("accessToken", accessToken).commit();
        }
    }

    public int getLoginType() {
        return prefs != null ? prefs.getInt("loginType", 0) : 0;
    }


    public void setInviterUserId(String userId) {
        if (prefs != null) {
            prefs.edit().putString("tg_inviterUserId", userId).commit();
        }
    }


    /**
     * get purchase orders, detail format {@link #addOrder(String, String, String, String)}.
     *
     * @return order information,
     * format: order1/status1/orderRef1/orderToken1,order2/status2/orderRef2/orderToken2,....,order_n/status_n/orderRef_n/orderToken_n
     */
    public String getOrders() {
        // Null both when no order is stored and when prefs is null.
        return prefs != null ? prefs.getString("order", null) : null;
    }

    /**
     * @param pushToken push token
     */
    public void setPushToken(String pushToken) {
        if (prefs != null) {
            prefs.edit().putString("pushToken", pushToken).commit();
        }
    }

    /**
     * @param refreshToken set refreshToken
     */
    public void setRefreshToken(String refreshToken) {
        if (prefs != null) {
            prefs.edit().putString("refreshToken", refreshToken).commit();
        }
    }


    /**
     * get purchase order list, detail format {@link #addOrder(String, String, String, String)}, use "," to split order into order list.
     *
     * @return order information list, or null if none
     */
    public String[] getOrderList() {

        if (prefs != null) {
            String orderString = getOrders();
            if (!TextUtils.isEmpty(orderString)) {
                return orderString.split(",");
            }
        }
        return null;
    }

    /**
     * @return pushToken
     */
    public String getPushToken() {
        return prefs != null ? prefs.getString("pushToken", null) : null;
    }

    /**
     * @param accountId set userId
     */
    public void setUserId(String accountId) {
        if (prefs != null) {
            prefs.edit().putString("tg_userId", accountId).commit();
        }
    }

    /**
     * @return refresh token
     */
    public String getRefreshToken() {
        return prefs != null ? prefs.getString("refreshToken", null) : null;
    }

    /**
     * @return userId, null if not stored
     */
    public String getUserId() {
        // Returns "" rather than null when prefs is null.
        return prefs != null ? prefs.getString("tg_userId", null) : "";
    }
}
