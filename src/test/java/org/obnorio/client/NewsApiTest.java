/*
 * Exercises the chat-message, mark-read and Baidu push API classes against the server that
 * ServerTestBase starts, with two users registered before every test. Each call acts as whoever
 * logged in last, so tests switch sides with login. Each reply is awaited on an Answer until the
 * dispatcher hands it over. The mark-read calls take no receiver, so their effect is observed by
 * polling the unread list.
 */
package org.obnorio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melleno.utils.DateUtil;
import org.obnorio.client.news.api.BaiduBindAPI;
import org.obnorio.client.news.api.ChatMessageAPI;
import org.obnorio.client.news.api.MarkReadAPI;
import org.obnorio.client.news.api.SendMessageAPI;
import org.obnorio.client.vendor.api.BaiduPushAPI;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.ChatMessage;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;

/** The chat, read-mark and push calls, which no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class NewsApiTest extends ServerTestBase {

    private static final String ALICE = "13800138011";
    private static final String BOB = "13800138012";
    private User alice;
    private User bob;

    /**
     * Bob registers first so that Alice, who logs in last, is the session user when each test
     * starts.
     */
    @Before
    public void twoUsers() throws Exception {
        bob = registerAndLogin(BOB, "小波");
        alice = registerAndLogin(ALICE, "小爱"); // logged in as alice
    }

    /**
     * Sends as the current session user and blocks until the reply arrives. toUser is a user id,
     * not a phone number.
     */
    private ServiceResponse<ChatMessage> send(int toUser, String content) throws Exception {
        Answer answer = new Answer();
        new SendMessageAPI(answer).sendMessage(toUser, content);
        return answer.response();
    }

    /**
     * Reads the session user's latest unread chats with arguments 0 and 20 and keeps only their
     * ids, which the mark-read test compares.
     */
    private List<Integer> unreadIds() throws Exception {
        Answer answer = new Answer();
        new ChatMessageAPI(answer).selectMyLatestUnreadChats(0, 20);
        List<Integer> ids = new ArrayList<>();
        for (ChatMessage message : answer.<ChatMessage>response().getResults()) {
            ids.add(message.getId());
        }
        return ids;
    }

    @Test
    public void sendMessageAnswersTheMessageFromTheSessionUser() throws Exception {
        ServiceResponse<ChatMessage> response = send(bob.getId(), "你好");

        assertEquals("ok", response.getStatus());
        ChatMessage message = response.getResults().get(0);
        assertEquals(alice.getId(), message.getFromUser());
        assertEquals(bob.getId(), message.getToUser());
        assertEquals("你好", message.getContent());
        // The nickname on the message is the sender's (小爱), not the recipient's.
        assertEquals("小爱", message.getNickname());
        // A newly sent message starts unread, with isRead 0.
        assertEquals(0, message.getIsRead().intValue());
    }

    @Test
    public void chatMessageApiAnswersTheConversationAndTheUnread() throws Exception {
        // Alice writes first and Bob answers after logging in. The conversation is then read as
        // Bob with Alice's id, so it holds one message in each direction.
        send(bob.getId(), "在吗");
        login(BOB);
        send(alice.getId(), "在");

        Answer chats = new Answer();
        new ChatMessageAPI(chats).selectMyLatestChats(alice.getId(), 0, 10);
        List<ChatMessage> conversation = chats.<ChatMessage>response().getResults();
        assertEquals(2, conversation.size());
        assertEquals("在", conversation.get(0).getContent()); // newest first
        assertEquals("在吗", conversation.get(1).getContent());

        // For Bob, only Alice's message is unread; his own reply does not count.
        Answer unread = new Answer();
        new ChatMessageAPI(unread).selectMyLatestUnreadChats(0, 10);
        List<ChatMessage> messages = unread.<ChatMessage>response().getResults();
        assertEquals(1, messages.size());
        assertEquals("在吗", messages.get(0).getContent());
    }

    @Test
    public void markReadByIdsThenByFromUserEmptiesTheUnread() throws Exception {
        // Both messages are sent as Alice before switching to Bob, the recipient who marks them
        // read.
        int first = send(bob.getId(), "一").getResults().get(0).getId();
        int second = send(bob.getId(), "二").getResults().get(0).getId();
        login(BOB);

        new MarkReadAPI().markReadByIds(new int[] {first});
        // Each poll is a full round trip. It repeats up to 100 more times until only one unread id
        // is left, and the assert then requires that id to be the second message.
        List<Integer> left = unreadIds();
        for (int i = 0; i < 100 && left.size() > 1; i++) { // MarkReadAPI hands no answer back
            left = unreadIds();
        }
        assertEquals(List.of(second), left);

        // Marks everything from Alice read, then polls the same way until the unread list is
        // empty.
        new MarkReadAPI().markReadByFromUser(alice.getId());
        for (int i = 0; i < 100 && !left.isEmpty(); i++) {
            left = unreadIds();
        }
        assertTrue(left.isEmpty());
    }

    @Test
    public void baiduPushAnswersOkForABoundReceiver() throws Exception {
        // Bob registers a push binding for himself before the push is sent as Alice, the sender.
        login(BOB);
        Answer bound = new Answer();
        new BaiduBindAPI(bound).bind("baidu-bob", "channel-bob", 3);
        assertEquals("ok", bound.response().getStatus());
        login(ALICE);

        Answer pushed = new Answer();
        new BaiduPushAPI(pushed).pushMessage(new BaiduPushAPI.BaiduPushMessageBuilder(1,
                DateUtil.nowDate2String(), "有新消息", alice.getId(), bob.getId()));
        // The push answer is checked as raw JSON text, both for the ok status and for the 有新消息
        // text sent with it.
        String raw = pushed.raw();

        assertTrue(raw, raw.contains("\"status\":\"ok\""));
        assertTrue(raw, raw.contains("有新消息"));
    }
}
