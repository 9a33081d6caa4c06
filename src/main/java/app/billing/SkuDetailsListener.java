/*
 * Receives the product lookup started by SkuQueryTask. It either passes the first returned
 * SkuDetails on to the helper's createOrder, or ends the purchase with UNKNOWN and releases the
 * helper.
 */
package app.billing;

import ai.infinity.game.api.result.TGResults;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsListener implements SkuDetailsResponseListener {

    public final SkuQueryTask task;

    public SkuDetailsListener(SkuQueryTask task) {
        this.task = task;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Only an OK result with at least one entry continues. The query asks for a single sku, so
        // the first entry is that product; an empty or null list ends in UNKNOWN, just as an error
        // code does.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
            final SkuDetails skuDetails = skuDetailsList.get(0);
            if (skuDetails != null) {
                task.helper.createOrder(task.activity, skuDetails);
            } else {
                if (task.helper.getCallback() != null) {
                    task.helper.getCallback().onResult(TGResults.UNKNOWN, null);
                }
                task.helper.release();
            }
        } else {
            if (task.helper.getCallback() != null) {
                task.helper.getCallback().onResult(TGResults.UNKNOWN, null);
            }
            task.helper.release();
        }
    }
}
