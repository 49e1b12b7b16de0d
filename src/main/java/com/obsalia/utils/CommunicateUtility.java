/*
 * Builds JSON result messages for plugin calls and delivers them to Unity through
 * UnityPlayer.UnitySendMessage, using a configurable game object and method name. Every
 * SendMsgToUnity overload ends in the JSONArray version: a string array or the fields of a
 * BeldelinEntity become a JSON array, which is wrapped with method, retCode and retMsg. The "data"
 * key is added only when code is 0.
 */
package com.obsalia.utils;

import android.util.Log;

import com.obsalia.jinjidemowang.PluginMethod;
import com.beldelin.platform.android.BeldelinEntity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicateUtility {
    private static final String TAG="UnitySendMessage";
    /**
     * Public mutable statics read at each send, so changing them redirects every later message.
     */
    public static String UnityMsgHandlerObjName="CardGame";
    public static String UnityMsgHandlerMethodName="OnPluginMsg";
    public static void UnitySendMessage(String content){
        Log.d(TAG,"send message to Unity3D, message data="+content);
        UnityPlayer.UnitySendMessage(UnityMsgHandlerObjName,UnityMsgHandlerMethodName, content);
    }

    public static void SendMsgToUnity(PluginMethod method,int code,String message){
        // The cast picks the String[] overload, since a bare null would be ambiguous among the
        // String[], JSONArray and BeldelinEntity versions.
        SendMsgToUnity(method,code,message,(String[])null);
    }

    public static void SendMsgToUnity(PluginMethod method,int code,String message,String [] dataArray){
        JSONArray data=new JSONArray();
        // Items are copied only on success. For example, code 1 with {"a"} gives an empty array,
        // which the next overload then drops anyway.
        if (dataArray!=null && dataArray.length>0 && code==0){
            for(String iter:dataArray){
                data.put(iter);
            }
        }
        SendMsgToUnity(method,code,message,data);
    }

    public static void SendMsgToUnity(PluginMethod method,int code,String message,JSONArray dataArray){
        JSONObject content=new JSONObject();
        String contentStr;
        try {
            content.put("method",method);
            content.put("retCode",code);
            content.put("retMsg",message);
            // For example, code 0 with data ["u1"] produces
            // {"method":…,"retCode":0,"retMsg":…,"data":["u1"]}, while any non-zero code omits
            // "data".
            if (dataArray!=null && code==0){
                content.put("data",dataArray);
            }
            contentStr=content.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, nothing at all is sent to Unity.
            return;
        }
        UnitySendMessage(contentStr);
    }

    /**
     * Sends the user data of the given entity to Unity3D; data is only attached on success (code 0).
     */
    public static void SendMsgToUnity(PluginMethod method, int code, String message, BeldelinEntity beldelinEntity){
        // The array has no keys, so the fixed order userId, ipv4, indulge, uname, KLSSO, KLPERSON
        // is the only thing identifying each field.
        JSONArray data=new JSONArray();
        if (beldelinEntity!=null && code==0) {
            data.put(beldelinEntity.getUserId());
            data.put(beldelinEntity.getIpv4());
            data.put(beldelinEntity.getIndulge());
            data.put(beldelinEntity.getUname());
            data.put(beldelinEntity.getKLSSO());
            data.put(beldelinEntity.getKLPERSON());
        }
        SendMsgToUnity(method,code,message,data);
    }
}
