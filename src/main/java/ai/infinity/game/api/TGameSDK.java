/*
 * Static entry points of a game SDK built over shared static state. init reads manifest meta-data
 * into static fields and sets isInit. Login, payment, sharing, friends, order and account calls
 * then check some of: activity, init, stored login type, forced update and network. After that
 * they hand off to AccountService, ShareManager, GooglePayHelper or an SDK activity. Callbacks
 * that must outlive a launched activity or an app round trip wait in static fields until answered
 * or cleared by destroy. A cached remote config gates client login and forced updates.
 * Session-ending server codes and kick notices clear stored tokens, drop the online push topic and
 * notify listeners.
 */
package ai.infinity.game.api;

import app.model.UpdateInfo;
import app.model.OrderResponse;
import app.model.ShareObject;
import app.callback.LogoutCallback;
import app.network.ApiEndpoints;
import app.network.HttpClient;
import app.sdk.lib.core.net.NetworkChecker;
import app.billing.GooglePayHelper;
import app.billing.BillingManager;
import app.share.ShareManager;
import app.account.api.AccountService;
import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;
import app.sdk.util.SdkUtils;

import ai.infinity.game.api.bean.push.TGMessage;
import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.bean.user.VersionInfo;
import ai.infinity.game.api.callback.TGAccountKickedNotification;
import ai.infinity.game.api.callback.TGAvailableTokenCallback;
import ai.infinity.game.api.callback.TGFriendsCallback;
import ai.infinity.game.api.callback.TGInitCallback;
import ai.infinity.game.api.callback.TGPayResultCallback;
import ai.infinity.game.api.callback.TGPlayingFriendsCallback;
import ai.infinity.game.api.callback.TGResultCallback;
import ai.infinity.game.api.callback.TGUserInfoCallback;
import ai.infinity.game.api.callback.TGVersionUpdateCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;
import ai.infinity.game.sdk.ui.TGAgreementActivity;
import ai.infinity.game.sdk.ui.TGFacebookLoginActivity;
import ai.infinity.game.sdk.ui.TGGoogleLoginActivity;
import ai.infinity.game.sdk.ui.TGPaymentMethodActivity;
import ai.infinity.game.sdk.ui.TGTwitterLoginActivity;
import ai.infinity.game.sdk.ui.TGWebLoginActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TGameSDK {
    /**
     * These values are read by init from the application's manifest meta-data, with every "ttk_"
     * occurrence removed. init fails unless mGameId, mAppId and mAppSecret are non-empty.
     */
    public static String mGameId;
    public static String mGoogleId;
    public static String mTwitterConsumerKey;
    public static String mTwitterConsumerSecret;
    public static String mAppId;
    public static String mAppSecret;
    /**
     * After init this holds "1", "2", "3" or "", derived from the meta-data channel. It is passed
     * to device login and auth-code login.
     */
    public static String mChannel;
    public static String mAfDevKey;
    public static String mTapjoyKey;
    /**
     * Becomes true only at the end of a successful init. Nothing here resets it, so calls still
     * pass the init check after destroy.
     */
    public static boolean isInit;
    public static boolean isShowLog;
    public static Application application;
    /**
     * Set by getInviterUserId from app links or dynamic links and written to PrefsStore. It keeps
     * the last accepted value across links.
     */
    public static String inviterUserId;
    /**
     * Holds the latest token seen. setPushToken updates it, and so does the Firebase instance-id
     * callback even when the token has not changed.
     */
    public static String pushToken;
    public static String xVersion;
    /**
     * Kept only when init succeeds and was given a non-null callback. loginExpired,
     * forbiddenCallback and setPushMessage report through it, and destroy clears it.
     */
    public static TGInitCallback initCallback;
    /**
     * Pending result shared by clientLogin, webLogin, authByClient, clientAuthLogin and authLogin.
     * Every path that fires it also sets it to null, so one stored callback is answered at most
     * once.
     */
    public static TGUserInfoCallback mClientLoginCallback;
    /**
     * Pending results for the Google, Facebook and Twitter flows. Each is stored just before the
     * matching login activity is started.
     */
    public static TGUserInfoCallback mGoogleLoginCallback;
    public static TGUserInfoCallback mFacebookLoginCallback;
    public static TGUserInfoCallback mTwitterLoginCallback;
    /**
     * Built on the first googleLogin with that call's activity and reused afterwards. After
     * destroy clears it, the next googleLogin builds a new one.
     */
    public static GoogleSignInClient googleSignInClient;
    /**
     * Remote app config cached by getAppConfig. It stays null until the first successful fetch; a
     * failed fetch leaves it null, so the next call fetches again.
     */
    public static UpdateInfo mConfig;
    /**
     * Pending share result. shareToApp fills it and share(Intent) answers and clears it.
     */
    public static TGResultCallback mShareCallback;
    public static TGResultCallback agreementCallback;
    /**
     * Created lazily by addAccountKickedNotification. Duplicates are kept, so a listener added
     * twice is notified twice.
     */
    public static List<TGAccountKickedNotification> kickedNotification;
    public static TGPayResultCallback mPayCallback;
    /**
     * Payment environment flag. setPayEnvironmentTest sets it to 0; setPayEnvironmentProduction
     * sets it back to the default 1.
     */
    public static int PAY_ENV = 1;

    /**
     * Callers treat 0 as not logged in, and they allow friends lists and sharing only for type 2.
     * The activity parameter is not read.
     */
    public static int getLoginType(Activity activity) {
        return new PrefsStore().getLoginType();
    }

    /**
     * Reads the same stored value as the overload above. orderQueryApi and accountKicked write 0
     * to it when a session ends.
     */
    public static int getLoginType() {
        return new PrefsStore().getLoginType();
    }

    /**
     * Scans the installed packages for the one whose name equals SdkUtils.getClientPackageName() and
     * returns its versionCode. It returns -1 when that package is not found.
     */
    public static int getClientVersionCode(Activity activity) {
        int code = -1;
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        PackageInfo info;
        for (int i = 0, size = packages.size(); i < size; i++) {
            info = packages.get(i);
            if (SdkUtils.getClientPackageName().equals(info.packageName)) {
                code = info.versionCode;
                break;
            }
        }
        return code;
    }

    /**
     * The check order decides which error a caller sees when several apply: activity first, then
     * init, then network. AccountService.loginByDevice answers the callback directly with the
     * mapped channel, so nothing is parked in a static field.
     */
    public static void guestLogin(Activity activity, TGUserInfoCallback callback) {
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }
        AccountService accountService = new AccountService();
        accountService.loginByDevice(mChannel, callback);
    }

    /**
     * Init is checked before the activity here, the reverse of guestLogin. When both are wrong,
     * this method reports NOT_INIT.
     */
    public static void googleLogin(Activity activity, TGUserInfoCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }

        // Probing both sign-in classes by name turns a missing Play services auth dependency into
        // NOT_SUPPORTED_GOOGLE_LOGIN. Without the probe, the first use of those classes below
        // would throw NoClassDefFoundError.
        try {
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInOptions");
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignIn");
        } catch (ClassNotFoundException e) {
            if (callback != null)
                callback.onResult(TGResults.NOT_SUPPORTED_GOOGLE_LOGIN, null);
            return;
        }

        // The client id comes from the meta-data key ttk_game_google_clientId. requestIdToken
        // below cannot be built without it.
        if (TextUtils.isEmpty(mGoogleId)) {
            if (callback != null)
                callback.onResult(TGResults.GOOGLE_CLIENT_ID_INVALID, null);
            return;
        }

        // The callback is stored before the client is built and the activity launched. This method
        // never clears it; destroy does.
        mGoogleLoginCallback = callback;
        if (googleSignInClient == null) {
            // DEFAULT_SIGN_IN plus requestIdToken asks sign-in to return an ID token for the
            // configured client id along with the basic profile.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mGoogleId)
                    .build();

            googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions);
        }

        // Sign-in runs inside TGGoogleLoginActivity. This method returns as soon as that activity
        // is started.
        Intent intent = new Intent(activity, TGGoogleLoginActivity.class);
        activity.startActivity(intent);
    }

    public static void facebookLogin(Activity activity, TGUserInfoCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }

        // This is the same class probe as in googleLogin, applied to the two Facebook SDK classes
        // the login path needs.
        try {
            Class.forName("com.facebook.CallbackManager");
            Class.forName("com.facebook.login.LoginManager");
        } catch (ClassNotFoundException e) {
            if (callback != null)
                callback.onResult(TGResults.NOT_SUPPORTED_FACEBOOK_LOGIN, null);
            return;
        }

        // No meta-data key is required for this path. The callback is stored and
        // TGFacebookLoginActivity is started.
        mFacebookLoginCallback = callback;
        Intent intent = new Intent(activity, TGFacebookLoginActivity.class);
        activity.startActivity(intent);
    }

    public static void twitterLogin(Activity activity, TGUserInfoCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        // Network is checked before the activity in this method. A null activity with no network
        // therefore reports NOT_NETWORK, not PARAMETER_ERROR.
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }

        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }

        try {
            Class.forName("com.twitter.sdk.android.core.Twitter");
        } catch (ClassNotFoundException e) {
            if (callback != null)
                callback.onResult(TGResults.NOT_SUPPORTED_TWITTER_LOGIN, null);
            return;
        }

        // Both consumer values from meta-data are required, and each has its own result code. The
        // key is checked before the secret.
        if (TextUtils.isEmpty(mTwitterConsumerKey)) {
            if (callback != null)
                callback.onResult(TGResults.TWITTER_CONSUMEKEY_INVALID, null);
            return;
        }

        if (TextUtils.isEmpty(mTwitterConsumerSecret)) {
            if (callback != null)
                callback.onResult(TGResults.TWITTER_CONSUMESECRET_INVALID, null);
            return;
        }

        mTwitterLoginCallback = callback;
        Intent intent = new Intent(activity, TGTwitterLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Chooses between in-app authorization through the installed client app and web login.
     * Example: with getAndroidLogin() 300 and a client versionCode of 305, authByClient is used.
     * With 299, with getAndroidLogin() 0, or with the client app not installed, webLogin is used.
     */
    public static void clientLogin(final Activity activity, final TGUserInfoCallback callback) {
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }
        // Stored before branching because the authorization result arrives later and must still
        // reach the caller. clientAuthLogin and authLogin answer it then.
        mClientLoginCallback = callback;
        // 1.检查当前是否安装了主程序
        boolean exist = SdkUtils.isPackageInstalled(activity, SdkUtils.getClientPackageName());
        if (exist) {
            // 2.判断主程序的版本是否支持客户端授权登录
            getAppConfig(new LogoutCallback() {
                @Override
                public void onResult(TGResult result, UpdateInfo config) {
                    // A failed config fetch is passed straight to the caller with a null user. On
                    // success the cached mConfig is read rather than the config argument.
                    if (result.isSuccessful()) {
                        //客户端登录
                        if (mConfig != null && mConfig.getApp() != null &&
                                mConfig.getApp().getAndroidLogin() != 0 &&
                                getClientVersionCode(activity) >= mConfig.getApp().getAndroidLogin()) {
                            // 1.授权页面登录
                            authByClient(activity, mAppId, activity.getPackageName());
                        } else {
                            //2.web登录
                            webLogin(activity, callback);
                        }
                    } else {
                        if (callback != null)
                            callback.onResult(result, null);
                    }
                }
            });
        } else {
            // 3.Web登录
            webLogin(activity, callback);
        }
    }

    /**
     * Opens the client app through a link built from SdkUtils.getClientLinkPrefix() +
     * "/grant?appId=A&scope=userinfo | friends&packageName=P", with appId and packageName appended
     * as given. No result is produced here; clientAuthLogin and authLogin later complete the
     * pending mClientLoginCallback.
     */
    public static void authByClient(Activity activity, String appId, String packageName) {
        if (SdkUtils.isActivityUnavailable(activity)) {
            // With no usable activity, the pending client-login callback receives UNKNOWN and is
            // cleared.
            if (mClientLoginCallback != null) {
                mClientLoginCallback.onResult(TGResults.UNKNOWN, null);
                mClientLoginCallback = null;
            }
            return;
        }
        // 授权页面登录
        Intent commonIntent = new Intent();
        String uriParams = SdkUtils.getClientLinkPrefix() + "/grant?appId=" + appId + "&scope=userinfo | friends&packageName="
                + packageName;
        commonIntent.setData(Uri.parse(uriParams));
        // FLAG_ACTIVITY_NEW_TASK starts the target screen in its own task.
        commonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(commonIntent);
    }

    /**
     * Reads the authCode query parameter from the data URI of the returned intent. A missing
     * intent, URI or code, or the literal "ERROR", ends the pending login with AUTHORIZE_FAILED.
     */
    public static void clientAuthLogin(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String authCode = uri.getQueryParameter("authCode");
                if (!TextUtils.isEmpty(authCode) && !"ERROR".equals(authCode)) {
                    authLogin(authCode);
                    return;
                }
            }
        }

        if (mClientLoginCallback != null) {
            mClientLoginCallback.onResult(TGResults.AUTHORIZE_FAILED, null);
            mClientLoginCallback = null;
        }
    }

    /**
     * Exchanges the code through AccountService.loginWithAuthCode, passing the channel and null as
     * the third argument. On success a pending callback gets SUCCEED with the user info, and the
     * online topic is subscribed. Every failure is mapped to UNKNOWN.
     */
    public static void authLogin(String authcode) {
        if (!TextUtils.isEmpty(authcode)) {
            final AccountService accountService = new AccountService();
            accountService.loginWithAuthCode(mChannel, authcode, null, new TGUserInfoCallback() {
                @Override
                public void onResult(TGResult result, TGUserInfo userInfo) {
                    if (result.isSuccessful()) {
                        if (mClientLoginCallback != null) {
                            mClientLoginCallback.onResult(TGResults.SUCCEED, userInfo);
                            mClientLoginCallback = null;
                            subscribeToOnlineTopic();
                        }
                    } else {
                        if (mClientLoginCallback != null) {
                            mClientLoginCallback.onResult(TGResults.UNKNOWN, null);
                            mClientLoginCallback = null;
                        }
                    }
                }
            });
        } else {
            if (mClientLoginCallback != null) {
                mClientLoginCallback.onResult(TGResults.AUTHORIZE_FAILED, null);
                mClientLoginCallback = null;
            }
        }
    }

    /**
     * Unlike the other login entries, this method has no network check. It shares
     * mClientLoginCallback with clientLogin, so starting one flow replaces the other's pending
     * callback.
     */
    public static void webLogin(Activity activity, TGUserInfoCallback callback) {
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }

        mClientLoginCallback = callback;
        Intent intent = new Intent(activity, TGWebLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Read by initTapjoy during init, so call this before init to affect Tapjoy.
     */
    public static void openLogInfo() {
        isShowLog = true;
    }

    public static void closeLogInfo() {
        isShowLog = false;
    }

    /**
     * Stores the push token locally.
     */
    public static void setPushToken(Context context, String token) {
        // The context parameter is not read. The token is kept in memory and in PrefsStore without
        // contacting the server.
        pushToken = token;
        PrefsStore store = new PrefsStore();
        store.setPushToken(pushToken);
    }

    /**
     * Fetches the Firebase instance token and uploads it when it has changed.
     */
    public static void setPushTokenCofig() {
        // Without the Firebase instance-id classes, the token refresh is skipped silently.
        try {
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");

        } catch (ClassNotFoundException e) {
            //Firebase library is not available
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failed fetch leaves both the stored token and the in-memory token
                        // unchanged.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        PrefsStore store = new PrefsStore();
                        String oldToken = store.getPushToken();
                        String newToken = task.getResult().getToken();
                        pushToken = newToken;
                        // An upload happens only when the new token is non-empty and differs from
                        // the stored one. Example: stored "t1" and new "t2" leads to
                        // setPushTokenToService, which saves "t2" and migrates from "t1".
                        if (!TextUtils.isEmpty(newToken) && !newToken.equals(oldToken)) {
                            setPushTokenToService(application, newToken, oldToken);
                        }
                    }
                });
    }

    /**
     * Saves newToken first. Only if an old token exists does it ask AccountService.migrateDevice
     * to move the device from that token; the migration result is not acted on.
     */
    public static void setPushTokenToService(Context context, String newToken, String oldToken) {
        PrefsStore store = new PrefsStore();
        store.setPushToken(newToken);
        if (!TextUtils.isEmpty(oldToken)) {
            AccountService accountService = new AccountService();
            accountService.migrateDevice(oldToken, new TGResultCallback() {
                @Override
                public void onResult(TGResult result) {
                    result.isSuccessful();
                }
            });
        }
    }

    /**
     * Switches the server domain to the test environment.
     */
    public static void setServerDomainTest() {
        ApiEndpoints.useTestEnvironment();
    }

    /**
     * Switches the server domain to the production environment.
     */
    public static void setServerDomainProduction() {
        ApiEndpoints.useProdEnvironment();
    }

    /**
     * Switches the server domain to the development environment.
     */
    public static void setServerDomainDev() {
        ApiEndpoints.useDevEnvironment();
    }


    /**
     * Opens the purchase through GooglePayHelper. This overload does not store the callback in
     * mPayCallback and passes it to GooglePayHelper directly.
     */
    public static void payment(Activity activity, String skuId, TGPayResultCallback payCallback) {
        // Checks run in this order: arguments, init, login type 0, forced update 2, then network.
        // The first failing check is the only result the callback receives.
        if (SdkUtils.isActivityUnavailable(activity) || TextUtils.isEmpty(skuId)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!isInit) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_LOGIN, null);
            return;
        }
        // checkForceUpdate returns 1 while no config is cached. Only 2 blocks, so a purchase can
        // proceed before the config arrives.
        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (payCallback != null)
                payCallback.onResult(TGResults.unforcedUpdate, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }

        if (TextUtils.isEmpty(skuId)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        new GooglePayHelper(activity, skuId, payCallback);
    }


    /**
     * Routes the purchase through TGPaymentMethodActivity instead of GooglePayHelper. The callback
     * waits in mPayCallback, and skuId and currency travel as intent extras; currency may be null
     * and is passed as is.
     */
    public static void payment(Activity activity, String skuId, String currency, TGPayResultCallback payCallback) {
        if (SdkUtils.isActivityUnavailable(activity) || TextUtils.isEmpty(skuId)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!isInit) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_LOGIN, null);
            return;
        }
        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (payCallback != null)
                payCallback.onResult(TGResults.unforcedUpdate, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }

        if (TextUtils.isEmpty(skuId)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }

        mPayCallback = payCallback;
        Intent intent = new Intent(activity, TGPaymentMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("skuId", skuId);
        bundle.putString("currency", currency);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Resolves the Application, records the schema version and SDK version in PrefsStore, then
     * reads and normalizes the meta-data. Missing game id, app id and app secret are reported in
     * that order, and each ends init with isInit still false. The push, config, topic and tracker
     * steps run only after isInit is set.
     */
    public static void init(final Context context, final TGInitCallback callback) {
        if (context == null) {
            if (callback != null)
                callback.initComplete(TGResults.PARAMETER_ERROR);
            return;
        }

        // A non-Application context is replaced by its application context, so the static field
        // never holds an activity.
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
        xVersion = SdkUtils.getVersionLabel(application);

        PrefsStore store = new PrefsStore();
        int currentSchemaVersion = SdkUtils.getSchemaVersion();
        store.setVersionCode(currentSchemaVersion);
        String sdkVersion = SdkUtils.getSdkVersion();
        store.setVersionName(sdkVersion);
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Without any meta-data the keys read as missing, so GAMEID_INVALID is reported.
            if (appInfo.metaData == null)
                appInfo.metaData = new Bundle();
            mGameId = appInfo.metaData.getString("ttk_game_gameId");
            mChannel = appInfo.metaData.getString("ttk_game_channel");
            mAppId = appInfo.metaData.getString("ttk_game_appId");
            mAppSecret = appInfo.metaData.getString("ttk_game_appSecret");
            mGoogleId = appInfo.metaData.getString("ttk_game_google_clientId");
            mTwitterConsumerKey = appInfo.metaData.getString("ttk_game_twitter_consumerKey");
            mTwitterConsumerSecret = appInfo.metaData.getString("ttk_game_twitter_consumerSecret");
            mAfDevKey = appInfo.metaData.getString("ttk_game_af_key");
            mTapjoyKey = appInfo.metaData.getString("ttk_game_tapjoy_key");

            // The channel must contain "ttk_". Every occurrence is removed, and three recognized
            // names become "1", "2" or "3". Anything else becomes "", including a missing key or a
            // value without "ttk_". Example: "ttk_abc" becomes "abc" and then "".
            if (!TextUtils.isEmpty(mChannel) && mChannel.contains("ttk_")) {
                mChannel = mChannel.replace("ttk_", "");

                if ("totok".equals(mChannel)) {
                    mChannel = "1";
                } else if ("botim".equals(mChannel)) {
                    mChannel = "2";
                } else if ("huawei".equals(mChannel)) {
                    mChannel = "3";
                } else {
                    mChannel = "";
                }
            } else {
                mChannel = "";
            }

            // Each required key is tested for emptiness before stripping. A value of exactly
            // "ttk_" passes this test and then becomes "" after replace.
            if (TextUtils.isEmpty(mGameId)) {
                if (callback != null)
                    callback.initComplete(TGResults.GAMEID_INVALID);
                return;
            } else {
                if (mGameId.contains("ttk_")) {
                    mGameId = mGameId.replace("ttk_", "");
                }
            }

            if (TextUtils.isEmpty(mAppId)) {
                if (callback != null)
                    callback.initComplete(TGResults.APPID_INVALID);
                return;
            } else {
                if (mAppId.contains("ttk_")) {
                    mAppId = mAppId.replace("ttk_", "");
                }
            }

            if (TextUtils.isEmpty(mAppSecret)) {
                if (callback != null)
                    callback.initComplete(TGResults.APPSECRET_INVALID);
                return;
            } else {
                if (mAppSecret.contains("ttk_")) {
                    mAppSecret = mAppSecret.replace("ttk_", "");
                }
            }

            // Optional keys are only stripped. An absent key stays null, and initAppsFlyer and
            // initTapjoy treat null as a reason to skip.
            if (!TextUtils.isEmpty(mGoogleId) && mGoogleId.contains("ttk_")) {
                mGoogleId = mGoogleId.replace("ttk_", "");
            }
            if (!TextUtils.isEmpty(mAfDevKey) && mAfDevKey.contains("ttk_")) {
                mAfDevKey = mAfDevKey.replace("ttk_", "");
            }

            if (!TextUtils.isEmpty(mTapjoyKey) && mTapjoyKey.contains("ttk_")) {
                mTapjoyKey = mTapjoyKey.replace("ttk_", "");
            }

            if (!TextUtils.isEmpty(mTwitterConsumerKey) && mTwitterConsumerKey.contains("ttk_")) {
                mTwitterConsumerKey = mTwitterConsumerKey.replace("ttk_", "");
            }

            if (!TextUtils.isEmpty(mTwitterConsumerSecret) && mTwitterConsumerSecret.contains("ttk_")) {
                mTwitterConsumerSecret = mTwitterConsumerSecret.replace("ttk_", "");
            }

            // isInit is set before the callback runs, so SDK calls made inside initComplete
            // already pass the init check.
            isInit = true;
            if (callback != null) {
                initCallback = callback;
                callback.initComplete(TGResults.SUCCEED);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package failed to resolve. init reports UNKNOWN with the exception
            // message and returns before any of the follow-up steps.
            e.printStackTrace();
            if (callback != null)
                callback.initComplete(TGResults.UNKNOWN(e.getMessage()));
            return;
        }

        // These steps run only after a successful init, in this order: token refresh, config
        // prefetch, the game-wide topic, then the optional trackers. The prefetch has no callback,
        // so its result only fills mConfig.
        setPushTokenCofig();
        getAppConfig(null);

        subscribeToAllTopic();
        initTapjoy(application);
        initAppsFlyer(application);
    }

    /**
     * Skips when the dev key is null or the AppsFlyer classes are absent. Otherwise it registers a
     * listener that only logs conversion and attribution data, then initializes and starts
     * tracking with the application.
     */
    public static void initAppsFlyer(Application application) {
        if (mAfDevKey == null) {
            return;
        }

        try {
            Class.forName("com.appsflyer.AppsFlyerConversionListener");
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException e) {
            return;
        }

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (String attrName : map.keySet())
                    SdkLogger.log("AppsFlyer==>attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String s) {
                SdkLogger.log("AppsFlyer==>error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Iterator<String> attrIterator = map.keySet().iterator();
                String attrName;
                while (attrIterator.hasNext()) {
                    attrName = attrIterator.next();
                    SdkLogger.log("AppsFlyer==>attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                SdkLogger.log("AppsFlyer==>error onAttributionFailure : " + s);
            }
        };

        AppsFlyerLib.getInstance().init(mAfDevKey, conversionListener, application);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * Uses the same null-key and class-presence guards as initAppsFlyer. It connects with logging
     * enabled through the connect flags and logs the connect outcome. Debug mode is set from
     * isShowLog as it stands when this runs.
     */
    public static void initTapjoy(Application application) {
        if (mTapjoyKey == null) {
            return;
        }

        try {
            Class.forName("com.tapjoy.Tapjoy");
        } catch (ClassNotFoundException e) {
            return;
        }
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        Tapjoy.connect(application, mTapjoyKey, connectFlags, new TJConnectListener() {

            @Override
            public void onConnectSuccess() {

                SdkLogger.log("Tapjoy Connect Success");
            }

            @Override
            public void onConnectFailure() {

                SdkLogger.log("Tapjoy Connect Failure");
            }
        });


        Tapjoy.setDebugEnabled(isShowLog);

    }

    /**
     * The activity is not read and there is no network check. After the argument, init, login and
     * forced-update checks, the query goes straight to orderQueryApi.
     */
    public static void orderQuery(Activity activity, String orderId, final TGPayResultCallback payCallback) {
        if (TextUtils.isEmpty(orderId)) {
            if (payCallback != null)
                payCallback.onResult(TGResults.PARAMETER_ERROR, null);
            return;
        }
        if (!isInit) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (payCallback != null)
                payCallback.onResult(TGResults.NOT_LOGIN, null);
            return;
        }
        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (payCallback != null)
                payCallback.onResult(TGResults.unforcedUpdate, null);
            return;
        }

        orderQueryApi(orderId, payCallback);
    }

    /**
     * Validation order is activity, init, login type 0, then network. After that,
     * AccountService.logoutAccount reports to the callback.
     */
    public static void logout(Activity activity, final TGResultCallback callback) {
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR);
            return;
        }

        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT);
            return;
        }

        int type = getLoginType();
        if (type == 0) {
            if (callback != null)
                callback.onResult(TGResults.NOT_LOGIN);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK);
            return;
        }

        AccountService accountService = new AccountService();
        accountService.logoutAccount(activity, callback);
    }

    /**
     * Only the init check applies here. Login state and network are left to
     * AccountService.getAvailableToken.
     */
    public static void getAvailableAccessToken(final TGAvailableTokenCallback availableTokenCallback) {
        if (!isInit) {
            if (availableTokenCallback != null)
                availableTokenCallback.onResult(TGResults.NOT_INIT, null);
            return;
        }

        AccountService accountService = new AccountService();
        accountService.getAvailableToken(availableTokenCallback);
    }

    /**
     * The activity is not read. Init, login type and network are checked before
     * AccountService.fetchUserInfo answers the callback.
     */
    public static void getUserInfo(Activity activity, final TGUserInfoCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        int type = getLoginType();

        if (type == 0) {
            if (callback != null)
                callback.onResult(TGResults.NOT_LOGIN, null);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK, null);
            return;
        }

        AccountService accountService = new AccountService();
        accountService.fetchUserInfo(callback);
    }


    /**
     * Requires login type 2. Type 0 reports NOT_LOGIN and any other type reports
     * NO_PERMISSION_TO_CAL_THIS_API. No network check is made before ShareManager.getFriends.
     */
    public static void getFriendsList(Activity activity, final TGFriendsCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (callback != null)
                callback.onResult(TGResults.NOT_LOGIN, null);
            return;
        }

        if (loginType != 2) {
            if (callback != null)
                callback.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API, null);
            return;
        }
        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (callback != null)
                callback.onResult(TGResults.unforcedUpdate, null);
            return;
        }

        ShareManager shareManager = new ShareManager();
        shareManager.getFriends(callback);
    }

    /**
     * Uses the same gate as getFriendsList, type 2 and no forced update, then calls
     * ShareManager.getPlayingFriends.
     */
    public static void getPlayingFriendsList(Activity activity, final TGPlayingFriendsCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (callback != null)
                callback.onResult(TGResults.NOT_LOGIN, null);
            return;
        }

        if (loginType != 2) {
            if (callback != null)
                callback.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API, null);
            return;
        }


        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (callback != null)
                callback.onResult(TGResults.unforcedUpdate, null);
            return;
        }


        ShareManager shareManager = new ShareManager();
        shareManager.getPlayingFriends(callback);
    }


    /**
     * getDynamicLink runs before the init check. getInviterUserId returns early while mGameId is
     * empty, so links are only parsed after init has read the game id.
     */
    public static void start(Activity activity, TGResultCallback callback) {
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.UNKNOWN);

            return;
        }
        getDynamicLink(activity);
        if (activity == null) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR);
            return;
        }

        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT);
            return;
        }
        if (callback != null)
            callback.onResult(TGResults.SUCCEED);
    }


    /**
     * Two sources feed the inviter. The launching intent's data URI is parsed at once. Firebase
     * Dynamic Links also resolves the same intent asynchronously, and a successful link is parsed
     * afterwards and can overwrite the first value. The listeners are bound to the activity, so
     * the Task API removes them when it stops.
     */
    public static void getDynamicLink(final Activity activity) {
        try {
            Class.forName("com.google.firebase.dynamiclinks.FirebaseDynamicLinks");
            Class.forName("com.google.android.gms.tasks.OnSuccessListener");

        } catch (ClassNotFoundException e) {

            return;
        }

        if (SdkUtils.isActivityUnavailable(activity)) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                SdkLogger.log("Applink=》" + data.toString());

                getInviterUserId(activity, data.toString());
            }

        }
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                SdkLogger.log("DynamicLink=》" + deepLink);

                                getInviterUserId(activity, deepLink.toString());
                            }
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        SdkLogger.log("getDynamicLink:onFailure");
                    }
                });

    }

    /**
     * Extracts the inviter from a link and stores it. The first branch finds the first occurrence
     * of mGameId, skips it and one separator character, and takes the rest up to any "?". For
     * example, with mGameId "42", the link "a/42/1007?src=x" gives path "1007?src=x" and inviter
     * "1007". A match at index 0 or at the end of the link, an empty id and the id "0" are
     * ignored. The "userId=" branch takes the value up to the next "&".
     */
    public static void getInviterUserId(Activity activity, String link) {
        SdkLogger.log("getDynamicLink===mGameId=》" + mGameId);
        SdkLogger.log("getDynamicLink===link=》" + link);

        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (TextUtils.isEmpty(mGameId)) {
            return;
        }
        if (!TextUtils.isEmpty(link)) {
            if (link.contains(mGameId)) {
                int index = link.indexOf(mGameId);
                // The bound check guarantees at least one character after the id, so the substring
                // start (id end plus one separator) stays inside the link. Example: for "a42/"
                // with id "42", the path is "" and is ignored.
                if (index > 0 && index + mGameId.length() < link.length()) {
                    String path = link.substring(index + mGameId.length() + 1);
                    SdkLogger.log("getDynamicLink===path=》" + path);

                    if (!TextUtils.isEmpty(path)) {

                        if (path.contains("?")) {
                            int queryIndex = path.indexOf("?");
                            // queryIndex > 0 rejects a path that begins with "?", which would
                            // otherwise yield an empty id.
                            if (queryIndex > 0) {
                                String userId = path.substring(0, queryIndex);
                                if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                                    inviterUserId = userId;
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(path) && !"0".equals(path)) {
                                inviterUserId = path;
                            }
                        }

                    }
                }
            } else if (link.contains("userId=")) {
                // This branch is reached only when the link lacks the game id, and index > 0 skips
                // a link that starts with "userId=". 7 is the length of "userId=", and
                // split("&")[0] stops at the next parameter. Example: "x?userId=55&a=1" yields
                // "55". Unlike the first branch, "0" is accepted here.
                int index = link.indexOf("userId=");
                if (index > 0) {

                    String path = link.substring(index + 7).split("&")[0];

                    if (!TextUtils.isEmpty(path)) {
                        inviterUserId = path;
                    }
                }
            }
            // Runs for every non-empty link and stores the current inviterUserId even when this
            // link yielded none. The stored value may therefore come from an earlier link or be
            // null.
            PrefsStore store = new PrefsStore();
            store.setInviterUserId(inviterUserId);
        }


        SdkLogger.log("getDynamicLink===inviterUserId=》" + inviterUserId);

    }


    /**
     * A missing intent or data URI gives SHARE_FAILED. A "result" parameter that reads as true
     * gives SUCCEED; "false", "0" or an absent parameter gives UNKNOWN. Each reported outcome
     * clears mShareCallback, and with no pending callback the intent is ignored.
     */
    public static void share(Intent data) {
        if (data == null) {
            if (mShareCallback != null) {
                mShareCallback.onResult(TGResults.SHARE_FAILED);
                mShareCallback = null;
            }
            return;
        }
        Uri uri = data.getData();
        if (uri != null) {
            boolean result = uri.getBooleanQueryParameter("result", false);
            if (result) {
                if (mShareCallback == null) {
                    return;
                }
                mShareCallback.onResult(TGResults.SUCCEED);
                mShareCallback = null;
            } else {
                if (mShareCallback == null) {
                    return;
                }
                mShareCallback.onResult(TGResults.UNKNOWN);
                mShareCallback = null;
            }
        } else {
            if (mShareCallback != null) {
                mShareCallback.onResult(TGResults.SHARE_FAILED);
                mShareCallback = null;
            }
        }

    }

    /**
     * Posts through ShareManager.shareContent without storing the callback. It requires login type
     * 2 and no forced update. The activity is not read and no network check is made.
     */
    public static void shareToServer(Activity activity, ShareObject object, final TGResultCallback callback) {
        if (object == null) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR);
            return;
        }

        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (callback != null)
                callback.onResult(TGResults.NOT_LOGIN);
            return;
        }
        if (loginType != 2) {
            if (callback != null)
                callback.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API);
            return;
        }

        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (callback != null)
                callback.onResult(TGResults.unforcedUpdate);
            return;
        }

        ShareManager shareManager = new ShareManager();
        shareManager.shareContent(object, callback);

    }


    /**
     * Unlike shareToServer, this checks the activity and the network. It also parks the callback
     * in mShareCallback before passing it to ShareManager.shareWithActivity with mAppId, so
     * share(Intent) can answer it later.
     */
    public static void shareToApp(Activity activity, ShareObject object, final TGResultCallback callback) {
        if (SdkUtils.isActivityUnavailable(activity) || object == null) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR);
            return;
        }
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT);
            return;
        }
        int loginType = getLoginType();
        if (loginType == 0) {
            if (callback != null)
                callback.onResult(TGResults.NOT_LOGIN);
            return;
        }
        if (loginType != 2) {
            if (callback != null)
                callback.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API);
            return;
        }

        int forceUpdate = checkForceUpdate();
        if (forceUpdate == 2) {
            if (callback != null)
                callback.onResult(TGResults.unforcedUpdate);
            return;
        }

        if (!NetworkChecker.isNetworkAvailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK);
            return;
        }

        mShareCallback = callback;
        ShareManager shareManager = new ShareManager();
        shareManager.shareWithActivity(activity, mAppId, object, mShareCallback);
    }

    /**
     * A cached mConfig is reported as SUCCEED synchronously. Otherwise the config is fetched
     * through AccountService.fetchAppConfig and cached only on success; a failure is forwarded
     * with a null config. A null callback just fills the cache, as init does.
     */
    public static void getAppConfig(final LogoutCallback callback) {
        if (mConfig == null) {
            AccountService accountService = new AccountService();
            accountService.fetchAppConfig(new LogoutCallback() {
                @Override
                public void onResult(TGResult result, UpdateInfo config) {
                    if (result.isSuccessful()) {
                        mConfig = config;
                        if (callback != null)
                            callback.onResult(result, mConfig);
                    } else {
                        if (callback != null)
                            callback.onResult(result, null);
                    }
                }
            });
        } else {
            if (callback != null)
                callback.onResult(TGResults.SUCCEED, mConfig);
        }
    }

    /**
     * Before init, this method returns without calling the callback. With config loaded and a
     * non-empty agreement URL it opens the agreement screen. An empty URL gives UNKNOWN, and a
     * config failure passes its result through.
     */
    public static void openPrivacyPolicyAndUserAgreement(final Activity activity, final TGResultCallback callback) {
        if (!isInit) {
            return;
        }
        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK);
            return;
        }
        getAppConfig(new LogoutCallback() {
            @Override
            public void onResult(TGResult result, UpdateInfo config) {
                if (result.isSuccessful()) {
                    // mConfig is non-null here because getAppConfig reports success only after
                    // caching the config, or when it was already cached.
                    if (!TextUtils.isEmpty(mConfig.getAgreementUrl())) {
                        showAgreementDialog(activity, mConfig.getAgreementUrl(), callback);
                    } else {
                        if (callback != null)
                            callback.onResult(TGResults.UNKNOWN);
                    }
                } else {
                    if (callback != null)
                        callback.onResult(result);
                }
            }
        });

    }

    /**
     * 显示隐私政策和用户协议
     *
     * @param url
     */
    public static void showAgreementDialog(Activity activity, String url, TGResultCallback callback) {
        // The network is checked against the application context. agreementCallback is stored even
        // when the activity turns out to be unusable; in that case the callback also receives
        // UNKNOWN right away.
        if (!NetworkChecker.isNetworkAvailable(application)) {
            if (callback != null)
                callback.onResult(TGResults.NOT_NETWORK);
            return;
        }

        agreementCallback = callback;
        if (!SdkUtils.isActivityUnavailable(activity)) {
            Intent intent = new Intent(activity, TGAgreementActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            if (callback != null)
                callback.onResult(TGResults.UNKNOWN);
        }

    }

    /**
     * Posts {"orderId": id} to ApiEndpoints.orderQueryUrl(). An unparseable reply gives
     * DATA_EXCEPTIONS, and code 0 returns the order data. Codes 921, 922 and 924 end the local
     * session, and any other code becomes CUSTOM with the server message. Transport failures reach
     * the callback unchanged.
     */
    public static void orderQueryApi(String orderId, final TGPayResultCallback callback) {
        HttpClient client = new HttpClient();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        client.request(ApiEndpoints.orderQueryUrl(), params, new HttpClient.ApiCallback() {
            @Override
            public void requestSuccess(String data) {
                OrderResponse response = OrderResponse.parse(data);
                if (response == null) {
                    if (callback != null)
                        callback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    return;
                }
                PrefsStore store = new PrefsStore();
                int code = response.getCode();
                if (code == 0) {
                    if (callback != null)
                        callback.onResult(TGResults.SUCCEED, response.getData());
                } else {
                    // Code 922 means the login expired. The reset blanks the refresh token, access
                    // token and user id, sets expiry to -1 and login type to 0, so later calls
                    // report NOT_LOGIN. loginExpired then drops the online topic and tells
                    // initCallback.
                    if (code == 922) {
                        store.setRefreshToken("");
                        store.setExpireTime(-1L);
                        store.setAccessToken("");
                        store.setUserId("");
                        store.setLoginType(0);
                        loginExpired();
                        if (callback != null)
                            callback.onResult(TGResults.UNAUTHORIZE, null);
                    } else if (code == 924) {
                        // Code 924 means the account is in use elsewhere. The session is reset as
                        // for 922, then every kick listener is notified through
                        // accountKickedCallback.
                        store.setRefreshToken("");
                        store.setExpireTime(-1L);
                        store.setAccessToken("");
                        store.setUserId("");
                        store.setLoginType(0);
                        accountKickedCallback();
                        if (callback != null)
                            callback.onResult(TGResults.UNAUTHORIZE, null);
                    } else if (code == 921) {
                        // Code 921 means forbidden. After the same reset, every backslash is
                        // removed and the message is parsed as JSON with optional "reason" and
                        // "expired", which default to null and 0. Example:
                        // {\"reason\":\"r\",\"expired\":5} becomes {"reason":"r","expired":5}.
                        // Invalid JSON is logged and forbiddenCallback is skipped, but FORBIDDEN
                        // is still reported.
                        store.setRefreshToken("");
                        store.setExpireTime(-1L);
                        store.setAccessToken("");
                        store.setUserId("");
                        store.setLoginType(0);
                        String message = response.getMsg();
                        if (!TextUtils.isEmpty(message)) {
                            message = message.replace("\\", "");
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                String reason = null;
                                if (jsonObject.has("reason"))
                                    reason = jsonObject.getString("reason");
                                long expired = 0;
                                if (jsonObject.has("expired"))
                                    expired = jsonObject.getLong("expired");
                                forbiddenCallback(expired, reason);
                            } catch (JSONException e) {
                                SdkLogger.log("forbiddenCallback==JSONException=====" + e);
                                e.printStackTrace();
                            }
                        }
                        if (callback != null)
                            callback.onResult(TGResults.FORBIDDEN, null);
                    } else {
                        if (callback != null)
                            callback.onResult(TGResults.CUSTOM(code, response.getMsg()), null);
                    }
                }

            }

            @Override
            public void requestFailure(TGResult error) {
                if (callback != null)
                    callback.onResult(error, null);
            }
        });
    }

    /**
     * Returns 1 when no config is cached. It returns 2 when the config demands a forced update and
     * SdkUtils.getVersionCode is below lastBuild, and 0 otherwise. Example: with lastBuild 120 and
     * forced update on, version 118 gives 2 and version 120 gives 0. Callers block only on 2.
     */
    public static int checkForceUpdate() {
        if (null != mConfig) {
            if (mConfig.isForceUpdate() && SdkUtils.getVersionCode(application) < mConfig.getLastBuild()) {
                return 2;
            }
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * Null listeners are ignored. The list lives until destroy empties it and sets the field back
     * to null.
     */
    public static void addAccountKickedNotification(TGAccountKickedNotification notification) {
        if (kickedNotification == null) {
            kickedNotification = new ArrayList<TGAccountKickedNotification>();
        }
        if (notification != null) {
            kickedNotification.add(notification);
        }

    }

    /**
     * Drops the online topic, then notifies listeners in registration order with a fixed message.
     * With no listeners, only the unsubscribe happens.
     */
    public static void accountKickedCallback() {
        unSubscribeToOnlineTopic();
        if (kickedNotification != null) {
            for (int i = 0; i < kickedNotification.size(); i++) {
                TGAccountKickedNotification notification = kickedNotification.get(i);
                notification.onResult("Your account has been logged in on another device, please login again.");
            }
        }
    }


    /**
     * Acts only when userId is non-empty and equals the stored user id, so a notice for another
     * account, or one arriving when nobody is logged in, is ignored. On a match it resets the
     * session like orderQueryApi and notifies like accountKickedCallback. The context is not read.
     */
    public static void accountKicked(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        PrefsStore store = new PrefsStore();
        String storedUserId = store.getUserId();
        if (TextUtils.isEmpty(storedUserId)) {
            return;
        }
        if (userId.equals(storedUserId)) {
            store.setAccessToken("");
            store.setRefreshToken("");
            store.setUserId("");
            store.setExpireTime(-1L);
            store.setLoginType(0);
            unSubscribeToOnlineTopic();
            if (kickedNotification != null) {
                for (int i = 0; i < kickedNotification.size(); i++) {
                    TGAccountKickedNotification notification = kickedNotification.get(i);
                    notification.onResult("Your account has been logged in on another device, please login again.");
                }
            }
        }

    }

    /**
     * initCallback exists only after init was given a callback and until destroy. Outside that
     * window, only the unsubscribe happens.
     */
    public static void loginExpired() {
        unSubscribeToOnlineTopic();
        if (initCallback != null) {
            initCallback.onLoginExpired();
        }
    }


    /**
     * expired and reason come from the code-921 message, with expired defaulting to 0 when absent.
     * Delivery goes through initCallback just as in loginExpired.
     */
    public static void forbiddenCallback(long expired, String reason) {
        unSubscribeToOnlineTopic();
        if (initCallback != null) {
            initCallback.onForbiddenCallback(expired, reason);
        }
    }

    /**
     * Tapjoy's activity-stop hook runs before, and regardless of, the init check whenever the
     * Tapjoy classes are present.
     */
    public static void pause(Activity activity, TGResultCallback callback) {
        try {
            Class.forName("com.tapjoy.Tapjoy");
            Tapjoy.onActivityStop(activity);
        } catch (ClassNotFoundException e) {

        }
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT);
            return;
        }

        if (callback != null)
            callback.onResult(TGResults.SUCCEED);
    }

    /**
     * BillingManager is created only after a successful resume has been reported.
     */
    public static void resume(Activity activity, TGResultCallback callback) {
        // Tapjoy's start hook runs before the activity and init checks, mirroring pause.
        try {
            Class.forName("com.tapjoy.Tapjoy");
            Tapjoy.onActivityStart(activity);
        } catch (ClassNotFoundException e) {

        }

        if (SdkUtils.isActivityUnavailable(activity)) {
            if (callback != null)
                callback.onResult(TGResults.PARAMETER_ERROR);
            return;
        }
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT);
            return;
        }
        if (callback != null)
            callback.onResult(TGResults.SUCCEED);
        new BillingManager();
    }

    /**
     * Reads only the cached config and never fetches. Before the first successful fetch, it
     * reports getCofigFail.
     */
    public static void checkVersionUpdate(final TGVersionUpdateCallback callback) {
        if (!isInit) {
            if (callback != null)
                callback.onResult(TGResults.NOT_INIT, null);
            return;
        }
        if (mConfig != null) {
            VersionInfo info = new VersionInfo();
            info.setVersionCode(mConfig.getLastBuild());
            info.setForceUpdate(mConfig.isForceUpdate());
            info.setVersionName(mConfig.getLastVersion());
            info.setVersionInfo(mConfig.getVersionInfo());
            if (callback != null) {
                callback.onResult(TGResults.SUCCEED, info);
            }
        } else {
            if (callback != null) {
                callback.onResult(TGResults.getCofigFail, null);
            }
        }
    }

    /**
     * Clears the listed pending callbacks, the Google sign-in client and the kick-listener list,
     * then reports SUCCEED. isInit, mConfig, the Facebook and Twitter login callbacks and the
     * stored session are left unchanged. The activity is not read.
     */
    public static void destroy(Activity activity, final TGResultCallback callback) {
        if (mClientLoginCallback != null) {
            mClientLoginCallback = null;
        }
        if (mGoogleLoginCallback != null) {
            mGoogleLoginCallback = null;
        }
        if (googleSignInClient != null) {
            googleSignInClient = null;
        }
        if (mShareCallback != null) {
            mShareCallback = null;
        }
        if (mPayCallback != null) {
            mPayCallback = null;
        }
        if (initCallback != null) {
            initCallback = null;
        }
        if (agreementCallback != null) {
            agreementCallback = null;
        }
        if (kickedNotification != null) {
            while (kickedNotification.size() > 0) {
                kickedNotification.remove(0);
            }
            kickedNotification = null;
        }
        if (callback != null) {
            callback.onResult(TGResults.SUCCEED);
        }
    }


    /**
     * Has three outcomes: null before init, "" while no config is cached, otherwise the config's
     * image URL prefix.
     */
    public static String getImgUrlPrefix() {
        if (!isInit) {
            return null;
        }
        if (mConfig != null) {
            return mConfig.getImgUrlPrefix();
        }

        return "";
    }

    /**
     * The topic name is the game id plus "_online", for example "1001_online". It is subscribed
     * after a client-auth login succeeds, and the completion listener ignores the outcome.
     */
    public static void subscribeToOnlineTopic() {
        try {
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
        } catch (ClassNotFoundException e) {

            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(mGameId + "_online")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            //sucess
                        } else {
                            //faile
                        }
                    }
                });
    }

    /**
     * Called from loginExpired, forbiddenCallback, accountKickedCallback and accountKicked. It is
     * skipped silently when Firebase Messaging is absent.
     */
    public static void unSubscribeToOnlineTopic() {
        try {
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
        } catch (ClassNotFoundException e) {

            return;
        }
        FirebaseMessaging.getInstance().unsubscribeFromTopic(mGameId + "_online")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            //sucess
                        } else {
                            //faile
                        }
                    }
                });
    }

    /**
     * Subscribes to the game-wide "<gameId>_all" topic once per successful init.
     */
    public static void subscribeToAllTopic() {
        try {
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
        } catch (ClassNotFoundException e) {

            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(mGameId + "_all")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            //sucess
                        } else {
                            //faile
                        }
                    }
                });
    }

    /**
     * Forwards a push message to initCallback. The message is dropped before init or when init was
     * given no callback.
     */
    public static void setPushMessage(TGMessage message) {
        if (!isInit) {
            return;
        }
        if (initCallback != null) {
            initCallback.onMessageReceived(message);
        }
    }

    public static void setPayEnvironmentTest() {
        PAY_ENV = 0;
    }

    public static void setPayEnvironmentProduction() {
        PAY_ENV = 1;
    }
}
