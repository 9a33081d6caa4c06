package ai.infinity.game.api.result;

/**
 * The response information can be found from TGResponseCode
 */
public class TGResults {
    /**
     * This status code represents successful execution.
     */
    public final static TGResult SUCCEED;
    /**
     * This status code indicates that the developer is using an invalid GameID.
     */
    public final static TGResult GAMEID_INVALID;
    /**
     * This status code indicates that the developer is using an invalid AppID.
     */
    public final static TGResult APPID_INVALID;
    /**
     * This status code indicates that the developer is using an invalid AppSecret.
     */
    public final static TGResult APPSECRET_INVALID;
    /**
     * This status code indicates that the developer is using an invalid GoogleClientID.
     */
    public final static TGResult GOOGLE_CLIENT_ID_INVALID;
    /**
     * This status code indicates that the developer is using an invalid Facebook AccessToken.
     */
    public final static TGResult FBACCESSTOKEN_INVALID;
    /**
     * This status code indicates that the developer is using an invalid Facebook AccessExpire.
     */
    public final static TGResult FBACCESSEXPIRE_INVALID;
    /**
     * This status code indicates that the developer is using an invalid twitter ConsumerKey.
     */
    public final static TGResult TWITTER_CONSUMEKEY_INVALID;
    /**
     * This status code indicates that the developer is using an invalid twitter ConsumerSecret.
     */
    public final static TGResult TWITTER_CONSUMESECRET_INVALID;
    /**
     * This status code indicates that the user has cancelled the login operation.
     */
    public final static TGResult LOGIN_CANCELLED;
    /**
     * This status code indicates that the developer has not yet performed the App initialization.
     */
    public final static TGResult NOT_INIT;
    /**
     * This status code indicates that the app does not support the payment capability.
     */
    public final static TGResult NOT_SUPPORTED_PAYMENT;
    /**
     * This status code indicates that the app does not support the Sharing capability.
     */
    public final static TGResult NOT_SUPPORTED_SHARE;
    /**
     * This status code indicates that the app does not support the push capability.
     */
    public final static TGResult NOT_SUPPORTED_PUSH;
    /**
     * This status code indicates that the app does not support facebook login.
     */
    public final static TGResult NOT_SUPPORTED_FACEBOOK_LOGIN;
    /**
     * This status code indicates that the app does not support twitter login.
     */
    public final static TGResult NOT_SUPPORTED_TWITTER_LOGIN;
    /**
     * This status code indicates that the app does not support google login.
     */
    public final static TGResult NOT_SUPPORTED_GOOGLE_LOGIN;
    /**
     * This status code indicates that an unknown error has occurred.
     */
    public final static TGResult UNKNOWN;
    /**
     * This status code indicates that the developer is using an invalid parameter.
     */
    public final static TGResult PARAMETER_ERROR;
    /**
     * This status code indicates that the app has no login permission on the server side.
     */
    public final static TGResult AUTHORIZE_FAILED;
    /**
     * This status code indicates that the access token is invalid because another client was authorized.
     */
    public final static TGResult UNAUTHORIZE;
    /**
     * This status code indicates that the user has not logged in.
     */
    public final static TGResult NOT_LOGIN;
    /**
     * This status code indicates that the developer has sharing information with invalid data.
     */
    public final static TGResult SHARE_FAILED;
    /**
     * This status code indicates that the developer initiated an unsupported sharing type.
     */
    public final static TGResult NOT_SUPPORTED_SHARE_TYPE;
    /**
     * This status code indicates that the app that the developer wants to share is not installed.
     */
    public final static TGResult NOT_INSTALL;
    /**
     * This status code indicates that the network is not connected.
     */
    public final static TGResult NOT_NETWORK;
    /**
     * This status code indicates that the user canceled the billing flow.
     */
    public final static TGResult PAY_USER_CANCELED;
    /**
     * This status code indicates that the billing service is unavailable.
     */
    public final static TGResult PAY_SERVICE_UNAVAILABLE;
    /**
     * This status code indicates that billing is unavailable.
     */
    public final static TGResult PAY_BILLING_UNAVAILABLE;
    /**
     * This status code indicates that the requested item is unavailable.
     */
    public final static TGResult PAY_ITEM_UNAVAILABLE;
    /**
     * This status code indicates a developer error in the billing request.
     */
    public final static TGResult PAY_DEVELOPER_ERROR;
    /**
     * This status code indicates a billing error.
     */
    public final static TGResult PAY_ERROR;
    /**
     * This status code indicates that the item is already owned.
     */
    public final static TGResult PAY_ITEM_ALREADY_OWNED;
    /**
     * This status code indicates that the item is not owned.
     */
    public final static TGResult PAY_ITEM_NOT_OWNED;
    /**
     * This status code indicates that the payment has been cancelled.
     */
    public final static TGResult PAY_CANCEl;
    /**
     * This status code indicates that the Google Play service has been installed and enabled on this device.
     */
    public final static TGResult googlePlayServicesAvailable;
    /**
     * This status code indicates that the billing service has not been initialized.
     */
    public final static TGResult billingUninitialized;
    /**
     * This status code indicates that the Google service was not successfully connected.
     */
    public final static TGResult notConnectedToGoogle;
    /**
     * This status code indicates getting configuration information failed.
     */
    public final static TGResult getCofigFail;
    /**
     * This status code indicates an unforced update.
     */
    public final static TGResult unforcedUpdate;
    /**
     * This status code indicates that the server returned data exceptions.
     */
    public final static TGResult DATA_EXCEPTIONS;
    /**
     * This status code indicates that you currently do not have permission to call the API.
     */
    public final static TGResult NO_PERMISSION_TO_CAL_THIS_API;
    /**
     * This status code indicates that developers can use Google services only after connected successfully.
     */
    public final static TGResult GOOGLE_SERVICE_CONNECTION_FAILURE;
    /**
     * This status code indicates that the current user is blocked.
     */
    public final static TGResult FORBIDDEN;

    static {
        // Each constant is built once, when the class loads, and the same instance is handed to
        // every caller. TGResult exposes public mutable fields, so callers must not assign them on
        // a shared constant, or every later use would see the change. All codes and messages used
        // here are compile-time constants, so the order of these lines does not matter. This is
        // the only constant whose isSuccessful() is true, since SUCCEED is the only code equal to
        // 0.
        SUCCEED = TGResult.newBuilder().setResponseCode(TGResponseCode.SUCCEED).setDebugMessage(TGDebugMessages.SUCCEED).build();
        // Codes in this group run from 0x3E9 (1001) to 0x3FA (1018). A new entry needs its own
        // code in TGResponseCode and a message in TGDebugMessages under the same name, or the pair
        // built here will not match.
        GAMEID_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.GAMEID_INVALID).setDebugMessage(TGDebugMessages.GAMEID_INVALID).build();
        APPID_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.APPID_INVALID).setDebugMessage(TGDebugMessages.APPID_INVALID).build();
        APPSECRET_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.APPSECRET_INVALID).setDebugMessage(TGDebugMessages.APPSECRET_INVALID).build();
        GOOGLE_CLIENT_ID_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.GOOGLE_CLIENT_ID_INVALID).setDebugMessage(TGDebugMessages.GOOGLE_CLIENT_ID_INVALID).build();
        FBACCESSTOKEN_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.FBACCESSTOKEN_INVALID).setDebugMessage(TGDebugMessages.FBACCESSTOKEN_INVALID).build();
        FBACCESSEXPIRE_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.FBACCESSEXPIRE_INVALID).setDebugMessage(TGDebugMessages.FBACCESSEXPIRE_INVALID).build();
        TWITTER_CONSUMEKEY_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.TWITTER_CONSUMEKEY_INVALID).setDebugMessage(TGDebugMessages.TWITTER_CONSUMEKEY_INVALID).build();
        TWITTER_CONSUMESECRET_INVALID = TGResult.newBuilder().setResponseCode(TGResponseCode.TWITTER_CONSUMESECRET_INVALID).setDebugMessage(TGDebugMessages.TWITTER_CONSUMESECRET_INVALID).build();
        LOGIN_CANCELLED = TGResult.newBuilder().setResponseCode(TGResponseCode.LOGIN_CANCELLED).setDebugMessage(TGDebugMessages.LOGIN_CANCELLED).build();
        NOT_INIT = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_INIT).setDebugMessage(TGDebugMessages.NOT_INIT).build();
        NOT_SUPPORTED_PAYMENT = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_PAYMENT).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_PAYMENT).build();
        NOT_SUPPORTED_SHARE = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_SHARE).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_SHARE).build();
        NOT_SUPPORTED_PUSH = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_PUSH).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_PUSH).build();
        NOT_SUPPORTED_FACEBOOK_LOGIN = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_FACEBOOK_LOGIN).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_FACEBOOK_LOGIN).build();
        NOT_SUPPORTED_TWITTER_LOGIN = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_TWITTER_LOGIN).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_TWITTER_LOGIN).build();
        NOT_SUPPORTED_GOOGLE_LOGIN = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_GOOGLE_LOGIN).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_GOOGLE_LOGIN).build();
        // 0xFFFFFFFF is -1 as a Java int. NOT_NETWORK below is -2, and these two are the only
        // negative codes.
        UNKNOWN = TGResult.newBuilder().setResponseCode(TGResponseCode.UNKNOWN).setDebugMessage(TGDebugMessages.UNKNOWN).build();
        // PARAMETER_ERROR, DATA_EXCEPTIONS and NO_PERMISSION_TO_CAL_THIS_API share the 0x7D1 to
        // 0x7D5 (2001 to 2005) range with getCofigFail and unforcedUpdate.
        PARAMETER_ERROR = TGResult.newBuilder().setResponseCode(TGResponseCode.PARAMETER_ERROR).setDebugMessage(TGDebugMessages.PARAMETER_ERROR).build();
        AUTHORIZE_FAILED = TGResult.newBuilder().setResponseCode(TGResponseCode.AUTHORIZE_FAILED).setDebugMessage(TGDebugMessages.AUTHORIZE_FAILED).build();
        UNAUTHORIZE = TGResult.newBuilder().setResponseCode(TGResponseCode.UNAUTHORIZE).setDebugMessage(TGDebugMessages.UNAUTHORIZE).build();
        NOT_LOGIN = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_LOGIN).setDebugMessage(TGDebugMessages.NOT_LOGIN).build();
        SHARE_FAILED = TGResult.newBuilder().setResponseCode(TGResponseCode.SHARE_FAILED).setDebugMessage(TGDebugMessages.SHARE_FAILED).build();
        NOT_SUPPORTED_SHARE_TYPE = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_SUPPORTED_SHARE_TYPE).setDebugMessage(TGDebugMessages.NOT_SUPPORTED_SHARE_TYPE).build();
        NOT_INSTALL = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_INSTALL).setDebugMessage(TGDebugMessages.NOT_INSTALL).build();
        NOT_NETWORK = TGResult.newBuilder().setResponseCode(TGResponseCode.NOT_NETWORK).setDebugMessage(TGDebugMessages.NOT_NETWORK).build();
        // Payment results run from 0xFA4 (4004) to 0xFAC (4012). The three Google service entries
        // below take 4001 to 4003 in the same range.
        PAY_USER_CANCELED = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_USER_CANCELED).setDebugMessage(TGDebugMessages.PAY_USER_CANCELED).build();
        PAY_SERVICE_UNAVAILABLE = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_SERVICE_UNAVAILABLE).setDebugMessage(TGDebugMessages.PAY_SERVICE_UNAVAILABLE).build();
        PAY_BILLING_UNAVAILABLE = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_BILLING_UNAVAILABLE).setDebugMessage(TGDebugMessages.PAY_BILLING_UNAVAILABLE).build();
        PAY_ITEM_UNAVAILABLE = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_ITEM_UNAVAILABLE).setDebugMessage(TGDebugMessages.PAY_ITEM_UNAVAILABLE).build();
        PAY_DEVELOPER_ERROR = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_DEVELOPER_ERROR).setDebugMessage(TGDebugMessages.PAY_DEVELOPER_ERROR).build();
        PAY_ERROR = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_ERROR).setDebugMessage(TGDebugMessages.PAY_ERROR).build();
        PAY_ITEM_ALREADY_OWNED = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_ITEM_ALREADY_OWNED).setDebugMessage(TGDebugMessages.PAY_ITEM_ALREADY_OWNED).build();
        PAY_ITEM_NOT_OWNED = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_ITEM_NOT_OWNED).setDebugMessage(TGDebugMessages.PAY_ITEM_NOT_OWNED).build();
        PAY_CANCEl = TGResult.newBuilder().setResponseCode(TGResponseCode.PAY_CANCEl).setDebugMessage(TGDebugMessages.PAY_CANCEl).build();
        // googlePlayServicesAvailable is 0xFA1 (4001), not 0, so isSuccessful() returns false even
        // though it reports an available service. Callers checking for it must compare
        // getResponseCode() against TGResponseCode.googlePlayServicesAvailable.
        googlePlayServicesAvailable = TGResult.newBuilder().setResponseCode(TGResponseCode.googlePlayServicesAvailable).setDebugMessage(TGDebugMessages.googlePlayServicesAvailable).build();
        billingUninitialized = TGResult.newBuilder().setResponseCode(TGResponseCode.billingUninitialized).setDebugMessage(TGDebugMessages.billingUninitialized).build();
        notConnectedToGoogle = TGResult.newBuilder().setResponseCode(TGResponseCode.notConnectedToGoogle).setDebugMessage(TGDebugMessages.notConnectedToGoogle).build();
        getCofigFail = TGResult.newBuilder().setResponseCode(TGResponseCode.getCofigFail).setDebugMessage(TGDebugMessages.getCofigFail).build();
        // unforcedUpdate is 0x7D2 (2002), so its isSuccessful() is false as well. Callers must
        // match on the code.
        unforcedUpdate = TGResult.newBuilder().setResponseCode(TGResponseCode.unforcedUpdate).setDebugMessage(TGDebugMessages.unforcedUpdate).build();
        DATA_EXCEPTIONS = TGResult.newBuilder().setResponseCode(TGResponseCode.DATA_EXCEPTIONS).setDebugMessage(TGDebugMessages.DATA_EXCEPTIONS).build();
        NO_PERMISSION_TO_CAL_THIS_API = TGResult.newBuilder().setResponseCode(TGResponseCode.NO_PERMISSION_TO_CAL_THIS_API).setDebugMessage(TGDebugMessages.NO_PERMISSION_TO_CAL_THIS_API).build();
        GOOGLE_SERVICE_CONNECTION_FAILURE = TGResult.newBuilder().setResponseCode(TGResponseCode.GOOGLE_SERVICE_CONNECTION_FAILURE).setDebugMessage(TGDebugMessages.GOOGLE_SERVICE_CONNECTION_FAILURE).build();
        FORBIDDEN = TGResult.newBuilder().setResponseCode(TGResponseCode.FORBIDDEN).setDebugMessage(TGDebugMessages.FORBIDDEN).build();
    }

    /**
     * Generation of customRespond
     * @param code custom response code
     * @param msg debug message of the result
     * @return Created TGResult
     */
    public static TGResult CUSTOM(int code, String msg) {
        // Builds a new instance on every call and never returns one of the shared constants.
        // isSuccessful() is true only when code is 0, and msg is stored as given, including null.
        // TGResult does not override equals, so compare getResponseCode() values rather than the
        // result objects.
        return  TGResult.newBuilder().setResponseCode(code).setDebugMessage(msg).build();
    }

    /**
     * Creates an unknown-error result with the given message.
     * @return Created TGResult
     */
    public static TGResult UNKNOWN(String msg){
        // Uses the same code as the UNKNOWN field (-1), but returns a new instance that carries
        // the caller's message. Java allows a field and a method to share a name, so
        // TGResults.UNKNOWN is the shared constant and TGResults.UNKNOWN(msg) is a fresh result.
        return TGResult.newBuilder().setResponseCode(TGResponseCode.UNKNOWN).setDebugMessage(msg).build();
    }

    /**
     * This status code indicates that developers can use Google services only after connected successfully.
     * @return Created TGResult
     */
    public static TGResult GOOGLE_SERVICE_CONNECTION_FAILURE(String msg){
        // Follows the same pattern for 0x3F9 (1017). The field of this name keeps the fixed
        // message from TGDebugMessages, while this method returns a new result with msg in its
        // place.
        return TGResult.newBuilder().setResponseCode(TGResponseCode.GOOGLE_SERVICE_CONNECTION_FAILURE).setDebugMessage(msg).build();
    }


}
