/*
 * Signs the user in with Twitter and exchanges the Twitter session for an account login, all
 * without a layout of its own. onCreate configures Twitter Kit with TGameSDK's consumer key and
 * secret, then twitterLogin runs TwitterAuthClient.authorize. On success, the token, secret and
 * user id go to AccountService.loginWithTwitter, along with the saved access token when the
 * current login type is 1. Every outcome is passed to TGameSDK.mTwitterLoginCallback, which is
 * then cleared, and the screen finishes. onActivityResult forwards results to authClient, which
 * the authorize flow relies on to complete.
 */
package ai.infinity.game.sdk.ui;

import app.account.api.AccountService;

import app.sdk.util.PrefsStore;

import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.callback.TGUserInfoCallback;
import ai.infinity.game.api.result.TGResult;
import ai.infinity.game.api.result.TGResults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TGTwitterLoginActivity extends Activity {

	public TwitterAuthClient authClient;
	public String guestAccessToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Twitter.initialize(this);
		TwitterConfig config = new TwitterConfig.Builder(this)
				.twitterAuthConfig(new TwitterAuthConfig(TGameSDK.mTwitterConsumerKey, TGameSDK.mTwitterConsumerSecret))
				.debug(true)
                .build();
		// This second initialization carries the auth config built from TGameSDK's keys, with
		// debug logging on.
		Twitter.initialize(config);
		twitterLogin();
	}

	/**
	 * Twitter登陆
	 */
	public void twitterLogin(){
		// 游客登录时保留当前的访问令牌
		if(TGameSDK.getLoginType() == 1){
			// For any other login type guestAccessToken is not set here, so loginWithTwitter
			// receives whatever the field already holds, null on a fresh screen.
			PrefsStore prefsStore = new PrefsStore();
			guestAccessToken = prefsStore.getAccessToken();
		}

		// A client created earlier on this screen is reused instead of being replaced.
		if(authClient == null){
			authClient = new TwitterAuthClient();
		}
		authClient.authorize(TGTwitterLoginActivity.this, new Callback<TwitterSession>() {
			@Override
			public void failure(TwitterException e) {
				if(TGameSDK.mTwitterLoginCallback != null){
					// When an exception is given, its text travels with the UNKNOWN result;
					// otherwise the plain UNKNOWN result is sent.
					TGameSDK.mTwitterLoginCallback.onResult(e!=null?TGResults.UNKNOWN(e.toString()):TGResults.UNKNOWN,null);
					TGameSDK.mTwitterLoginCallback = null;
				}
				TGTwitterLoginActivity.this.finish();
			}

			@Override
			public void success(Result<TwitterSession> result) {
				if(result!=null && result.data!=null){
					TwitterAuthToken authToken = result.data.getAuthToken();
					String token = authToken.token;
					String secret = authToken.secret;
					// The numeric Twitter user id is turned into a string by concatenation.
					String userId = result.data.getUserId()+"";
					// The account server's result and user info are forwarded unchanged, after
					// which the screen closes.
					new AccountService().loginWithTwitter(TGameSDK.mChannel,token,secret,userId,guestAccessToken, new TGUserInfoCallback() {
						@Override
						public void onResult(TGResult result, TGUserInfo tgUserInfo) {
							if(TGameSDK.mTwitterLoginCallback != null){
								TGameSDK.mTwitterLoginCallback.onResult(result,tgUserInfo);
								TGameSDK.mTwitterLoginCallback = null;
							}
							TGTwitterLoginActivity.this.finish();
						}
					});
				}else{
					// A success callback with no result or no session data is treated as UNKNOWN.
					if(TGameSDK.mTwitterLoginCallback != null){
						TGameSDK.mTwitterLoginCallback.onResult(TGResults.UNKNOWN,null);
						TGameSDK.mTwitterLoginCallback = null;
					}
					TGTwitterLoginActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded so the auth client can finish the authorize call and fire its success or
		// failure callback.
		if(authClient != null){
			authClient.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
