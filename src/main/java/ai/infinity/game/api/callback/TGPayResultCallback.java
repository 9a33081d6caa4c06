package ai.infinity.game.api.callback;

import ai.infinity.game.api.bean.pay.OrderInfo;
import ai.infinity.game.api.result.TGResult;

/**
 * Payment Results callback interface
 */
public interface TGPayResultCallback {

    /**
     * Callback the result
     * @param result Results of the payment
     * @param info Order Information
     */
    void onResult(TGResult result, OrderInfo info);
}
