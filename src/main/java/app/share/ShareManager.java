/*
 * Submits share records, launches share links and image shares, and fetches friend lists for the
 * logged-in user. shareContent checks a NoticeObject or InviteObject, fills a parameter map with a
 * generated link and template, and posts it through submitShare. shareWithActivity sends notice
 * data to shareByIntent, which turns the map into a deep link and starts an activity, or sends an
 * image through an ACTION_SEND chooser. getFriends, getPlayingFriends and submitShare handle
 * responses the same way: code 0 is success, codes 922, 924 and 921 wipe the stored session and
 * notify TGameSDK, and any other code is passed on as a custom result.
 */
package app.share;

import app.model.FriendListResponse;
import app.model.PlayingFriendsResponse;
import app.model.ShareObject;
import app.network.ApiEndpoints;
import app.network.HttpClient;
import app.response.ActionResponse;
import app.analytics.StatsReporter;
import app.sdk.util.PrefsStore;
import app.sdk.util.SdkLogger;
import app.sdk.util.SdkUtils;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.share.ImageObject;
import ai.infinity.game.api.bean.share.InviteObject;
import ai.infinity.game.api.bean.share.NoticeObject;
import ai.infinity.game.api.bean.user.TGFriendInfo;
import ai.infinity.game.api.bean.user.TGPlayingFriendInfo;
import ai.infinity.game.api.callback.TGFriendsCallback;
import ai.infinity.game.api.callback.TGPlayingFriendsCallback;
import ai.infinity.game.api.callback.TGResultCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bishopsoft.Presto.SDK.Presto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sharing operations: submitting share records, fetching friend lists,
 * and launching share intents.
 */
public class ShareManager {

    /**
     * Open the share page through a deep link intent; falls back to
     * TGameSDK.share(null) when no activity can handle it.
     *
     * @param pActivity  the calling activity
     * @param pAppId     app ID appended to the share link
     * @param pDataMap   key-value pairs: ttkUid, title, description, imgUrl, link, template
     */
    public static void shareByIntent(Activity pActivity, String pAppId, Map<String, Object> pDataMap) {
        // Each value is cast straight to String, so a non-String value under one of these keys
        // throws ClassCastException. A missing key gives null, which the TextUtils.isEmpty checks
        // below treat as absent.
        String ttkUid = (String) pDataMap.get("ttkUid");
        String title = (String) pDataMap.get("title");
        // The text is read under the key that Presto.getS returns for this argument.
        // shareWithActivity stores the object's text with the same call, so both places must pass
        // the same argument.
        String content = (String) pDataMap.get(Presto.getS("5480C523B2B0A1F989C32ADAB032E261"));
        String imgUrl = (String) pDataMap.get("imgUrl");
        String link = (String) pDataMap.get("link");
        String template = (String) pDataMap.get("template");

        Intent shareIntent = new Intent();
        StringBuffer shareLink = new StringBuffer();
        // Parameters are appended in a fixed order: appId and packageName always, then uid, title,
        // description and template only when non-empty. Title and description are URL-encoded.
        shareLink.append(SdkUtils.getClientLinkPrefix() + "/share?");
        // appId and the package name are appended as they are, while title and text go through
        // Uri.encode. For example, appId 42, package com.example.game, uid 7 and title "Hi there"
        // give prefix + "/share?appId=42&packageName=com.example.game&uid=7&title=Hi%20there".
        shareLink.append("appId=" + pAppId);
        shareLink.append("&packageName=" + pActivity.getPackageName());

        if (!TextUtils.isEmpty(ttkUid)) {
            shareLink.append("&uid=" + ttkUid);
        }
        if (!TextUtils.isEmpty(title)) {
            shareLink.append("&title=" + Uri.encode(title));
        }
        if (!TextUtils.isEmpty(content)) {
            shareLink.append("&description=" + Uri.encode(content));
        }
        if (!TextUtils.isEmpty(content)) {
            shareLink.append("&template=" + template);
        }

        // The intent has no explicit action or package, so the activity that opens it depends on
        // which installed apps declare a filter matching this link.
        shareIntent.setData(Uri.parse(shareLink.toString()));
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // imgUrl and link travel as extras rather than in the URI, so they are not encoded into
        // the link, and a null value just becomes a null extra.
        shareIntent.putExtra("imgUrl", imgUrl);
        shareIntent.putExtra("link", link);

        // Resolution is checked first because startActivity throws ActivityNotFoundException when
        // no activity matches the intent.
        if (canResolveIntent(pActivity, shareIntent)) {
            pActivity.startActivity(shareIntent);

            // Stats are reported as "Notice" only after the activity has started, whatever the map
            // held. The fallback branch reports nothing.
            StatsReporter statsReporter = new StatsReporter();
            PrefsStore store = new PrefsStore();
            statsReporter.reportShare(store.getUserId(), "Notice");
        } else {
            // When no app handles the link, the share is handed to TGameSDK.share with a null
            // argument, and no callback or result reaches the caller of shareByIntent.
            TGameSDK.share(null);
        }

    }

    /** Returns true if at least one activity can handle the given intent. */
    public static boolean canResolveIntent(Activity activity, Intent intent) {
        // With flags 0 every matching activity is listed, and an empty list makes this method
        // return false.
        List<ResolveInfo> resolvers = activity.getPackageManager().queryIntentActivities(intent, 0);
        return resolvers.size() > 0;
    }

/**
 * Builds the link from the web URL, the web path, the game id and the stored user id, followed by
 * the shareType query parameter. For example, shareType 1 yields webUrl + webPath + gameId + "/" +
 * userId + "?shareType=1". Notices use 1 and invites use 0.
 */
public String buildShareLink(int shareType){
        String link = ApiEndpoints.webUrl() +
                ApiEndpoints.webPath() + TGameSDK.mGameId + "/" + new PrefsStore().getUserId() +
                "?shareType="+shareType;
        // The logged link includes the stored user id.
        SdkLogger.log("link=======》" + link);
        return  link;
}

    /**
     * Share a notice or invite object, auto-creating the link from user/game IDs,
     * and submit it to the server.
     */
    public void shareContent(ShareObject pShareObject, TGResultCallback pCallBack) {

        // Only login type 2 may share.
        if(new PrefsStore().getLoginType() != 2){
            // The permission check runs before the null check, so a null object with the wrong
            // login type yields NO_PERMISSION_TO_CAL_THIS_API rather than SHARE_FAILED.
            if (pCallBack != null)
                pCallBack.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API);
            return;
        }

        //shareObject不能为空
        if (pShareObject == null) {
            if (pCallBack != null) {
                pCallBack.onResult(TGResults.SHARE_FAILED);
            }
            return;
        }


        // params collects only the fields that are present. shareResult stays true only if every
        // required field of the object is non-empty.
        Map<String, Object> params = new HashMap<>();
        boolean shareResult = true;
        // shareType ends as "Notice", "Invite" or "NOT_SUPPORTED" and is read only when
        // shareResult is false, where it selects the result code.
        String shareType = "";
        if (pShareObject instanceof NoticeObject) {
            // All four fields are checked even after one fails. A missing field leaves params
            // partly filled, and that map is then dropped without being sent.
            NoticeObject message = (NoticeObject) pShareObject;
            //uid、title、text和imgUrl不能为空
            if (!TextUtils.isEmpty(message.getUid()))
                params.put("ttkUid", message.getUid());
            else {
                shareResult = false;
                shareType = "Notice";
            }

            if (!TextUtils.isEmpty(message.getTitle()))
                params.put("title", message.getTitle());
            else {
                shareResult = false;
                shareType = "Notice";
            }

            if (!TextUtils.isEmpty(message.getText()))
                params.put(Presto.getS("5480C523B2B0A1F989C32ADAB032E261"), message.getText());
            else {
                shareResult = false;
                shareType = "Notice";
            }

            if (!TextUtils.isEmpty(message.getImgUrl()))
                params.put("imgUrl", message.getImgUrl());
            else {
                shareResult = false;
                shareType = "Notice";
            }
            // The link and template are added only when all four notice fields are present. A
            // notice uses link shareType 1 and template "invite".
            if (shareResult) {
                params.put("link",buildShareLink(1));
                params.put("template", "invite");
            }
            shareType = "Notice";
        } else if (pShareObject instanceof InviteObject) {
            // Invites require buttonTitle in place of title, and on success they get link
            // shareType 0 and template "register". submitShare later maps "register" back to
            // "Invite" for stats.
            InviteObject inviteObject = (InviteObject) pShareObject;
            //uid、buttonTitle、text和imgUrl不能为空
            if (!TextUtils.isEmpty(inviteObject.getUid()))
                params.put("ttkUid", inviteObject.getUid());
            else {
                shareResult = false;
                shareType = "Invite";
            }

            if (!TextUtils.isEmpty(inviteObject.getButtonTitle()))
                params.put("buttonTitle", inviteObject.getButtonTitle());
            else {
                shareResult = false;
                shareType = "Invite";
            }

            if (!TextUtils.isEmpty(inviteObject.getText()))
                params.put(Presto.getS("5480C523B2B0A1F989C32ADAB032E261"), inviteObject.getText());
            else {
                shareResult = false;
                shareType = "Invite";
            }

            if (!TextUtils.isEmpty(inviteObject.getImgUrl()))
                params.put("imgUrl", inviteObject.getImgUrl());
            else {
                shareResult = false;
                shareType = "Invite";
            }
            if (shareResult) {
                params.put("link",buildShareLink(0));
                params.put("template", "register");
            }
            shareType = "Invite";
        } else {
            //类型不支持
            shareResult = false;
            // Any other ShareObject type ends here without building any parameters.
            shareType = "NOT_SUPPORTED";
        }
        //条件不满足
        if (!shareResult) {
            if (pCallBack != null) {
                // A missing field in a notice or invite gives SHARE_FAILED, and an unsupported
                // type gives NOT_SUPPORTED_SHARE_TYPE.
                switch (shareType) {
                    case "Notice":
                    case "Invite":
                        pCallBack.onResult(TGResults.SHARE_FAILED);
                        break;
                    case "NOT_SUPPORTED":
                        pCallBack.onResult(TGResults.NOT_SUPPORTED_SHARE_TYPE);
                        break;
                    default:
                        break;
                }
            }
            return;
        }
        // Only a fully checked map reaches the network, and the result arrives later through
        // submitShare's callback.
        submitShare(params, pCallBack);
    }

    //获取好友
    public void getFriends(final TGFriendsCallback friendsCallback) {

        //登录类型不为2时不允许调用此接口.
        PrefsStore store = new PrefsStore();
        // Friend lists require login type 2, as shareContent does.
        if(2 !=store.getLoginType()) {
            // Friend lists require login type 2, the same gate shareContent uses.
            if (friendsCallback != null)
                friendsCallback.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API, null);
            return;
        }

        // The request sends null parameters. The callback reuses the store created above, so the
        // session fields it clears are written through that PrefsStore.
        HttpClient httpClient = new HttpClient();
        httpClient.request(ApiEndpoints.friendsUrl(), null, new HttpClient.ApiCallback() {
            @Override
            public void requestSuccess(String jsonData) {
                // A null result from parse is treated as unreadable data and reported as
                // DATA_EXCEPTIONS.
                FriendListResponse response = FriendListResponse.parse(jsonData);
                if (response == null) {
                    if (friendsCallback != null) {
                        friendsCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                if(response.getCode() == 0) {
                    if (friendsCallback != null) {
                        List<TGFriendInfo> friendInfos = response.getFriends();
                        if(friendInfos != null && friendInfos.size() > 0){
                            for(int i = 0; i < friendInfos.size(); i++){
                                TGFriendInfo friendInfo = friendInfos.get(i);
                                String imgUrl = friendInfo.getPhotoUrl();
                                if(!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("https://")){
                                    imgUrl = TGameSDK.getImgUrlPrefix() + imgUrl;
                                    friendInfo.setPhotoUrl(imgUrl);
                                }
                                friendInfos.set(i,friendInfo);
                            }
                        }
                        // SUCCEED is sent with the list as returned, which may be null or empty.
                        // getPlayingFriends instead turns an empty list into null.
                        friendsCallback.onResult(TGResults.SUCCEED, friendInfos);
                    }
                } else if (response.getCode() == 922) {
                    //不合法的token
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);
                    // The user id, expiry (-1), access and refresh tokens and login type (0) are
                    // cleared before loginExpired runs. Listeners therefore already see a
                    // logged-out state, and later calls here fail the login type 2 check.
                    TGameSDK.loginExpired();
                    if (friendsCallback == null) {
                        return;
                    }
                    friendsCallback.onResult(TGResults.UNAUTHORIZE, null);
                } else if (response.getCode() == 924) {
                    //账号异常,踢号了
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);
                    // A kicked account clears the same session fields as 922. The caller receives
                    // UNAUTHORIZE in both cases, and only the TGameSDK notification differs.
                    TGameSDK.accountKickedCallback();
                    if (friendsCallback == null) {
                        return;
                    }
                    friendsCallback.onResult(TGResults.UNAUTHORIZE, null);
                } else if (response.getCode() == 921) {
                    //用户被冻结
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);

                    // For code 921, the message is parsed as JSON after all backslashes are
                    // removed. For example, {\"reason\":\"spam\",\"expired\":3600} becomes
                    // {"reason":"spam","expired":3600}, which calls forbiddenCallback(3600,
                    // "spam").
                    String message = response.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");

                        try {
                            JSONObject messageJson = new JSONObject(message);
                            String reason = null;
                            // A missing key keeps its default, so reason stays null and expired
                            // stays 0.
                            long expired = 0;
                            if (messageJson.has("reason")) {
                                reason = messageJson.getString("reason");
                            }

                            if (messageJson.has("expired")) {
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);
                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException=====" + e);
                            e.printStackTrace();
                        }
                    }

                    if (friendsCallback == null) {
                        return;
                    }
                    friendsCallback.onResult(TGResults.FORBIDDEN, null);
                } else {
                    //raw Code
                    if (friendsCallback != null) {
                        // Any other server code is passed on as a custom result that carries the
                        // server's code and message unchanged.
                        friendsCallback.onResult(TGResults.CUSTOM(response.getCode(), response.getMsg()), null);
                    }
                }
            }

            @Override
            public void requestFailure(TGResult result) {
                if (friendsCallback != null) {
                    // Transport failures pass on the TGResult produced by HttpClient as it is.
                    friendsCallback.onResult(result,null);
                }
            }
        });
    }

    //获取游戏中好友
    public void getPlayingFriends(final TGPlayingFriendsCallback friendsCallback) {

        //登录类型不为2时不允许调用此接口.
        PrefsStore store = new PrefsStore();
        // Playing friends are gated on login type 2 from PrefsStore, just as getFriends is.
        if(2 !=store.getLoginType()) {
            if (friendsCallback != null)
                friendsCallback.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API, null);
            return;
        }

        HttpClient httpClient = new HttpClient();
        httpClient.request(ApiEndpoints.playingFriendsUrl(), null, new HttpClient.ApiCallback() {
            @Override
            public void requestSuccess(String jsonData) {
                PlayingFriendsResponse response = PlayingFriendsResponse.parse(jsonData);
                if (response == null) {
                    if (friendsCallback != null) {
                        friendsCallback.onResult(TGResults.DATA_EXCEPTIONS, null);
                    }
                    return;
                }
                if (response.getCode() == 0) {
                    // With a null callback the method returns before reading the list. The
                    // session-clearing branches below still run whether or not a callback exists.
                    if (friendsCallback == null) {
                        return;
                    }
                    // No photo URL prefixing happens here. Both a null list and an empty list are
                    // reported as SUCCEED with null, so callers must accept null on success.
                    List<TGPlayingFriendInfo> friends = response.getFriends();
                    if(friends != null && friends.size() > 0){
                        friendsCallback.onResult(TGResults.SUCCEED, friends);
                    } else {
                        friendsCallback.onResult(TGResults.SUCCEED, null);
                    }
                } else if (response.getCode() == 922) {
                    //不合法的token
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);
                    // This is the same session wipe as in getFriends, followed by the
                    // expired-login notice.
                    TGameSDK.loginExpired();
                    if (friendsCallback == null) {
                        return;
                    }
                    friendsCallback.onResult(TGResults.UNAUTHORIZE, null);
                } else if (response.getCode() == 924) {
                    //账号异常,踢号了
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);
                    // A kicked account is also cleared and reported to the caller as UNAUTHORIZE.
                    TGameSDK.accountKickedCallback();
                    if (friendsCallback == null) {
                        return;
                    }
                    friendsCallback.onResult(TGResults.UNAUTHORIZE, null);
                } else if (response.getCode() == 921) {
                    //用户被冻结
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);

                    // The forbidden message is stripped of backslashes and parsed the same way as
                    // in getFriends, and a parse failure only logs.
                    String message = response.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");

                        try {
                            JSONObject messageJson = new JSONObject(message);
                            String reason = null;
                            long expired = 0;
                            if (messageJson.has("reason")) {
                                reason = messageJson.getString("reason");
                            }

                            if (messageJson.has("expired")) {
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);
                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException=====" + e);
                            e.printStackTrace();
                        }
                    }

                    if (friendsCallback == null) {
                        return;
                    }
                    friendsCallback.onResult(TGResults.FORBIDDEN, null);
                } else {
                    //raw Code
                    if (friendsCallback != null) {
                        // Unrecognised codes reach the caller as a custom result with the server's
                        // code and message.
                        friendsCallback.onResult(TGResults.CUSTOM(response.getCode(), response.getMsg()), null);
                    }
                }
            }

            @Override
            public void requestFailure(TGResult result) {
                if (friendsCallback != null) {
                    friendsCallback.onResult(result,null);
                }
            }
        });
    }

    //分享,使用此接口.需要传递三种不同的参数
    public void shareWithActivity(Activity pActivity, String pAppId, ShareObject pShareObject, TGResultCallback pCallBack) {

        //shareObject不能为空
        if (pShareObject == null) {
            // A null object gives PARAMETER_ERROR here, whereas shareContent reports SHARE_FAILED
            // for the same input.
            if (pCallBack != null) {
                pCallBack.onResult(TGResults.PARAMETER_ERROR);
            }
            return;
        }

        // The login type comes from TGameSDK rather than PrefsStore. It is checked only for
        // notices and invites, so image sharing works at any login type. An object that matches
        // none of the three types gets no callback at all.
        int loginType = TGameSDK.getLoginType();
        Map<String, Object> params = new HashMap<>();
        if (pShareObject instanceof NoticeObject) {
            NoticeObject message = (NoticeObject) pShareObject;

            if(loginType != 2){
                if(pCallBack != null){
                    pCallBack.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API);
                }
                return;
            }

            //title、text和imgUrl不能为空
            if (!TextUtils.isEmpty(message.getUid()))
                params.put("ttkUid", message.getUid());

            // Unlike in shareContent, uid is optional here. Title, text and image URL are
            // required, and the first one missing stops the share with SHARE_FAILED.
            if (!TextUtils.isEmpty(message.getTitle()))
                params.put("title", message.getTitle());
            else {
                if (pCallBack != null) {
                    pCallBack.onResult(TGResults.SHARE_FAILED);
                }
                return;
            }

            if (!TextUtils.isEmpty(message.getText())) {
                params.put(Presto.getS("5480C523B2B0A1F989C32ADAB032E261"), message.getText());
            } else {
                if (pCallBack != null) {
                    pCallBack.onResult(TGResults.SHARE_FAILED);
                }
                return;
            }


            if (!TextUtils.isEmpty(message.getImgUrl()))
                params.put("imgUrl", message.getImgUrl());
            else {
                if (pCallBack != null) {
                    pCallBack.onResult(TGResults.SHARE_FAILED);
                }
                return;
            }

            // The link and template match shareContent's notice path, but the map goes to
            // shareByIntent instead of the server.
            params.put("link",buildShareLink(1));
            params.put("template", "invite");

            // The notice path never calls pCallBack, whether the link opens or shareByIntent falls
            // back to TGameSDK.share.
            shareByIntent(pActivity, pAppId, params);
        } else if (pShareObject instanceof InviteObject) {
            if(loginType != 2){
                if(pCallBack != null){
                    pCallBack.onResult(TGResults.NO_PERMISSION_TO_CAL_THIS_API);
                }
                return;
            }

            // Once the login check passes, an invite always yields NOT_SUPPORTED_SHARE_TYPE.
            // Nothing happens if no callback was given.
            if(pCallBack == null){
                return;
            }
            //暂不支持该类型……
            pCallBack.onResult(TGResults.NOT_SUPPORTED_SHARE_TYPE);

        }
        else if (pShareObject instanceof ImageObject) {
            ImageObject image = (ImageObject) pShareObject;
            // Only the URI is checked. A non-null URI is passed to the chooser as it is.
            if (image.getUri() == null) {
                if (pCallBack != null) {
                    pCallBack.onResult(TGResults.SHARE_FAILED);
                }
                return;
            }

            // setPackage limits the ACTION_SEND of a PNG stream to the client package's
            // activities, so canResolveIntent fails when that app is not installed.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.setPackage(SdkUtils.getClientPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, image.getUri());

            if (canResolveIntent(pActivity, intent)) {
                // The chooser has an empty title and request code 1. SUCCEED is reported as soon
                // as the chooser starts, not when the share completes.
                pActivity.startActivityForResult(Intent.createChooser(intent, ""), 1);
                if (pCallBack != null) {
                    pCallBack.onResult(TGResults.SUCCEED);
                }
            }
            else if (pCallBack != null) {
                // UNKNOWN is returned when no activity in the client package can accept the image.
                pCallBack.onResult(TGResults.UNKNOWN);
            }

            // "ShowOff" is reported after either branch, including when nothing could be launched.
            StatsReporter statsReporter = new StatsReporter();
            PrefsStore store = new PrefsStore();
            statsReporter.reportShare(store.getUserId(), "ShowOff");
        }
    }

    /** Posts the share data to the server and reports the outcome through the callback. */
    public void submitShare(Map<String, Object> pReqData, final TGResultCallback pCallBack) {

        // The callback reads pReqData again when the response arrives, so the caller must leave
        // the map unchanged until then.
        HttpClient httpClient = new HttpClient();

        httpClient.request(ApiEndpoints.shareUrl(), pReqData, new HttpClient.ApiCallback() {
            @Override
            public void requestFailure(TGResult result) {
                if (pCallBack != null) {
                    pCallBack.onResult(result);
                }
            }

            @Override
            public void requestSuccess(String jsonData) {
                ActionResponse response = ActionResponse.parse(jsonData);
                // Stats are reported before the response is checked. Template "register" counts as
                // "Invite" and anything else as "Notice", even when the server returns an error or
                // unreadable data.
                String shareType = "register".equals(pReqData.get("template")) ? "Invite" : "Notice";
                StatsReporter statsReporter = new StatsReporter();
                PrefsStore store = new PrefsStore();
                statsReporter.reportShare(store.getUserId(), shareType);
                if (response == null) {
                    if (pCallBack != null) {
                        pCallBack.onResult(TGResults.DATA_EXCEPTIONS);
                    }
                    return;
                }
                if (response.getCode() == 0) {
                    if (pCallBack == null) {
                        return;
                    }
                    pCallBack.onResult(TGResults.SUCCEED);
                } else if (response.getCode() == 922) {
                    //不合法的token
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);
                    // This clears the session the same way as the friend requests, then signals
                    // that the login has expired.
                    TGameSDK.loginExpired();
                    if (pCallBack == null) {
                        return;
                    }
                    pCallBack.onResult(TGResults.UNAUTHORIZE);
                } else if (response.getCode() == 924) {
                    //账号异常,踢号了
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);
                    // A kicked account gets the same wipe and the same UNAUTHORIZE result as an
                    // invalid token.
                    TGameSDK.accountKickedCallback();
                    if (pCallBack == null) {
                        return;
                    }
                    pCallBack.onResult(TGResults.UNAUTHORIZE);
                } else if (response.getCode() == 921) {
                    //用户被冻结
                    store.setUserId("");
                    store.setExpireTime(-1L);
                    store.setAccessToken("");
                    store.setRefreshToken("");
                    store.setLoginType(0);

                    // The forbidden details are parsed from the message with backslashes removed,
                    // and reason and expired default to null and 0.
                    String message = response.getMsg();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.replace("\\", "");

                        try {
                            JSONObject messageJson = new JSONObject(message);
                            String reason = null;
                            long expired = 0;
                            if (messageJson.has("reason")) {
                                reason = messageJson.getString("reason");
                            }

                            if (messageJson.has("expired")) {
                                expired = messageJson.getLong("expired");
                            }
                            TGameSDK.forbiddenCallback(expired, reason);
                        } catch (JSONException e) {
                            SdkLogger.log("forbiddenCallback==JSONException=====" + e);
                            e.printStackTrace();
                        }
                    }

                    if (pCallBack == null) {
                        return;
                    }
                    pCallBack.onResult(TGResults.FORBIDDEN);
                } else {
                    //raw Code
                    if (pCallBack != null) {
                        // Other codes are passed to the caller as a custom result with the
                        // server's code and message.
                        pCallBack.onResult(TGResults.CUSTOM(response.getCode(), response.getMsg()));
                    }
                }
            }
        });
    }

}
