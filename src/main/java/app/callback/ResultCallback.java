/*
 * Callback receiving a TGResult together with its PaymentInfo.
 */
package app.callback;

import app.model.PaymentInfo;

import ai.infinity.game.api.result.TGResult;

public interface ResultCallback {
    void onResult(TGResult result, PaymentInfo info);
}
