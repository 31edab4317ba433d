// Stand-in for the app's backend: accounts (/login/*), schools and campuses, the verification-code
// SMS gateway, image upload, and the news paths (watch, fans, chat, Baidu push binding and push
// messages, the RongCloud token).
package org.obnorio.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.obnorio.news.entity.BaiduPushMessage;
import org.obnorio.news.entity.ChatMessage;
import org.obnorio.news.entity.CloudPush;
import org.obnorio.news.entity.Watch;
import org.obnorio.server.BackendServer.Refused;
import org.obnorio.server.BackendServer.Req;
import org.obnorio.user.entity.SchoolArea;
import org.obnorio.user.entity.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static org.obnorio.server.BackendServer.byId;
import static org.obnorio.server.BackendServer.fail;
import static org.obnorio.server.BackendServer.newestFirst;
import static org.obnorio.server.BackendServer.nextId;
import static org.obnorio.server.BackendServer.now;
import static org.obnorio.server.BackendServer.ok;
import static org.obnorio.server.BackendServer.page;

/**
 * Keeps accounts, password hashes, campuses, watches, chat messages and push bindings in in-memory
 * lists and maps; campuses come from the seed JSON and the route lambdas registered in the
 * constructor change the rest. A code from queryVerficationCode is stored in the server's smsCodes
 * map, and register or resetPassword removes it once it matches, so each code works once. Chat and
 * watch lists are returned newest first and paged.
 */
class UserRoutes {

    private final BackendServer s;
    private final Map<Integer, String> passwords = new HashMap<>(); // user id -> md5 sent by the app
    private final SecureRandom random = new SecureRandom();
    private final Set<Integer> schoolIds = new HashSet<>();
    private final List<SchoolArea> areas = new ArrayList<>();
    private final Map<Integer, Integer> areaSchools = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final List<ChatMessage> chats = new ArrayList<>();
    private final List<CloudPush> bindings = new ArrayList<>();
    private final Map<Integer, Integer> bindingUsers = new HashMap<>(); // binding id -> user id

    UserRoutes(BackendServer server, JsonObject seed) {
        s = server;
        for (JsonElement element : seed.getAsJsonArray("schools")) {
            JsonObject school = element.getAsJsonObject();
            int schoolId = school.get("id").getAsInt();
            schoolIds.add(schoolId);
            for (SchoolArea area : s.seed(school, "areas", SchoolArea.class, null)) {
                areas.add(area);
                areaSchools.put(area.getId(), schoolId);
            }
        }

        s.openRoute("/login/register.do", this::register);
        s.openRoute("/login/login.do", r -> {
            User user = byUsername(r.need("username"));
            if (user == null || !passwords.get(user.getId()).equals(r.need("password"))) {
                return fail("用户名或密码错误");
            }
            r.loginUserId = user.getId();
            return ok(user);
        });
        s.openRoute("/login/logout.do", r -> {
            r.logout = true;
            return ok(r.me);
        });
        s.openRoute("/login/checkUsername.do", r -> byUsername(r.need("username")) == null
                ? ok(new ArrayList<User>()) : fail("该手机号已注册"));
        s.openRoute("/login/queryVerficationCode.do", r -> {
            String phone = r.need("phoneNumber");
            String code = String.format("%06d", random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            // The code is only written to standard output and no text message goes out, so it can
            // be read only from the server console.
            System.out.println("SMS to " + phone + ": 【校邻】您的验证码是" + code + "，请勿告诉他人。");
            return ok(new ArrayList<String>());
        });
        s.openRoute("/login/resetPassword.do", r -> {
            User user = byUsername(r.need("username"));
            if (user == null) {
                return fail("该手机号还未注册");
            }
            if (!r.need("code").equals(s.smsCodes.get(user.getUsername()))) {
                return fail("验证码错误");
            }
            s.smsCodes.remove(user.getUsername());
            passwords.put(user.getId(), r.need("password"));
            return ok(user);
        });
        s.route("/login/selectLoginUser.do", r -> ok(r.me));
        // also called by MainFragmentActivity with a plain HttpClient that sends no cookie
        s.openRoute("/login/selectUserById.do", r -> {
            User user = s.user(r.needNum("userId"));
            return user == null ? fail("用户不存在") : ok(user);
        });
        s.route("/login/updateUser.do", this::update);
        s.openRoute("/visitor/schoolAreaList.do", r -> {
            int schoolId = r.needNum("schoolId");
            List<SchoolArea> result = new ArrayList<>();
            for (SchoolArea area : areas) {
                if (areaSchools.get(area.getId()) == schoolId) {
                    result.add(area);
                }
            }
            return ok(page(result, r));
        });
        // the head photo is uploaded before the account exists
        s.openRoute("/util/uploadImage.do", r -> {
            byte[] data = r.files.get("file");
            if (data == null || data.length == 0) {
                return fail("没有上传图片");
            }
            return ok(s.storeImage(data, extension(r.fileNames.get("file"))));
        });

        s.route("/news/addWatch.do", r -> {
            User other = s.user(r.needNum("watchedUser"));
            if (other == null) {
                return fail("用户不存在");
            }
            Watch watch = findWatch(r.me.getId(), other.getId());
            if (watch == null) {
                watch = new Watch();
                watch.setId(nextId(watches));
                watch.setWatchingUser(r.me.getId());
                watch.setWatchedUser(other.getId());
                watches.add(watch);
            }
            return ok(watch);
        });
        s.route("/news/unWatch.do", r -> {
            Watch watch = findWatch(r.me.getId(), r.needNum("watchedUser"));
            if (watch == null) {
                return fail("还没有关注该用户");
            }
            watches.remove(watch);
            return ok(watch);
        });
        s.route("/news/selectMyWatchList.do", r -> {
            List<User> result = new ArrayList<>();
            for (Watch watch : newestFirst(watches)) {
                if (watch.getWatchingUser().equals(r.me.getId())) {
                    result.add(s.user(watch.getWatchedUser()));
                }
            }
            return ok(page(result, r));
        });
        s.route("/news/selectMyFansList.do", r -> {
            List<User> result = new ArrayList<>();
            for (Watch watch : newestFirst(watches)) {
                if (watch.getWatchedUser().equals(r.me.getId())) {
                    result.add(s.user(watch.getWatchingUser()));
                }
            }
            return ok(page(result, r));
        });

        s.route("/news/sendMessage.do", r -> {
            User to = s.user(r.needNum("toUser"));
            if (to == null) {
                return fail("用户不存在");
            }
            ChatMessage message = new ChatMessage();
            message.setId(nextId(chats));
            message.setFromUser(r.me.getId());
            message.setToUser(to.getId());
            message.setContent(r.need("content"));
            message.setSendDate(now());
            message.setIsRead(0);
            chats.add(message);
            return ok(chatView(message));
        });
        s.route("/news/selectMyLatestChats.do", r -> {
            int me = r.me.getId();
            int other = r.needNum("other");
            List<ChatMessage> result = new ArrayList<>();
            for (ChatMessage m : newestFirst(chats)) {
                if (m.getFromUser() == me && m.getToUser() == other || m.getFromUser() == other && m.getToUser() == me) {
                    result.add(chatView(m));
                }
            }
            return ok(page(result, r));
        });
        s.route("/news/selectMyLatestUnreadChats.do", r -> {
            List<ChatMessage> result = new ArrayList<>();
            for (ChatMessage m : newestFirst(chats)) {
                if (m.getToUser().equals(r.me.getId()) && m.getIsRead() == 0) {
                    result.add(chatView(m));
                }
            }
            return ok(page(result, r));
        });
        s.route("/news/markReadByFromUser.do", r -> {
            int from = r.needNum("fromUser");
            for (ChatMessage m : chats) {
                if (m.getToUser().equals(r.me.getId()) && m.getFromUser() == from) {
                    m.setIsRead(1);
                }
            }
            return ok(new ArrayList<ChatMessage>());
        });
        s.route("/news/markReadByIds.do", r -> {
            for (String id : r.all("ids")) {
                ChatMessage m = byId(chats, Integer.valueOf(id));
                if (m != null && m.getToUser().equals(r.me.getId())) {
                    m.setIsRead(1);
                }
            }
            return ok(new ArrayList<ChatMessage>());
        });

        s.route("/news/bind.do", r -> {
            CloudPush binding = bindingOf(r.me.getId());
            if (binding == null) {
                binding = new CloudPush();
                binding.setId(nextId(bindings));
                bindings.add(binding);
                bindingUsers.put(binding.getId(), r.me.getId());
            }
            binding.setBaiduUserId(r.need("baiduUserId"));
            binding.setChannelId(r.need("channelId"));
            binding.setDeviceType(r.num("deviceType"));
            return ok(binding);
        });
        // the Baidu push service itself is not rebuilt: the message is kept and printed
        s.route("/util/pushMessage.do", r -> {
            BaiduPushMessage message = new BaiduPushMessage();
            message.setType(r.needNum("message.type"));
            message.setContent(r.need("message.content"));
            message.setSendDate(r.str("message.sendDate") == null ? now() : r.str("message.sendDate"));
            message.setFromUser(r.me.getId());
            message.setToUser(r.needNum("message.toUser"));
            CloudPush binding = bindingOf(message.getToUser());
            if (binding == null) {
                return fail("对方没有绑定推送");
            }
            System.out.println("PUSH to channel " + binding.getChannelId() + ": " + message.getContent());
            return ok(message);
        });
        // RongCloud's token service is not rebuilt: a token for the session user, in its raw shape
        s.route("/news/rongAuth.do", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("userId", String.valueOf(r.me.getId()));
            answer.addProperty("token", UUID.nameUUIDFromBytes(("rong" + r.me.getId()).getBytes()).toString());
            return answer;
        });
    }

    private Object register(Req r) {
        String username = r.need("username");
        if (byUsername(username) != null) {
            return fail("该手机号已注册");
        }
        if (!r.need("code").equals(s.smsCodes.get(username))) {
            return fail("验证码错误");
        }
        s.smsCodes.remove(username);
        User user = new User();
        user.setId(nextId(s.users.values()));
        user.setUsername(username);
        user.setNickname(r.need("nickname"));
        user.setGender(r.num("gender", 0));
        user.setPhotoUrl(r.str("photoUrl"));
        user.setAliasName(String.valueOf(user.getId()));
        passwords.put(user.getId(), r.need("password"));
        s.users.put(user.getId(), user);
        return ok(user);
    }

    private Object update(Req r) {
        User me = r.me;
        if (r.str("nickname") != null) {
            me.setNickname(r.need("nickname"));
        }
        if (r.str("signature") != null) {
            me.setSignature(r.str("signature"));
        }
        if (r.num("gender") != null) {
            me.setGender(r.num("gender"));
        }
        if (r.str("photoUrl") != null) {
            me.setPhotoUrl(r.str("photoUrl"));
        }
        if (r.num("schoolId") != null) {
            if (!schoolIds.contains(r.num("schoolId"))) {
                throw new Refused("学校不存在");
            }
            me.setSchoolId(r.num("schoolId"));
        }
        if (r.num("schoolAreaId") != null) {
            if (!areaSchools.containsKey(r.num("schoolAreaId"))) {
                throw new Refused("校区不存在");
            }
            me.setSchoolAreaId(r.num("schoolAreaId"));
        }
        if (r.str("city") != null) {
            me.setCity(r.str("city"));
        }
        if (r.str("loveStatus") != null) {
            me.setLoveStatus(r.str("loveStatus"));
        }
        if (r.str("gotoSchoolYear") != null) {
            me.setGotoSchoolYear(r.str("gotoSchoolYear"));
        }
        if (r.str("department") != null) {
            me.setDepartment(r.str("department"));
        }
        return ok(me);
    }

    private User byUsername(String username) {
        for (User user : s.users.values()) {
            if (user.getUsername().equals(username)) {
                return user;
            }
        }
        return null;
    }

    private Watch findWatch(int watching, int watched) {
        for (Watch watch : watches) {
            if (watch.getWatchingUser() == watching && watch.getWatchedUser() == watched) {
                return watch;
            }
        }
        return null;
    }

    private CloudPush bindingOf(int userId) {
        for (CloudPush binding : bindings) {
            if (bindingUsers.get(binding.getId()) == userId) {
                return binding;
            }
        }
        return null;
    }

    private ChatMessage chatView(ChatMessage m) {
        ChatMessage view = s.copy(m);
        User from = s.user(m.getFromUser());
        view.setFromWhom(from);
        view.setToWhom(s.user(m.getToUser()));
        view.setNickname(from.getNickname());
        view.setPhotoUrl(from.getPhotoUrl());
        return view;
    }

    static String extension(String fileName) {
        return fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "jpg";
    }
}
