/*
 * Converts SDK result beans for users, versions, friend lists and orders into JSONObjects for the
 * game, and parses JSON strings from the game into share objects for the SDK. Builders never pass
 * a JSONException on: they log it and return whatever had been filled so far, and a null list or
 * order yields an empty object. Parsers return null when the text is null or not valid JSON.
 */
package com.evmetix.mobile.google;

import ai.infinity.game.api.bean.pay.OrderInfo;
import ai.infinity.game.api.bean.share.ImageObject;
import ai.infinity.game.api.bean.share.InviteObject;
import ai.infinity.game.api.bean.share.NoticeObject;
import ai.infinity.game.api.bean.user.TGFriendInfo;
import ai.infinity.game.api.bean.user.TGPlayingFriendInfo;
import ai.infinity.game.api.bean.user.TGUserInfo;
import ai.infinity.game.api.bean.user.VersionInfo;

import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bishopsoft.Presto.SDK.Presto;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil 
{
	/**
	 * With org.json, putting a null value removes the key, so a null field is left out of the
	 * result rather than written as null.
	 */
	public static JSONObject makeUserInfoData(TGUserInfo userInfo)
	{
		JSONObject jsonObj = new JSONObject();
		
		try 
		{
			jsonObj.put("userId", userInfo.userId);
            jsonObj.put("nickname", userInfo.nickname);
            jsonObj.put("photoUrl", userInfo.photoUrl);
		} 
		catch(JSONException e)
		{
			Log.e("makeUserInfo", e.toString());
		}
		
		return jsonObj;
	}
	
	/**
	 * Copies the four version fields under their own names.
	 */
	public static JSONObject makeVersionUpdateData(VersionInfo versionInfo)
    {
        JSONObject jsonObj = new JSONObject();

        try 
        {
            jsonObj.put("versionCode",  versionInfo.versionCode);
            jsonObj.put("versionName",  versionInfo.versionName);
            jsonObj.put("versionInfo",  versionInfo.versionInfo);
            jsonObj.put("forceUpdate",  versionInfo.forceUpdate);
        } 
        catch(JSONException e)
        {
            Log.e("makeVersionUpdate", e.toString());
        }

        return jsonObj;
    }
	
	/**
	 * Result shape is {"data":[{photoUrl, ttkUid, name}, ...]}; an empty list gives {"data":[]},
	 * while a null list gives {} with no data key.
	 */
	public static JSONObject makeTotokFriendsData(List<TGFriendInfo> friends)
	{
		JSONObject jsonObj = new JSONObject();

		if(friends == null)
		{
			return jsonObj;
		}

		try
		{
			JSONArray data = new JSONArray();
			
			for(int i = 0; i < friends.size(); i++)
			{
				JSONObject obj = new JSONObject();

	    		obj.put("photoUrl", friends.get(i).photoUrl);
	    		obj.put("ttkUid", friends.get(i).ttkUid);
	    		obj.put("name", friends.get(i).name);
	    		data.put(obj);
			}
			
			jsonObj.put("data", data);
		}
		catch(JSONException e)
		{
			// A failure partway leaves data unattached, so the result is {} rather than a partial
			// list.
			Log.e("makeTotokFriendsData", e.toString());
		}
		
		return jsonObj;
	}
	
	/**
	 * Same shape as makeTotokFriendsData, with a userId added to each entry.
	 */
	public static JSONObject makePlayingFriendsData(List<TGPlayingFriendInfo> playingFriends)
	{
		JSONObject jsonObj = new JSONObject();

		if(playingFriends == null)
		{
			return jsonObj;
		}

		try
		{
			JSONArray data = new JSONArray();
			
			for(int i = 0; i < playingFriends.size(); i++)
			{
				JSONObject obj = new JSONObject();

				obj.put("photoUrl", playingFriends.get(i).photoUrl);
				obj.put("userId", playingFriends.get(i).userId);
				obj.put("ttkUid", playingFriends.get(i).ttkUid);
				obj.put("name", playingFriends.get(i).name);
	    		data.put(obj);
			}
			
			jsonObj.put("data", data);
		}
		catch(JSONException e)
		{
			Log.e("makePlayingFriendsData", e.toString());
		}
		
		return jsonObj;
	}
	
	/**
	 * Copies ten order fields; makeQueryOrderData writes the identical key set, so both results
	 * have one shape.
	 */
	public static JSONObject makePaymentData(OrderInfo orderInfo)
	{
		JSONObject jsonObj = new JSONObject();
		
		if(orderInfo == null)
		{
			return jsonObj;
		}
		
		try 
		{
			jsonObj.put("orderId", orderInfo.orderId);
			jsonObj.put("orderRef", orderInfo.orderRef);
			jsonObj.put("env", orderInfo.env);
			jsonObj.put("sku", orderInfo.sku);
			jsonObj.put("amount", orderInfo.amount);
			jsonObj.put("createTime", orderInfo.createTime);
			jsonObj.put("payTime", orderInfo.payTime);
			jsonObj.put("cancelTime", orderInfo.cancelTime);
			jsonObj.put("status", orderInfo.status);
			jsonObj.put("currency", orderInfo.currency);
		
		} 
		catch(JSONException e)
		{
			Log.e("makePaymentData", e.toString());
		}
		
		return jsonObj;
	}
	
	public static JSONObject makeQueryOrderData(OrderInfo orderInfo)
	{
		JSONObject jsonObj = new JSONObject();
		
		if(orderInfo == null)
		{
			return jsonObj;
		}
		
		try 
		{
			jsonObj.put("orderId", orderInfo.orderId);
			jsonObj.put("orderRef", orderInfo.orderRef);
			jsonObj.put("env", orderInfo.env);
			jsonObj.put("sku", orderInfo.sku);
			jsonObj.put("amount", orderInfo.amount);
			jsonObj.put("createTime", orderInfo.createTime);
			jsonObj.put("payTime", orderInfo.payTime);
			jsonObj.put("cancelTime", orderInfo.cancelTime);
			jsonObj.put("status", orderInfo.status);
			jsonObj.put("currency", orderInfo.currency);
		
		} 
		catch(JSONException e)
		{
			Log.e("makeQueryOrderData", e.toString());
		}
		
		return jsonObj;
	}
	
	public static InviteObject makeJsonToInviteObject(String jsonData)
	{
		JSONObject jsObject = null;
		
		try 
		{
			// Unreadable JSON gives null, which the share reports as PARAMETER_ERROR; keys
			// missing from valid JSON read as empty strings through optString.
			jsObject = new JSONObject(jsonData);
		} 
		catch (JSONException | NullPointerException e) 
		{
			Log.e("makeJsonToInviteObject", e.toString());
			return null;
		}
		
		InviteObject inviteObject = new InviteObject();
		inviteObject.setUid(jsObject.optString("uid"));
		// The key for the text is fetched at runtime through Presto.getS rather than written
		// literally; makeJsonToNoticeObject uses the same lookup.
		inviteObject.setText(jsObject.optString(Presto.getS("94C6F8A02F921AA0DC566F55F43705F6")));
		inviteObject.setImgUrl(jsObject.optString("imgUrl"));
		inviteObject.setButtonTitle(jsObject.optString("buttonTitle"));
		
		return inviteObject;
	}
	
	public static ImageObject makeJsonToImageObject(String jsonData)
	{
		JSONObject jsObject = null;
		
		try 
		{
			jsObject = new JSONObject(jsonData);
		} 
		catch(JSONException | NullPointerException e) 
		{
			Log.e("makeJsonToImageObject", e.toString());
			return null;
		}

        ImageObject imageObject = new ImageObject();
		// The uri key holds a local file path, which FileProvider turns into a content URI under
		// this app's fileprovider authority; a path outside the provider's configured roots makes
		// getUriForFile throw IllegalArgumentException, which is not caught here.
		String filePath = jsObject.optString("uri");
        File imgFile = new File(filePath);
        Uri imgUri = FileProvider.getUriForFile(UnityPlayer.currentActivity.getBaseContext(), "com.evmetix.mobile.google.fileprovider", imgFile);

		imageObject.setUri(imgUri);
		
		return imageObject;
	}
	
	public static NoticeObject makeJsonToNoticeObject(String jsonData)
	{
		JSONObject jsObject = null;
		
		try 
		{
			// Same parsing rule as the invite parser: null or malformed text gives null.
			jsObject = new JSONObject(jsonData);
		} 
		catch (JSONException | NullPointerException e)
		{
			Log.e("makeJsonToNoticeObject", e.toString());
			return null;
		}
		
		NoticeObject noticeObject = new NoticeObject();
		noticeObject.setUid(jsObject.optString("uid"));
		noticeObject.setTitle(jsObject.optString("title"));
		noticeObject.setText(jsObject.optString(Presto.getS("94C6F8A02F921AA0DC566F55F43705F6")));
		noticeObject.setImgUrl(jsObject.optString("imgUrl"));
		
		return noticeObject;
	}
}
