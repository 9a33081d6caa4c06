/*
 * Runnable queued through runWhenConnected that asks Play Billing for the details of the helper's
 * single product as an in-app item, carrying the helper and activity on to SkuDetailsListener.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class SkuQueryTask implements Runnable {

    public final GooglePayHelper helper;
    public final Activity activity;

    public SkuQueryTask(GooglePayHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> skuList = new ArrayList<>();
        skuList.add(helper.getProductId());
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // The client is read when the task runs, after the connection step, and the lookup result
        // arrives asynchronously in SkuDetailsListener.
        helper.getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsListener(this));
    }
}
