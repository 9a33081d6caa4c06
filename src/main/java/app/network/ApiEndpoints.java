/*
 * Builds the SDK's API and web URLs from a static environment selector. Each API method appends a
 * dotted method name to baseUrl(). baseUrl() reads the environment on every call, so a switch
 * affects every URL built after it.
 */
package app.network;

public class ApiEndpoints {
    public static String apiBaseUrl = "https://api.publisher.example";
    public static String testApiBaseUrl = "https://t-api.studio.example";
    public static String devBaseUrl = "http://10.202.0.39";

    public static String webBaseUrl = "https://www.publisher.example";
    public static String testWebBaseUrl = "https://t-www.studio.example";
    public static String webGamePath = "/web/game/";

    // 0: production, 1: test, 2: dev
    public static int environment = 0;

    /**
     * Environment 2 gives devBaseUrl plus "/api/gamesdk/" and 1 gives testApiBaseUrl plus
     * "/gamesdk/"; any other value, 0 included, gives apiBaseUrl plus "/gamesdk/". So with
     * environment 1, configUrl() is testApiBaseUrl + "/gamesdk/app.config".
     */
    public static String baseUrl() {
        String url;
        if (environment == 2)
            url = devBaseUrl + "/api/gamesdk/";
        else
            url = environment == 1 ? (testApiBaseUrl + "/gamesdk/") : (apiBaseUrl + "/gamesdk/");

        return url;
    }

    /**
     * Like every endpoint below, the path after the base is a single dotted name such as
     * "app.config", not nested segments.
     */
    public static String configUrl() {
        return baseUrl() + "app.config";
    }

    public static String authorizeGuestUrl() {
        return baseUrl() + "auth.authorize_guest";
    }

    public static String authorizeUrl() {
        return baseUrl() + "auth.authorize";
    }

    public static String refreshTokenUrl() {
        return baseUrl() + "auth.refresh_token";
    }

    public static String authorizeFacebookUrl() {
        return baseUrl() + "auth.authorize_facebook";
    }

    public static String authorizeGoogleUrl() {
        return baseUrl() + "auth.authorize_google";
    }

    public static String authorizeTwitterUrl() {
        return baseUrl() + "auth.authorize_twitter";
    }

    public static String unauthorizeUrl() {
        return baseUrl() + "auth.unauthorize";
    }

    public static String meUrl() {
        return baseUrl() + "user.me";
    }

    public static String bindDeviceUrl() {
        return baseUrl() + "user.bind_device";
    }

    public static String friendsUrl() {
        return baseUrl() + "user.friends";
    }

    public static String playingFriendsUrl() {
        return baseUrl() + "user.playing_friends";
    }

    public static String shareUrl() {
        return baseUrl() + "user.share";
    }

    public static String orderNewUrl() {
        return baseUrl() + "order.new";
    }

    public static String orderNewPaybyUrl() {
        return baseUrl() + "order.new_payby";
    }

    public static String orderConfirmUrl() {
        return baseUrl() + "order.confirm";
    }

    public static String orderQueryUrl() {
        return baseUrl() + "order.query";
    }

    /**
     * Dev and test both map to testWebBaseUrl, and any other value maps to webBaseUrl.
     */
    public static String webUrl() {
        return environment == 2 ? testWebBaseUrl
                : (environment == 1 ? testWebBaseUrl : webBaseUrl);
    }

    /**
     * Fixed path, independent of the environment.
     */
    public static String webPath() {
        return webGamePath;
    }

    /**
     * These switches set process-wide static state read by every later URL call.
     */
    public static void useTestEnvironment() {
        environment = 1;
    }

    public static void useProdEnvironment() {
        environment = 0;
    }

    public static void useDevEnvironment(){
        environment = 2;
    }
}
