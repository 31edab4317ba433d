/*
 * Stand-in for Baidu push (com.baidu.android.pushservice.PushManager): there is no push server.
 * startWork "binds" this phone at once: it gives the bind listener this phone's push user id and
 * channel id, made once and kept in the app's preferences. Tags only matter to the push server,
 * so setTags keeps nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public class PushManager {

    public static final int LOGIN_TYPE_API_KEY = 0;

    /** Told the result of startWork: errorCode 0 and the ids, or a non-zero code and null ids. */
    public interface BindListener {
        void onBind(Context context, int errorCode, String userId, String channelId);
    }

    private static BindListener bindListener;

    public static void setBindListener(BindListener listener) {
        bindListener = listener;
    }

    /** Binds with the app's API key; the bind listener is called before this returns. */
    public static void startWork(Context context, int loginType, String apiKey) {
        BindListener listener = bindListener;
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(apiKey)) {
            listener.onBind(context, 1, null, null);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        String channelId = prefs.getString("channelId", null);
        if (userId == null) {
            Random random = new Random();
            userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("userId", userId).putString("channelId", channelId).commit();
        }
        listener.onBind(context, 0, userId, channelId);
    }

    public static void setTags(Context context, List<String> tags) {
    }
}
