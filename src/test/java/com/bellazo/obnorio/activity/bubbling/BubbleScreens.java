package com.bellazo.obnorio.activity.bubbling;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.obnorio.client.ta.bubble.api.UpdateBubbleApi;
import org.obnorio.client.ta.bubble.receiver.IUpdateBubbleReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.bellazo.obnorio.ScreenTestBase;
import com.vallatec.xiaolin.R;

/** What the bubble screen tests share: the board reached from the home tab, posting, commenting, rows. */
abstract class BubbleScreens extends ScreenTestBase {

    /** Signs in at the school's first campus and opens the board from the home tab. */
    BubbleActivity board(String phone, String nickname, int schoolId) throws Exception {
        return fromHomeTab(launch(signIn(phone, nickname, schoolId, schoolId * 2 - 1)));
    }

    /** Logs in again as a registered user through the login screen and opens the board. */
    static BubbleActivity boardAgain(String phone) throws Exception {
        return fromHomeTab(launch(nextStarted(typeLogin(phone, PASSWORD))));
    }

    private static BubbleActivity fromHomeTab(Activity main) throws Exception {
        main.findViewById(R.id.ta_bubbling).performClick();
        return (BubbleActivity) launch(nextStarted(main));
    }

    /** Writes a bubble through the write screen; each image is picked as the picker answers. */
    static BubblingWriteActivity post(BubbleActivity board, String text, File... images) throws Exception {
        board.findViewById(R.id.bubb_public_bubbling).performClick();
        BubblingWriteActivity write = (BubblingWriteActivity) launch(nextStarted(board));
        GridView grid = (GridView) write.findViewById(R.id.gridView_SelectPic);
        for (File image : images) {
            grid.performItemClick(null, grid.getCount() - 1, 0);
            shadowOf(write).receiveResult(nextStarted(write), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(image)));
        }
        setText(write, R.id.edittext_writeBubbleContent, text);
        write.findViewById(R.id.addbubble_send_btn).performClick();
        if (text.trim().length() > 0) {
            idleUntil("bubble not posted", write::isFinishing);
        }
        return write;
    }

    static File png(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** What an admin would do on the server: sets the school or the top flag of a bubble (as its owner). */
    static void update(int bubbleId, int schoolId, String content, int isTop) {
        AtomicReference<Object> got = new AtomicReference<>();
        UpdateBubbleApi api = new UpdateBubbleApi(new IUpdateBubbleReceiver() {
            @Override public void updateBubbleResponse(ServiceResponse<Bubble> r) { got.set(r.getStatus()); }
            @Override public void updateBubbleFail(Throwable e) { got.set(e); }
        });
        api.updateBubble(api.new BubbleParamBuilder(bubbleId, schoolId, content, 0, isTop, 0).build());
        idleUntil("bubble not updated", () -> "ok".equals(got.get()));
    }

    /** Another user posts a bubble at school 1 and likes it from the board's list. */
    void postedAndLikedBy(String phone, String nickname, String text) throws Exception {
        BubbleActivity board = board(phone, nickname, 1);
        post(board, text);
        pullDown(board);
        rows(board, R.id.listview_lastBubbling, 1).getChildAt(0)
                .findViewById(R.id.bubbling_user_like_linearlayout).performClick();
        serverShows("\"likeAmount\":1");
    }

    /** Waits until the board of school 1, as the server answers it to anyone, holds the given JSON text. */
    void serverShows(String part) {
        idleUntil("server does not hold " + part, () -> {
            try (InputStream in = new URL(server.getBaseUrl() + "/ta/selectAllBubble.do?schoolId=1").openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(part);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Opens the detail from the first latest row of the board and waits for the bubble. */
    static BubblingCommitActivity detail(BubbleActivity board) throws Exception {
        rows(board, R.id.listview_lastBubbling, 1).getChildAt(0).findViewById(R.id.liearLayout_bubbleMaster)
                .performClick();
        BubblingCommitActivity detail = (BubblingCommitActivity) launch(nextStarted(board));
        idleUntil("detail not loaded", () -> text(detail, R.id.bubbleCommit_public_content).length() > 0);
        return detail;
    }

    /** Comments through the detail's comment button and the comment screen; hands the result back. */
    static BubblingWriteCommitActivity comment(BubblingCommitActivity detail, String text) throws Exception {
        detail.findViewById(R.id.bubbleComment_user_comment_btn).performClick();
        Intent request = nextStarted(detail);
        BubblingWriteCommitActivity write = (BubblingWriteCommitActivity) launch(request);
        setText(write, R.id.edittext_writeBubbleContent, text);
        write.findViewById(R.id.comment_button).performClick();
        if (text.trim().length() > 0) {
            idleUntil("comment not sent", write::isFinishing);
            shadowOf(detail).receiveResult(request, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        }
        return write;
    }

    /** Waits until the list shows the given number of rows. */
    static ListView rows(Activity screen, int listId, int count) {
        ListView list = (ListView) screen.findViewById(listId);
        idleUntil("list does not show " + count + " rows", () -> list.getChildCount() == count);
        return list;
    }


}
