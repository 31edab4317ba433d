/*
 * Covers code no screen drives. The user cache refreshes a cached user from the server after that
 * user changes their profile. The persisted sparse array walks its entries by ascending key
 * whatever the insertion order. A chat message written to a Parcel reads back equal and with every
 * field intact.
 */
package com.bellazo.obnorio.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnorio.user.entity.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Parcel;

import com.bellazo.obnorio.ScreenTestBase;
import com.bellazo.obnorio.domain.ParcelableChatMessage;
import com.bellazo.obnorio.util.Persistence;

/** The user cache, the stored sparse array and the parcelable chat message, which no screen reaches. */
@RunWith(RobolectricTestRunner.class)
public class CachesAndChatMessageTest extends ScreenTestBase {

    @Test
    public void updateAllRefreshesEveryCachedUser() throws Exception {
        User her = registerAndLogin("13762000001", "小红");
        UserCache cache = new UserCache(RuntimeEnvironment.getApplication());
        cache.putUser(her);
        User change = new User();
        change.setNickname("小红红");
        update(change);
        // updateAll refreshes asynchronously, so the new nickname is waited for rather than
        // asserted at once.
        cache.updateAll();
        idleUntil("cache not refreshed", () -> "小红红".equals(cache.getUser(her.getId()).getNickname()));
    }

    @Test
    public void sparseArrayIsWalkedInKeyOrder() {
        // The array is backed by a Persistence store named "sparse" and holds String values.
        PersistenceSparseArray<String> array = new PersistenceSparseArray<>(
                new Persistence(RuntimeEnvironment.getApplication(), "sparse"), String.class);
        // Keys go in as 12, 3, 7. The expected walk "3=three 7=seven 12=twelve" shows that keyAt
        // and valueAt index entries in ascending key order, not insertion order.
        array.put(12, "twelve");
        array.put(3, "three");
        array.put(7, "seven");
        StringBuilder walked = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            walked.append(array.keyAt(i)).append('=').append(array.valueAt(i)).append(' ');
        }
        assertEquals("3=three 7=seven 12=twelve ", walked.toString());
    }

    @Test
    public void chatMessageComesBackFromAParcel() {
        ParcelableChatMessage message = new ParcelableChatMessage();
        message.setId(300);
        message.setFromUser(7);
        message.setToUser(8);
        message.setIsRead(0);
        message.setSendDate("2015-03-01 12:00:00");
        message.setContent("你好");
        message.setNickname("小红");
        message.setPhotoUrl("http://example.invalid/a.png");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(message, 0);
        // The position is rewound to 0 so the read starts at the written object.
        parcel.setDataPosition(0);
        ParcelableChatMessage back = parcel.readParcelable(ParcelableChatMessage.class.getClassLoader());
        assertEquals(message, back);
        // Besides equality, each getter is joined into one string, so a mismatch shows which field
        // came back wrong.
        assertEquals("7 8 0 你好 小红 http://example.invalid/a.png", back.getFromUser() + " " + back.getToUser()
                + " " + back.getIsRead() + " " + back.getContent() + " " + back.getNickname() + " " + back.getPhotoUrl());
    }
}
