/*
 * Sends signed form POSTs through OkHttp and delivers results to an ApiCallback on the main
 * thread. request() checks the stored expiry first. With a usable expiry it sends at once.
 * Otherwise it calls the refresh endpoint, stores the new tokens and replays the original call.
 * Refresh error codes instead wipe the stored session and notify the SDK. execute() adds headers
 * and the signed body and enqueues the call. postSuccess and postFailure move the answer to the
 * main looper. Each instance owns its own client, limited to one request at a time, and logs
 * traffic with tokens masked.
 */
package app.network;

import app.model.TokenRefreshResponse;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;
import app.sdk.util.SdkUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    public OkHttpClient httpClient;

    /**
     * Logs the URL, the form fields with token values masked, the request headers and up to 1 MiB
     * of the response body.
     */
    public final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            SdkLogger.log("------------------------------TGRequest to begin------------------------------------------");
            Request request = chain.request();

            SdkLogger.log("Resuest Url：" + request.url().toString());
            if ("POST".equals(request.method())) {
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < body.size(); i++) {
                        String name = body.name(i);
                        // keep tokens out of the log
                        String value = "accessToken".equals(name) || "refreshToken".equals(name) ? "***" : body.value(i);
                        sb.append(name + "=" + value + ",");
                    }
                    // Drops the comma after the last pair.
                    sb.delete(sb.length() - 1, sb.length());
                    SdkLogger.log("TGRequest parameters：" + sb.toString());
                }
            }

            Response response = chain.proceed(request);

            // The headers logged belong to the request, not the response.
            SdkLogger.log("TGRequest header information：" + response.request().headers().toString());

            // Tokens in the answer are masked like the request's, so they stay out of the log.
            SdkLogger.log("TGResponse data：" + response.peekBody(1024 * 1024).string()
                    .replaceAll("\"(accessToken|refreshToken)\"\\s*:\\s*\"[^\"]*\"", "\"$1\":\"***\""));

            SdkLogger.log("------------------------------TGRequest closed-----------------------------------------");
            return response;
        }
    };

    /**
     * Both methods are invoked on the main thread: the transport paths go through postSuccess or
     * postFailure, and the refresh handler below already runs inside such a posted callback.
     */
    public interface ApiCallback {
        void requestSuccess(String response);

        void requestFailure(TGResult err);
    }

    public HttpClient() {
        initClient();
    }

    public void initClient()
    {
        // Connect, read and write timeouts are each 1000 seconds.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1000L, TimeUnit.SECONDS)
                .readTimeout(1000L, TimeUnit.SECONDS)
                .writeTimeout(1000L, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        // One request in flight per dispatcher; each HttpClient builds its own OkHttpClient, so
        // the limit holds per instance, not across instances.
        httpClient.dispatcher().setMaxRequests(1);
    }

    public void request(String url, Map<String, Object> params, ApiCallback callback) {
        PrefsStore store = new PrefsStore();
        long expireTime = store.getExpireTime();
        // use the stored token directly unless it has to be refreshed first
        if (expireTime > 0 && !SdkUtils.isRecentTimestamp(expireTime)) {
            // An expiry of 0 or less, such as the -1 written after a forced logout, always takes
            // the refresh path below.
            execute(url, params, store.getAccessToken(), store.getPushToken(), callback);
        } else {
            // The stored access token is cleared before the refresh call reads it back, so the
            // expired token is not sent with the refresh.
            store.setAccessToken("");

            Map<String, Object> refreshTokenParams = new HashMap<>();
            refreshTokenParams.put("refreshToken", store.getRefreshToken());

            String refreshTokenUrl = ApiEndpoints.refreshTokenUrl();

            execute(refreshTokenUrl, refreshTokenParams, store.getAccessToken(), store.getPushToken(), new ApiCallback() {
                @Override
                public void requestSuccess(String response) {
                    // An unparseable refresh reply reports DATA_EXCEPTIONS and the original
                    // request is never sent.
                    TokenRefreshResponse refreshResponse = TokenRefreshResponse.parse(response);
                    if (refreshResponse == null) {
                        if (callback != null) {
                            callback.requestFailure(TGResults.DATA_EXCEPTIONS);
                        }
                        return;
                    }

                    // Code 0 stores the new tokens when data is present, then replays the original
                    // URL and params. If data is absent, the replay uses whatever token is stored.
                    if (refreshResponse.getCode() == 0) {
                        if (refreshResponse.getData() != null) {
                            store.setAccessToken(refreshResponse.getData().getAccessToken());
                            store.setRefreshToken(refreshResponse.getData().getRefreshToken());
                            store.setExpireTime(refreshResponse.getData().getAccessExpire());
                        }

                        execute(url, params, store.getAccessToken(), store.getPushToken(), callback);
                    } else if (refreshResponse.getCode() == 922) {
                        store.setUserId("");
                        store.setExpireTime(-1);
                        store.setAccessToken("");
                        store.setRefreshToken("");
                        store.setLoginType(0);

                        TGameSDK.loginExpired();

                        if (callback != null) {
                            callback.requestFailure(TGResults.UNAUTHORIZE);
                        }
                    } else if (refreshResponse.getCode() == 924) {
                        store.setUserId("");
                        store.setExpireTime(-1);
                        store.setAccessToken("");
                        store.setRefreshToken("");
                        store.setLoginType(0);

                        TGameSDK.accountKickedCallback();

                        if (callback != null) {
                            callback.requestFailure(TGResults.UNAUTHORIZE);
                        }
                    }else if (refreshResponse.getCode() == 921) {
                        store.setUserId("");
                        store.setExpireTime(-1);
                        store.setAccessToken("");
                        store.setRefreshToken("");
                        store.setLoginType(0);

                        String jsonStr = refreshResponse.getMsg();
                        if(!TextUtils.isEmpty(jsonStr)){
                            // Backslashes are stripped so an escaped JSON message parses. A
                            // missing "reason" gives null and a missing "expired" gives 0. A parse
                            // error is logged and skips forbiddenCallback, but FORBIDDEN is still
                            // reported.
                            jsonStr = jsonStr.replace("\\", "");

                            try{
                                JSONObject jsonObject = new JSONObject(jsonStr);

                                String reason = null;
                                if(jsonObject.has("reason")){
                                    reason = jsonObject.getString("reason");
                                }

                                long expired = 0;
                                if(jsonObject.has("expired")){
                                    expired = jsonObject.getLong("expired");
                                }

                                TGameSDK.forbiddenCallback(expired, reason);
                            }catch (JSONException e){
                                SdkLogger.log("forbiddenCallback==JSONException====="+e);
                                e.printStackTrace();
                            }

                        }

                        if (callback != null) {
                            callback.requestFailure(TGResults.FORBIDDEN);
                        }
                    } else {
                        // Any other code is passed through as a custom result carrying the
                        // server's code and message.
                        if (callback != null) {
                            callback.requestFailure(TGResults.CUSTOM(refreshResponse.getCode(), refreshResponse.getMsg()));
                        }
                    }
                }

                @Override
                public void requestFailure(TGResult err) {
                    // A transport failure of the refresh is reported unchanged, and the stored
                    // access token stays cleared.
                    if (callback != null) {
                        callback.requestFailure(err);
                    }
                }
            });
        }
    }

    /**
     * Sends without an access token and skips the expiry check, so no refresh can happen here.
     */
    public void requestGuest(String url, Map<String, Object> params, ApiCallback callback) {
        PrefsStore store = new PrefsStore();
        execute(url, params, null, store.getPushToken(), callback);
    }

    public final void execute(final String url, final Map<String, Object> params,
                         final String accessToken, final String deviceToken, final ApiCallback callback) {
        // The x-device header is added only for a non-empty device token.
        Request.Builder builder = TextUtils.isEmpty(deviceToken) ? new Request.Builder() : new Request.Builder().header("x-device", deviceToken);
        Request request = builder
                .header("User-Agent", "GameSDK/" + SdkUtils.getSdkVersion())
                .header("x-platform", "Android")
                .header("x-version", TGameSDK.xVersion)
                .post(RequestSigner.buildSignedParams(params, accessToken).build())
                .url(url)
                .build();

        // The client is rebuilt if it was cleared, before the call is enqueued.
        if (httpClient == null){
            initClient();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 2xx body is read on OkHttp's thread and passed on as text; error codes inside
                // the body are left to the callback. A non-2xx response is closed and reported
                // with its status message.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    postSuccess(result, callback);
                } else {
                    response.close();
                    postFailure(new IOException(response.message()), callback);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                SdkLogger.log("TGRequest failed: " + e);
                postFailure(e, callback);
            }
        });
    }

    public final void postSuccess(final String result, final ApiCallback callback) {
        // Posting to the main looper moves every callback onto the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.requestSuccess(result);
                }
            }
        });
    }

    public final void postFailure(final IOException err, final ApiCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Every transport or HTTP failure becomes TGResults.UNKNOWN carrying the
                    // exception's message.
                    callback.requestFailure(TGResults.UNKNOWN(err.getMessage()));
                }
            }
        });
    }
}
