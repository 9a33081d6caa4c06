/*
 * Turns request parameters into a signed form body. It adds appId, a 10-digit nonce, a timestamp
 * and, when present, the access token. It then signs the key-sorted "key=value&..." string with
 * the app secret appended and adds the result as "signature". The caller's map is changed in
 * place.
 */
package app.network;

import ai.infinity.game.api.TGameSDK;

import android.text.TextUtils;

import app.sdk.util.RandomDigits;

import okhttp3.FormBody;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

    /**
     * Milliseconds since the epoch.
     */
    public static long currentTimestamp() {
        return new Date().getTime();
    }

    public static FormBody.Builder buildSignedParams(Map<String, Object> params, String accessToken) {
        if (params == null) params = new HashMap<>();

        params.put("appId", TGameSDK.mAppId);
        params.put("nonce", RandomDigits.randomDigits(10));
        params.put("timestamp", RequestSigner.currentTimestamp());

        if (!TextUtils.isEmpty(accessToken))
            params.put("accessToken", accessToken);

        StringBuffer sb = new StringBuffer();
        Object[] keys = params.keySet().toArray();
        // Sorting makes the string independent of map order: {b=2, a=1} becomes "a=1&b=2" before
        // the secret is appended.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            if (sb.length() != 0)
                sb.append("&");

            sb.append(keys[i]);
            sb.append("=");
            sb.append(params.get(keys[i]));
        }

        // The secret follows the last value with no separator and enters only the hash, never the
        // sent fields.
        sb.append(TGameSDK.mAppSecret);

        String hash = SignUtils.sign(sb.toString());
        params.put("signature", hash);

        // Built after the signature was added, so the form carries it alongside the signed fields.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder;
    }
}
