/*
 * Connects a Unity game to the TGameSDK. Each public method, called from Unity, starts one SDK
 * request on UnityPlayer.currentActivity. When the SDK's callback fires, the method reports back
 * through UnityPlayer.UnitySendMessage to a named Unity game object. init must run first, because
 * it sets gameObj, the target name that every later callback reads. On success each operation
 * sends to its own Callback handler, sometimes with a JSON body that JsonUtil builds from the SDK
 * bean. Failures go to the shared ErrorLog handler with the SDK debug message, except a failed
 * client login, which has its own handler.
 */
package com.evmetix.mobile.google;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.pay.OrderInfo;
import ai.infinity.game.api.bean.push.TGMessage;
import ai.infinity.game.api.bean.share.ImageObject;
import ai.infinity.game.api.bean.share.InviteObject;
import ai.infinity.game.api.bean.share.NoticeObject;
import ai.infinity.game.api.bean.user.TGFriendInfo;
import ai.infinity.game.api.bean.user.TGPlayingFriendInfo;
import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.callback.TGAccountKickedNotification;
import ai.infinity.game.api.callback.TGFriendsCallback;
import ai.infinity.game.api.callback.TGInitCallback;
import ai.infinity.game.api.callback.TGPayResultCallback;
import ai.infinity.game.api.callback.TGPlayingFriendsCallback;
import ai.infinity.game.api.callback.TGResultCallback;
import ai.infinity.game.api.callback.TGUserInfoCallback;
import ai.infinity.game.api.result.TGResponseCode;
import ai.infinity.game.api.result.TGResult;

import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;

public class TotokPlugin {

    /**
     * Name of the Unity game object that receives the replies. Only init sets it, and the
     * asynchronous SDK callbacks read it, so it must be set before any other method runs.
     */
    private String gameObj;

    /**
     * Stores the target name, then initializes the SDK. The kicked-account listener is registered
     * only after init reports SUCCEED, so a failed init leaves no such listener and sends nothing
     * for that event.
     */
    public void init(String gameobjectName) {
        gameObj = gameobjectName;
        // The callbacks in this anonymous class capture the parameter gameobjectName rather than
        // the field. Each callback object therefore keeps the name passed to the init call that
        // created it, even if init is called again with another name.
        TGameSDK.init(UnityPlayer.currentActivity, new TGInitCallback() {
            @Override
            public void initComplete(TGResult result) {
                // Any code but SUCCEED sends the SDK debug message to the ErrorLog handler, and the
                // rest of this class follows the same rule.
                if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                    UnityPlayer.UnitySendMessage(gameobjectName, "CallbackInit", "Init Success");
                    TGameSDK.addAccountKickedNotification(new TGAccountKickedNotification() {
                        @Override
                        public void onResult(String message) {
                            // An empty kick message is replaced with a fixed text, so the Unity
                            // handler always gets a readable string.
                            if(message.equals("") || message.equals(null) ) {
                                message = "kicked string empty";
                            }
                            UnityPlayer.UnitySendMessage(gameobjectName,"CallbackAddAccountKickedNotification",message);
                        }
                    });
                } else {
                    UnityPlayer.UnitySendMessage(gameobjectName, "ErrorLog", result.getDebugMessage());
                }
            }

            @Override
            public void onMessageReceived(TGMessage pushMessage) {
                // A push only shows a short toast with its title. Nothing about it is forwarded to
                // Unity.
                Toast.makeText(UnityPlayer.currentActivity, "Totok Push : " + pushMessage.getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginExpired() {
                // Login expiry reaches Unity with a fixed payload, so the handler learns only that
                // it happened.
                UnityPlayer.UnitySendMessage(gameobjectName, "CallbackInitExpired", "LoginExpired");
            }

            @Override
            public void onForbiddenCallback(long timeLimit, String forbiddenMessage) {
                // The forbidden message is shown only as a toast, and Unity is not told.
                Toast.makeText(UnityPlayer.currentActivity, "Totok Forbidden : " + forbiddenMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the SDK's policy and agreement screen. On success Unity receives a fixed string, not
     * any choice the user made.
     */
    public void openPrivacyPolicyAndUserAgreement() {
        TGameSDK.openPrivacyPolicyAndUserAgreement(UnityPlayer.currentActivity, new TGResultCallback() {
            @Override
            public void onResult(TGResult result) {
                if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackOpenPrivacyPolicyAndUserAgreement", "Agreement");
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                }
            }
        });
    }

    /**
     * Neither login method forwards the returned TGUserInfo. Unity must call getUserInfo
     * afterwards to read the player's data.
     */
    public void guestLogin() {
        TGameSDK.guestLogin(UnityPlayer.currentActivity, new TGUserInfoCallback() {
            @Override
            public void onResult(TGResult tgResult, TGUserInfo tgUserInfo) {
                if (tgResult.getResponseCode() == TGResponseCode.SUCCEED) {
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackGuestLogin", "guestLogin");
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", tgResult.getDebugMessage());
                }
            }
        });
    }

    public void totokLogin() {
        TGameSDK.clientLogin(UnityPlayer.currentActivity, new TGUserInfoCallback() {
            @Override
            public void onResult(TGResult tgResult, TGUserInfo tgUserInfo) {
                if (tgResult.getResponseCode() == TGResponseCode.SUCCEED) {
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackTotokLogin", "totokLogin");
                } else {
                    // Unlike the other methods, a failed client login goes to its own handler, so
                    // Unity can tell it apart from general errors.
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackTotokLoginFail", tgResult.getDebugMessage());
                }
            }
        });
    }

    public void getUserInfo() {
        TGameSDK.getUserInfo(UnityPlayer.currentActivity, new TGUserInfoCallback() {
            @Override
            public void onResult(TGResult tgResult, TGUserInfo tgUserInfo) {
                if (tgResult.getResponseCode() == TGResponseCode.SUCCEED) {
                    // JsonUtil turns the user bean into a JSONObject, and its string form is sent
                    // as the message body.
                    JSONObject jso = JsonUtil.makeUserInfoData(tgUserInfo);
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackGetUserInfo", jso.toString());
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", tgResult.getDebugMessage());
                }
            }
        });
    }

    public void getLoginType() {
        // The call is synchronous: the SDK returns the type at once, and it is sent as a decimal
        // string, for example 2 becomes "2". This method has no error path.
        int type = TGameSDK.getLoginType(UnityPlayer.currentActivity);
        UnityPlayer.UnitySendMessage(gameObj, "CallbackGetLoginType", String.valueOf(type));
    }

    public void totokLogout() {
        TGameSDK.logout(UnityPlayer.currentActivity, new TGResultCallback() {
            @Override
            public void onResult(TGResult result) {
                if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                    // After logout, Unity gets a fixed string; any cached user data on the Unity
                    // side is its own to clear.
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackLogOut", "logOut");
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                }
            }
        });
    }

    public void getFriendsList() {
        TGameSDK.getFriendsList(UnityPlayer.currentActivity, new TGFriendsCallback() {
            @Override
            public void onResult(TGResult tgResult, List<TGFriendInfo> list) {
                if (tgResult.getResponseCode() == TGResponseCode.SUCCEED) {
                    // The whole friend list is packed into one JSON object, so Unity receives it
                    // in a single message.
                    JSONObject jso = JsonUtil.makeTotokFriendsData(list);
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackGetTotokFriends", jso.toString());
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", tgResult.getDebugMessage());
                }
            }
        });
    }

    public void getPlayingFriendsList() {
        TGameSDK.getPlayingFriendsList(UnityPlayer.currentActivity, new TGPlayingFriendsCallback() {
            @Override
            public void onResult(TGResult tgResult, List<TGPlayingFriendInfo> list) {
                if (tgResult.getResponseCode() == TGResponseCode.SUCCEED) {
                    // Same flow as getFriendsList, but with the playing-friend bean type,
                    // JsonUtil's matching builder and a separate handler.
                    JSONObject jso = JsonUtil.makePlayingFriendsData(list);
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackGetPlayingFriends", jso.toString());
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", tgResult.getDebugMessage());
                }
            }
        });
    }

    public void shareTotokApp(String shareMessage, String callBackMessage, String shareType) {
        // shareType arrives as a string and is parsed first. A non-numeric value throws
        // NumberFormatException before anything is shared or sent.
        int type = Integer.parseInt(shareType);
        Log.d("shareTotokApp in : ", String.valueOf(type));
        // Types 2 and 3 both build an ImageObject from the shareMessage JSON and share it the same
        // way, differing only in their log tag. Any value other than 2 or 3 shares nothing and
        // sends no reply.
        if (type == 1) {
            // not use
        } else if (type == 2) {
            ImageObject imageObject = JsonUtil.makeJsonToImageObject(shareMessage);
            Log.d("FT LEVELUP", String.valueOf(shareMessage));
            TGameSDK.shareToApp(UnityPlayer.currentActivity, imageObject, new TGResultCallback() {
                @Override
                public void onResult(TGResult result) {
                    if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                        // On success callBackMessage is echoed back unchanged, so Unity can match
                        // the reply to the share it started.
                        UnityPlayer.UnitySendMessage(gameObj, "CallbackShareMessage", callBackMessage);
                    } else {
                        UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                    }
                }
            });
        } else if (type == 3) {
            ImageObject imageObject =  JsonUtil.makeJsonToImageObject(shareMessage);
            Log.d("FT MyTownShow", String.valueOf(shareMessage));
            TGameSDK.shareToApp(UnityPlayer.currentActivity, imageObject, new TGResultCallback() {
                @Override
                public void onResult(TGResult result) {
                    if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                        UnityPlayer.UnitySendMessage(gameObj, "CallbackShareMessage", callBackMessage);
                    } else {
                        UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                    }
                }
            });
        }
    }

    public void shareTotokServer(String shareMessage, String callBackMessage, String shareType) {
        // As in shareTotokApp, parseInt throws on a non-numeric shareType. Type 1 sends an invite
        // and type 2 a notice, both built from the shareMessage JSON; any other value does
        // nothing.
        int type = Integer.parseInt(shareType);
        if (type == 1) {
            InviteObject inviteObject = JsonUtil.makeJsonToInviteObject(shareMessage);
            TGameSDK.shareToServer(UnityPlayer.currentActivity, inviteObject, new TGResultCallback() {
                @Override
                public void onResult(TGResult result) {
                    if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                        UnityPlayer.UnitySendMessage(gameObj, "CallbackShareMessage", callBackMessage);
                    } else {
                        UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                    }
                }
            });
        } else if (type == 2) {
            NoticeObject noticeObject = JsonUtil.makeJsonToNoticeObject(shareMessage);
            TGameSDK.shareToServer(UnityPlayer.currentActivity, noticeObject, new TGResultCallback() {
                @Override
                public void onResult(TGResult result) {
                    if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                        // Server shares reply on the same CallbackShareMessage handler as app
                        // shares, so callBackMessage is what tells them apart.
                        UnityPlayer.UnitySendMessage(gameObj, "CallbackShareMessage", callBackMessage);
                    } else {
                        UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                    }
                }
            });
        }
    }

    /**
     * Starts a purchase for productID. On success the resulting OrderInfo goes to Unity as JSON.
     */
    public void inAppPurchase(String productID) {
        TGameSDK.payment(UnityPlayer.currentActivity, productID, new TGPayResultCallback() {
            @Override
            public void onResult(TGResult result, OrderInfo orderInfo) {
                if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                    JSONObject jso = JsonUtil.makePaymentData(orderInfo);
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackInAppPurchase", jso.toString());
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                }
            }
        });
    }

    public void currencyInAppPurchase(String productID, String currency) {
        // Same as inAppPurchase, but through the payment-method screen, in the given currency.
        TGameSDK.payment(UnityPlayer.currentActivity, productID, currency, new TGPayResultCallback() {
            @Override
            public void onResult(TGResult result, OrderInfo orderInfo) {
                if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                    JSONObject jso = JsonUtil.makePaymentData(orderInfo);
                    // Success goes to the same CallbackInAppPurchase handler as inAppPurchase, so
                    // Unity cannot tell the two paths apart by handler name.
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackInAppPurchase", jso.toString());
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                }
            }
        });
    }

    /**
     * Looks up an existing order by orderID. The result is built with makeQueryOrderData instead
     * of makePaymentData and goes to its own handler.
     */
    public void queryOrder(String orderID) {
        TGameSDK.orderQuery(UnityPlayer.currentActivity, orderID, new TGPayResultCallback() {
            @Override
            public void onResult(TGResult result, OrderInfo orderInfo) {
                if (result.getResponseCode() == TGResponseCode.SUCCEED) {
                    JSONObject jso = JsonUtil.makeQueryOrderData(orderInfo);
                    UnityPlayer.UnitySendMessage(gameObj, "CallbackQueryOrder", jso.toString());
                } else {
                    UnityPlayer.UnitySendMessage(gameObj, "ErrorLog", result.getDebugMessage());
                }
            }
        });
    }

}
