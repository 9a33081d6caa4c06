package ai.infinity.game.api.result;

/**
 * The response information can be found from TGResponseCode
 */
public final class TGDebugMessages {
    /**
     * This status code represents successful execution.
     */
    public static final String SUCCEED = "Succeed";
    /**
     * Indicates that the developer is using an invalid GameID.
     */
    public static final String GAMEID_INVALID = "GameId invalid";
    /**
     * Indicates that the developer is using an invalid AppID.
     */
    public static final String APPID_INVALID = "AppId invalid";
    /**
     * Indicates that the developer is using an invalid AppSecret.
     */
    public static final String APPSECRET_INVALID = "AppSecret invalid";
    /**
     * Indicates that the developer is using an invalid GoogleClientID.
     */
    public static final String GOOGLE_CLIENT_ID_INVALID = "Google client id invalid";
    /**
     * Indicates that the developer is using an invalid Facebook AccessToken.
     */
    public static final String FBACCESSTOKEN_INVALID = "Facebook accessToken invalid";
    /**
     * Indicates that the developer is using an invalid Facebook AccessExpire.
     */
    public static final String FBACCESSEXPIRE_INVALID = "Facebook accessExpire invalid";
    /**
     * Indicates that the developer is using an invalid twitter ConsumerKey.
     */
    public static final String TWITTER_CONSUMEKEY_INVALID = "consumerKey invalid";
    /**
     * Indicates that the developer is using an invalid twitter ConsumerSecret.
     */
    public static final String TWITTER_CONSUMESECRET_INVALID = "consumerSecret invalid";
    /**
     * This status code indicates that the user has cancelled the login operation.
     */
    public static final String LOGIN_CANCELLED = "Login cancelled";
    /**
     * This status code indicates that the developer has not yet performed the App initialization.
     */
    public static final String NOT_INIT = "Uninitialized";
    /**
     * This status code indicates that the app does not support the payment capability.
     */
    public static final String NOT_SUPPORTED_PAYMENT = "Does not support payment";
    /**
     * This status code indicates that the app does not support the Sharing capability.
     */
    public static final String NOT_SUPPORTED_SHARE = "Does not support sharing";
    /**
     * This status code indicates that the app does not support the push capability.
     */
    public static final String NOT_SUPPORTED_PUSH = "Does not support push";
    /**
     * This status code indicates that the app does not support facebook login.
     */
    public static final String NOT_SUPPORTED_FACEBOOK_LOGIN = "Does not support facebook login";
    /**
     * This status code indicates that the app does not support twitter login.
     */
    public static final String NOT_SUPPORTED_TWITTER_LOGIN = "Does not support twitter login";
    /**
     * This status code indicates that the app does not support google login.
     */
    public static final String NOT_SUPPORTED_GOOGLE_LOGIN = "Does not support google login";
    /**
     * This status code indicates that the developer is using an invalid parameter.
     */
    public static final String PARAMETER_ERROR = "Parameter error";
    /**
     * This status code indicates that the app has no login permission on the server side.
     */
    public static final String AUTHORIZE_FAILED = "Authorization failed";
    /**
     * This status code indicates that the user has not logged in.
     */
    public static final String NOT_LOGIN = "Invalid access tokens, please login first.";
    /**
     * This status code indicates that the access token is invalid because another client was authorized.
     */
    public static final String UNAUTHORIZE = "Invalid access token, another client was authorized.";
    /**
     * This status code indicates that the developer has sharing information with invalid data.
     */
    public static final String SHARE_FAILED = "Share the failure";
    /**
     * This status code indicates that the developer initiated an unsupported sharing type.
     */
    public static final String NOT_SUPPORTED_SHARE_TYPE = "This sharing type is not supported.";
    /**
     * This status code indicates that the app that the developer wants to share is not installed.
     */
    public static final String NOT_INSTALL = "Application not installed";
    /**
     * This status code indicates that the server returned data exceptions.
     */
    public static final String DATA_EXCEPTIONS = "Server returns data exceptions";
    /**
     * This status code indicates that you currently do not have permission to call the API.
     */
    public static final String NO_PERMISSION_TO_CAL_THIS_API = "No permission to call this API.";
    /**
     * This status code indicates that developers can use Google services only after connected successfully.
     */
    public static final String GOOGLE_SERVICE_CONNECTION_FAILURE = "Google service connection failure";
    /**
     * This status code indicates that the current user is blocked.
     */
    public static final String FORBIDDEN = "Blocking the current user";
    /**
     * This status code indicates that the network is not connected.
     */
    public static final String NOT_NETWORK = "Network not connected";
    /**
     * This status code indicates that the user canceled the billing flow.
     */
    public static final String PAY_USER_CANCELED = "BILLING_RESPONSE_RESULT_USER_CANCELED";
    /**
     * This status code indicates that the billing service is unavailable.
     */
    public static final String PAY_SERVICE_UNAVAILABLE = "BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE";
    /**
     * This status code indicates that billing is unavailable.
     */
    public static final String PAY_BILLING_UNAVAILABLE = "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
    /**
     * This status code indicates that the requested item is unavailable.
     */
    public static final String PAY_ITEM_UNAVAILABLE = "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
    /**
     * This status code indicates a developer error in the billing request.
     */
    public static final String PAY_DEVELOPER_ERROR = "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
    /**
     * This status code indicates a billing error.
     */
    public static final String PAY_ERROR = "BILLING_RESPONSE_RESULT_ERROR";
    /**
     * This status code indicates that the item is already owned.
     */
    public static final String PAY_ITEM_ALREADY_OWNED = "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
    /**
     * This status code indicates that the item is not owned.
     */
    public static final String PAY_ITEM_NOT_OWNED = "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
    /**
     * This status code indicates that the payment has been cancelled.
     */
    public static final String PAY_CANCEl = "The payment has been cancelled.";
    /**
     * This status code indicates that the Google Play service has been installed and enabled on this device.
     */
    public static final String googlePlayServicesAvailable = "GooglePlay services available";
    /**
     * This status code indicates that the billing service has not been initialized.
     */
    public static final String billingUninitialized = "Billing uninitialized";
    /**
     * This status code indicates that the Google service was not successfully connected.
     */
    public static final String notConnectedToGoogle = "Not connected to Google";
    /**
     * This status code indicates getting configuration information failed.
     */
    public static final String getCofigFail = "Failed to get configuration information";
    /**
     * This status code indicates an unforced update.
     */
    public static final String unforcedUpdate = "Unforced update";
    /**
     * This status code indicates that an unknown error has occurred.
     */
    public static final String UNKNOWN = "unknown error";
}
