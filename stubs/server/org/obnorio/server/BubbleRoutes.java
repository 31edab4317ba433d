// Stand-in for the app's backend: bubbles (/ta/*), a school's message board with images, likes,
// comments and replies.
package org.obnorio.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.obnorio.server.BackendServer.Refused;
import org.obnorio.server.BackendServer.Req;
import org.obnorio.ta.bubble.entity.Bubble;
import org.obnorio.ta.bubble.entity.BubbleComment;
import org.obnorio.ta.bubble.entity.BubbleImage;
import org.obnorio.ta.bubble.entity.BubbleLike;
import org.obnorio.ta.bubble.entity.BubbleResponse;
import org.obnorio.user.entity.User;

import static org.obnorio.server.BackendServer.byId;
import static org.obnorio.server.BackendServer.fail;
import static org.obnorio.server.BackendServer.newestFirst;
import static org.obnorio.server.BackendServer.nextId;
import static org.obnorio.server.BackendServer.now;
import static org.obnorio.server.BackendServer.ok;
import static org.obnorio.server.BackendServer.page;

class BubbleRoutes {

    private static final int POPULAR = 3;
    private static final int LIKE_USERS = 3;

    private final BackendServer s;
    private final List<Bubble> bubbles = new ArrayList<>(); // postDate null = draft, not published yet
    private final List<BubbleImage> images = new ArrayList<>();
    private final List<BubbleLike> likes = new ArrayList<>();
    private final List<BubbleComment> comments = new ArrayList<>();

    BubbleRoutes(BackendServer server) {
        s = server;
        // the home tab shows the board to visitors too
        s.openRoute("/ta/selectAllBubble.do", r -> {
            int schoolId = r.needNum("schoolId");
            BubbleResponse answer = new BubbleResponse();
            answer.setStatus("ok");
            answer.setTopBubbles(views(board(schoolId, true), r.me));
            answer.setLatestBubbles(views(page(board(schoolId, false), r), r.me));
            answer.setPopularBubbles(views(popular(schoolId), r.me));
            return answer;
        });
        s.route("/ta/selectBubble.do", r -> ok(views(page(board(r.needNum("schoolId"), false), r), r.me)));
        s.route("/ta/selectTopBubble.do", r -> ok(views(board(r.needNum("schoolId"), true), r.me)));
        s.route("/ta/selectPopularBubble.do", r -> ok(views(popular(r.needNum("schoolId")), r.me)));
        s.route("/ta/selectMyBubble.do", r -> {
            List<Bubble> mine = new ArrayList<>();
            for (Bubble b : published()) {
                if (b.getBelongUserId().equals(r.me.getId())) {
                    mine.add(b);
                }
            }
            return ok(views(page(mine, r), r.me));
        });
        s.route("/ta/selectBubbleById.do", r -> {
            Bubble b = byId(bubbles, r.needNum("id"));
            return b == null || b.getPostDate() == null ? fail("冒泡不存在") : ok(view(b, r.me));
        });
        s.route("/ta/deleteBubble.do", r -> {
            Bubble b = mine(r, r.needNum("id"));
            List<BubbleComment> thread = new ArrayList<>();
            for (BubbleComment c : comments) {
                if (bubbleIdOf(c) == b.getId()) {
                    thread.add(c);
                }
            }
            comments.removeAll(thread);
            likes.removeIf(like -> like.getBubbleId().equals(b.getId()));
            images.removeIf(image -> image.getBubbleId().equals(b.getId()));
            bubbles.remove(b);
            return ok(b);
        });
        s.route("/ta/createBubble.do", r -> {
            Bubble b = new Bubble();
            b.setId(nextId(bubbles));
            b.setBelongUserId(r.me.getId());
            b.setSchoolId(r.me.getSchoolId() == null ? 0 : r.me.getSchoolId());
            b.setIsAnonymous(0);
            b.setIsTop(0);
            b.setLookedAmount(0);
            bubbles.add(b);
            return ok(view(b, r.me));
        });
        s.route("/ta/updateBubble.do", r -> {
            Bubble b = mine(r, r.needNum("bubble.id"));
            if (r.str("bubble.content") != null) {
                b.setContent(r.str("bubble.content"));
            }
            if (r.num("bubble.schoolId") != null) {
                b.setSchoolId(r.num("bubble.schoolId"));
            }
            if (r.num("bubble.isAnonymous") != null) {
                b.setIsAnonymous(r.num("bubble.isAnonymous"));
            }
            if (r.num("bubble.isTop") != null) {
                b.setIsTop(r.num("bubble.isTop"));
            }
            if (r.num("bubble.lookedAmount") != null) {
                b.setLookedAmount(r.num("bubble.lookedAmount"));
            }
            if (b.getPostDate() == null) {
                b.setPostDate(now());
                bubbles.remove(b); // published now: newest on the board
                bubbles.add(b);
            }
            return ok(view(b, r.me));
        });
        // stores the two files; saveBubbleImage then puts the image on the bubble
        s.route("/ta/uploadBubbleImage.do", r -> {
            Bubble b = mine(r, r.needNum("bubbleId"));
            byte[] big = r.files.get("bigFile");
            byte[] small = r.files.get("smallFile");
            if (big == null || small == null) {
                return fail("没有上传图片");
            }
            BubbleImage image = new BubbleImage();
            image.setBubbleId(b.getId());
            image.setBigUrl(s.storeImage(big, r.str("extension")));
            image.setSmallUrl(s.storeImage(small, r.str("extension")));
            return ok(image);
        });
        s.route("/ta/saveBubbleImage.do", r -> {
            Bubble b = mine(r, r.needNum("bubbleId"));
            BubbleImage image = new BubbleImage();
            image.setId(nextId(images));
            image.setBubbleId(b.getId());
            image.setOrderIndex(r.num("orderIndex", 0));
            image.setBigUrl(r.need("bigUrl"));
            image.setSmallUrl(r.need("smallUrl"));
            images.add(image);
            return ok(image);
        });

        s.route("/ta/addBubbleLike.do", r -> {
            Bubble b = published(r.needNum("bubbleLike.bubbleId"));
            if (likeOf(b.getId(), r.me.getId()) != null) {
                return fail("已经赞过了");
            }
            BubbleLike like = new BubbleLike();
            like.setId(nextId(likes));
            like.setBubbleId(b.getId());
            like.setFromUserId(r.me.getId());
            likes.add(like);
            return ok(like);
        });
        s.route("/ta/unlikeBubble.do", r -> {
            BubbleLike like = likeOf(r.needNum("id"), r.me.getId());
            if (like == null) {
                return fail("还没有赞过");
            }
            likes.remove(like);
            return ok(like);
        });
        s.route("/ta/selectLikeUsers.do", r -> ok(page(likers(published(r.needNum("id")).getId()), r)));

        s.route("/ta/addBubbleComment.do", r -> {
            BubbleComment c = new BubbleComment();
            c.setBelongBubbleId(r.num("bubbleComment.belongBubbleId", 0));
            c.setBelongBubbleCommentId(r.num("bubbleComment.belongBubbleCommentId", 0));
            c.setContextBubbleCommentId(r.num("bubbleComment.contextBubbleCommentId", 0));
            c.setIsAnonymous(r.num("bubbleComment.isAnonymous", 0));
            c.setIsRead(r.num("bubbleComment.isRead", 0));
            c.setContent(r.need("bubbleComment.content"));
            c.setSendDate(now());
            c.setFromUser(r.me.getId());
            Bubble b = published(bubbleIdOf(c));
            Integer toUser = r.num("bubbleComment.toUser");
            c.setToUser(toUser == null || s.user(toUser) == null ? b.getBelongUserId() : toUser);
            c.setId(nextId(comments));
            comments.add(c);
            return ok(view(c, true));
        });
        s.route("/ta/selectBubbleCommentByBubbleId.do", r -> {
            int bubbleId = r.needNum("belongBubbleId");
            List<BubbleComment> result = new ArrayList<>();
            for (BubbleComment c : comments) {
                if (c.getBelongBubbleCommentId() == 0 && c.getBelongBubbleId() == bubbleId) {
                    result.add(c);
                }
            }
            return ok(views(page(result, r)));
        });
        s.route("/ta/selectAboutMeLatest.do", r -> {
            List<BubbleComment> result = new ArrayList<>();
            for (BubbleComment c : newestFirst(comments)) {
                if (c.getToUser().equals(r.me.getId())) {
                    result.add(c);
                }
            }
            List<BubbleComment> views = new ArrayList<>();
            for (BubbleComment c : page(result, r)) {
                views.add(view(c, false));
            }
            return ok(views);
        });
    }

    // ---- lists ----

    private List<Bubble> published() {
        List<Bubble> result = new ArrayList<>();
        for (Bubble b : newestFirst(bubbles)) {
            if (b.getPostDate() != null) {
                result.add(b);
            }
        }
        return result;
    }

    /** The school's pinned bubbles (top) or the latest, the unpinned rest. */
    private List<Bubble> board(int schoolId, boolean top) {
        List<Bubble> result = new ArrayList<>();
        for (Bubble b : published()) {
            if (b.getSchoolId() == schoolId && (b.getIsTop() == 1) == top) {
                result.add(b);
            }
        }
        return result;
    }

    private List<Bubble> popular(int schoolId) {
        List<Bubble> result = new ArrayList<>();
        for (Bubble b : published()) {
            if (b.getSchoolId() == schoolId && popularity(b) > 0) {
                result.add(b);
            }
        }
        result.sort(Comparator.comparingInt(this::popularity).reversed());
        return result.size() > POPULAR ? new ArrayList<>(result.subList(0, POPULAR)) : result;
    }

    private int popularity(Bubble b) {
        return likers(b.getId()).size() + commentCount(b.getId());
    }

    // ---- lookups ----

    private Bubble published(int id) {
        Bubble b = byId(bubbles, id);
        if (b == null || b.getPostDate() == null) {
            throw new Refused("冒泡不存在");
        }
        return b;
    }

    private Bubble mine(Req r, int id) {
        Bubble b = byId(bubbles, id);
        if (b == null) {
            throw new Refused("冒泡不存在");
        }
        if (!b.getBelongUserId().equals(r.me.getId())) {
            throw new Refused("不是你的冒泡");
        }
        return b;
    }

    private BubbleLike likeOf(int bubbleId, int userId) {
        for (BubbleLike like : likes) {
            if (like.getBubbleId() == bubbleId && like.getFromUserId() == userId) {
                return like;
            }
        }
        return null;
    }

    private List<User> likers(int bubbleId) {
        List<User> result = new ArrayList<>();
        for (BubbleLike like : newestFirst(likes)) {
            if (like.getBubbleId() == bubbleId) {
                result.add(s.user(like.getFromUserId()));
            }
        }
        return result;
    }

    /** The bubble a comment belongs to; a reply belongs to its thread's top comment. */
    private int bubbleIdOf(BubbleComment c) {
        if (c.getBelongBubbleCommentId() != 0) {
            BubbleComment top = byId(comments, c.getBelongBubbleCommentId());
            return top == null ? 0 : top.getBelongBubbleId();
        }
        return c.getBelongBubbleId();
    }

    private int commentCount(int bubbleId) {
        int count = 0;
        for (BubbleComment c : comments) {
            if (bubbleIdOf(c) == bubbleId) {
                count++;
            }
        }
        return count;
    }

    // ---- answers ----

    private List<Bubble> views(List<Bubble> rows, User me) {
        List<Bubble> result = new ArrayList<>();
        for (Bubble b : rows) {
            result.add(view(b, me));
        }
        return result;
    }

    private Bubble view(Bubble b, User me) {
        Bubble v = s.copy(b);
        List<User> likers = likers(b.getId());
        v.setBelongUser(s.user(b.getBelongUserId()));
        v.setLikeAmount(likers.size());
        v.setLikeUsers(new ArrayList<>(likers.subList(0, Math.min(LIKE_USERS, likers.size()))));
        v.setIsLike(me != null && likeOf(b.getId(), me.getId()) != null ? 1 : 0);
        v.setCommentsAmount(commentCount(b.getId()));
        v.setPopular(v.getLikeAmount() + v.getCommentsAmount());
        List<BubbleImage> own = new ArrayList<>();
        for (BubbleImage image : images) {
            if (image.getBubbleId().equals(b.getId())) {
                own.add(image);
            }
        }
        own.sort(Comparator.comparing(BubbleImage::getOrderIndex));
        v.setBubbleImages(own);
        return v;
    }

    private List<BubbleComment> views(List<BubbleComment> rows) {
        List<BubbleComment> result = new ArrayList<>();
        for (BubbleComment c : rows) {
            result.add(view(c, true));
        }
        return result;
    }

    /** A comment with its users, its context and, for a thread's top comment, its replies. */
    private BubbleComment view(BubbleComment c, boolean withReplies) {
        BubbleComment v = plain(c);
        v.setToWhom(s.user(c.getToUser()));
        BubbleComment context = byId(comments, c.getContextBubbleCommentId());
        if (context != null) {
            v.setContextBubbleComment(plain(context));
        }
        if (c.getBelongBubbleCommentId() != 0) {
            v.setBelongBubbleComment(plain(byId(comments, c.getBelongBubbleCommentId())));
        } else {
            Bubble b = s.copy(byId(bubbles, c.getBelongBubbleId()));
            if (b != null) {
                b.setLikeUsers(new ArrayList<User>());
                b.setBubbleImages(new ArrayList<BubbleImage>());
            }
            v.setBelongBubble(b);
        }
        if (withReplies && c.getBelongBubbleCommentId() == 0) {
            for (BubbleComment reply : comments) {
                if (reply.getBelongBubbleCommentId().equals(c.getId())) {
                    v.getReplies().add(view(reply, false));
                }
            }
        }
        return v;
    }

    private BubbleComment plain(BubbleComment c) {
        BubbleComment v = s.copy(c);
        if (v != null) {
            v.setFromWhom(s.user(c.getFromUser()));
            v.setReplies(new ArrayList<BubbleComment>());
        }
        return v;
    }
}
