/*
 * Stand-in for the RongCloud IM client library (io.rong.imlib): only the nested types the app and
 * the RongIM stand-in use. No IM server is reached.
 */
package io.rong.imlib;

public class RongIMClient {

    /**
     * A chat user as the app hands it to the IM kit (MainFragmentActivity's user-info provider);
     * no chat screen shows it here, so its values are not kept.
     */
    public static class UserInfo {
        public UserInfo(String userId, String name, String portraitUri) {
        }
    }

    /** A received chat message; the stand-in only needs to know who sent it. */
    public static class Message {
        private final String senderUserId;

        public Message(String senderUserId) {
            this.senderUserId = senderUserId;
        }

        public String getSenderUserId() {
            return senderUserId;
        }
    }

    /** Answer of RongIM.connect. */
    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(String reason);
    }
}
