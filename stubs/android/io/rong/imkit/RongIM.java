/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): init, connect, unread counts and a
 * message listener, kept in memory. No IM server is reached and no chat screen is opened:
 * startPrivateChat records the peer it was asked to chat with and marks that peer's messages read.
 */
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;

public class RongIM {

    public interface GetUserInfoProvider {
        RongIMClient.UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveMessageListener {
        void onReceived(RongIMClient.Message message);
    }

    private static Context appContext;
    /** The connected kit; null until connect succeeds and again after disconnect. */
    private static RongIM instance;

    private final String userId;
    private final Map<String, Integer> unreadBySender = new HashMap<String, Integer>();
    private OnReceiveMessageListener receiveMessageListener;
    private String lastChatTargetId;

    private RongIM(String userId) {
        this.userId = userId;
    }

    public static void init(Context context, String appKey, int iconRes) {
        appContext = context.getApplicationContext();
    }

    /**
     * Connects as the user that the app's token answer names. The callback is called before this
     * returns: onSuccess(userId) with that user, or onError when init was not called or the token
     * or user id is empty.
     */
    public static void connect(String token, String userId, RongIMClient.ConnectCallback callback) {
        if (appContext == null) {
            callback.onError("RongIM.init was not called");
        } else if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            callback.onError("empty token or user id");
        } else {
            if (instance == null || !instance.userId.equals(userId)) {
                instance = new RongIM(userId); // a reconnect of the same user keeps its unread counts
            }
            callback.onSuccess(userId);
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** No chat screen is opened here, so nothing asks the provider for a user. */
    public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean cache) {
    }

    public void disconnect() {
        if (instance == this) {
            instance = null;
        }
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int n : unreadBySender.values()) {
            total += n;
        }
        return total;
    }

    public void setReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Where a message for the connected user arrives (there is no IM server here; a test may call
     * it from any thread). Counts it as unread and tells the listener.
     */
    public void receiveMessage(RongIMClient.Message message) {
        synchronized (this) {
            Integer n = unreadBySender.get(message.getSenderUserId());
            unreadBySender.put(message.getSenderUserId(), n == null ? 1 : n + 1);
        }
        OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            listener.onReceived(message);
        }
    }

    public synchronized void startPrivateChat(Context context, String targetUserId, String title) {
        lastChatTargetId = targetUserId;
        unreadBySender.remove(targetUserId);
    }

    public String getLastChatTargetId() {
        return lastChatTargetId;
    }
}
