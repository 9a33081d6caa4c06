package ai.infinity.game.api.result;

/**
 * The response information can be found from TGDebugMessages
 */
public interface TGResponseCode {
    /**
     * This status code represents successful execution.
     */
    int SUCCEED                                     = 0x00000000;
    /**
     * Indicates that the developer is using an invalid GameID.
     */
    int GAMEID_INVALID                              = 0x000003E9;
    /**
     * Indicates that the developer is using an invalid AppID.
     */
    int APPID_INVALID                               = 0x000003EA;
    /**
     * Indicates that the developer is using an invalid AppSecret.
     */
    int APPSECRET_INVALID                           = 0x000003EB;
    /**
     * Indicates that the developer is using an invalid GoogleClientID.
     */
    int GOOGLE_CLIENT_ID_INVALID                    = 0x000003EC;
    /**
     * This status code indicates that the developer has not yet performed the App initialization.
     */
    int NOT_INIT                                    = 0x000003ED;
    /**
     * This status code indicates that the app does not support the payment capability.
     */
    int NOT_SUPPORTED_PAYMENT                       = 0x000003EE;
    /**
     * This status code indicates that the app does not support the Sharing capability.
     */
    int NOT_SUPPORTED_SHARE                         = 0x000003EF;
    /**
     * This status code indicates that the app does not support the push capability.
     */
    int NOT_SUPPORTED_PUSH                          = 0x000003F0;
    /**
     * Indicates that the developer is using an invalid Facebook AccessToken.
     */
    int FBACCESSTOKEN_INVALID                       = 0x000003F1;
    /**
     * Indicates that the developer is using an invalid Facebook AccessExpire.
     */
    int FBACCESSEXPIRE_INVALID                      = 0x000003F2;
    /**
     * This status code indicates that the user has cancelled the login operation.
     */
    int LOGIN_CANCELLED                             = 0x000003F3;
    /**
     * Indicates that the developer is using an invalid twitter ConsumerKey.
     */
    int TWITTER_CONSUMEKEY_INVALID                  = 0x000003F4;
    /**
     * Indicates that the developer is using an invalid twitter ConsumerSecret.
     */
    int TWITTER_CONSUMESECRET_INVALID               = 0x000003F5;
    /**
     * This status code indicates that the app does not support facebook login.
     */
    int NOT_SUPPORTED_FACEBOOK_LOGIN                = 0x000003F6;
    /**
     * This status code indicates that the app does not support twitter login.
     */
    int NOT_SUPPORTED_TWITTER_LOGIN                 = 0x000003F7;
    /**
     * This status code indicates that the app does not support google login.
     */
    int NOT_SUPPORTED_GOOGLE_LOGIN                  = 0x000003F8;
    /**
     * This status code indicates that developers can use Google services only after connected successfully.
     */
    int GOOGLE_SERVICE_CONNECTION_FAILURE           = 0x000003F9;
    /**
     * This status code indicates that the current user is blocked.
     */
    int FORBIDDEN                                   = 0x000003FA;
    /**
     * This status code indicates that the developer is using an invalid parameter.
     */
    int PARAMETER_ERROR                             = 0x000007D3;
    /**
     * This status code indicates that the server returned data exceptions.
     */
    int DATA_EXCEPTIONS                             = 0x000007D4;
    /**
     * This status code indicates that you currently do not have permission to call the API.
     */
    int NO_PERMISSION_TO_CAL_THIS_API               = 0x000007D5;
    /**
     * This status code indicates getting configuration information failed.
     */
    int getCofigFail                                = 0x000007D1;
    /**
     * This status code indicates an unforced update.
     */
    int unforcedUpdate                              = 0x000007D2;
    /**
     * This status code indicates that the app has no login permission on the server side.
     */
    int AUTHORIZE_FAILED                            = 0x00000BB9;
    /**
     * This status code indicates that the user has not logged in.
     */
    int NOT_LOGIN                                   = 0x00000BBA;
    /**
     * This status code indicates that the user canceled the billing flow.
     */
    int PAY_USER_CANCELED                           = 0x00000FA4;
    /**
     * This status code indicates that the billing service is unavailable.
     */
    int PAY_SERVICE_UNAVAILABLE                     = 0x00000FA5;
    /**
     * This status code indicates that billing is unavailable.
     */
    int PAY_BILLING_UNAVAILABLE                     = 0x00000FA6;
    /**
     * This status code indicates that the requested item is unavailable.
     */
    int PAY_ITEM_UNAVAILABLE                        = 0x00000FA7;
    /**
     * This status code indicates a developer error in the billing request.
     */
    int PAY_DEVELOPER_ERROR                         = 0x00000FA8;
    /**
     * This status code indicates a billing error.
     */
    int PAY_ERROR                                   = 0x00000FA9;
    /**
     * This status code indicates that the item is already owned.
     */
    int PAY_ITEM_ALREADY_OWNED                      = 0x00000FAA;
    /**
     * This status code indicates that the item is not owned.
     */
    int PAY_ITEM_NOT_OWNED                          = 0x00000FAB;
    /**
     * This status code indicates that the payment has been cancelled.
     */
    int PAY_CANCEl                                  = 0x00000FAC;
    /**
     * This status code indicates that the Google Play service has been installed and enabled on this device.
     */
    int googlePlayServicesAvailable                 = 0x00000FA1;
    /**
     * This status code indicates that the billing service has not been initialized.
     */
    int billingUninitialized                        = 0x00000FA2;
    /**
     * This status code indicates that the Google service was not successfully connected.
     */
    int notConnectedToGoogle                        = 0x00000FA3;
    /**
     * This status code indicates that the access token is invalid because another client was authorized.
     */
    int UNAUTHORIZE                                 = 0x00000BBB;
    /**
     * This status code indicates that the developer has sharing information with invalid data.
     */
    int SHARE_FAILED                                = 0x0000138A;
    /**
     * This status code indicates that the developer initiated an unsupported sharing type.
     */
    int NOT_SUPPORTED_SHARE_TYPE                    = 0x0000138B;
    /**
     * This status code indicates that the app that the developer wants to share is not installed.
     */
    int NOT_INSTALL                                 = 0x00001389;
    /**
     * This status code indicates that an unknown error has occurred.
     */
    int UNKNOWN                                     = 0xFFFFFFFF;// -1
    /**
     * This status code indicates that the network is not connected.
     */
    int NOT_NETWORK                                 = 0xFFFFFFFE;// -2
}
