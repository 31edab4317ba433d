// Stand-in for the app's backend (the server behind http://<host>:8080/obnorio): an in-memory
// store behind the JDK's HttpServer, answering the paths the org.obnorio.client API classes post to.
// This file: HTTP plumbing (form and multipart parsing, session cookie, routes, images, seed data).
package org.obnorio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.melleno.utils.DateUtil;
import org.obnorio.entity.AEntity;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

    static final String CONTEXT = "/obnorio";
    static final String NO_LOGIN = "没有登录的用户";
    static final String COOKIE = "JSESSIONID";

    /** One route: answers a request with the object to send as JSON. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: its message is sent as the status. */
    static class Refused extends RuntimeException {
        Refused(String status) {
            super(status);
        }
    }

    /** The parameters of one request and the session user. */
    static class Req {
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        User me;
        Integer loginUserId; // set by login: open a session for this user
        boolean logout;

        String str(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }

        String need(String key) {
            String value = str(key);
            if (value == null || value.isEmpty()) {
                throw new Refused("缺少参数" + key);
            }
            return value;
        }

        Integer num(String key) {
            String value = str(key);
            return value == null || value.isEmpty() ? null : Integer.valueOf(value.trim());
        }

        int num(String key, int def) {
            Integer value = num(key);
            return value == null ? def : value;
        }

        int needNum(String key) {
            return Integer.parseInt(need(key).trim());
        }

        Double dbl(String key) {
            String value = str(key);
            return value == null || value.isEmpty() ? null : Double.valueOf(value.trim());
        }
    }

    final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == java.io.File.class; // InfoImage's upload-only fields
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last verification code sent by SMS
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        new UserRoutes(this, seed);
        new BubbleRoutes(this);
        new AroundRoutes(this, seed);
        new FoundRoutes(this, seed);
        http.createContext(CONTEXT + "/", this::serve);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** e.g. http://127.0.0.1:8080/obnorio, the value for the obnorio.server property. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: users registered from now on get ids above lastId (held by an account nobody can log in to). */
    public void reserveUserIds(int lastId) {
        User reserved = new User();
        reserved.setId(lastId);
        reserved.setUsername("");
        users.put(lastId, reserved);
    }

    /** For tests: the last verification code the SMS stand-in sent to the phone, as the phone's owner reads it. */
    public String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- routes and helpers used by the route classes ----

    /** A path that needs a logged-in session. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A path open without a session (the /visitor/ paths are open anyway). */
    void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    static <T> ServiceResponse<T> ok(List<T> results) {
        ServiceResponse<T> response = new ServiceResponse<>();
        response.setStatus(ServiceResponse.OK);
        response.setResults(results);
        return response;
    }

    static <T> ServiceResponse<T> ok(T one) {
        List<T> results = new ArrayList<>();
        if (one != null) {
            results.add(one);
        }
        return ok(results);
    }

    static ServiceResponse<Object> fail(String status) {
        ServiceResponse<Object> response = new ServiceResponse<>();
        response.setStatus(status);
        return response;
    }

    /** The rows [offset, offset + limit) of a list. */
    static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, r.num("offset", 0));
        long end = Math.min(all.size(), (long) offset + Math.max(0, r.num("limit", Integer.MAX_VALUE)));
        return offset >= end ? new ArrayList<T>() : new ArrayList<>(all.subList(offset, (int) end));
    }

    static int nextId(Collection<? extends AEntity> rows) {
        return maxId(rows) + 1;
    }

    static int maxId(Collection<? extends AEntity> rows) {
        int max = 0;
        for (AEntity row : rows) {
            max = Math.max(max, row.getId());
        }
        return max;
    }

    static <T extends AEntity> T byId(Collection<T> rows, Integer id) {
        for (T row : rows) {
            if (row.getId().equals(id)) {
                return row;
            }
        }
        return null;
    }

    static <T> List<T> newestFirst(List<T> rows) {
        List<T> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    static String now() {
        return DateUtil.nowDate2String();
    }

    /** A detached copy, for answers that add per-request fields. */
    @SuppressWarnings("unchecked")
    <T> T copy(T entity) {
        return entity == null ? null : (T) gson.fromJson(gson.toJson(entity), entity.getClass());
    }

    /** The rows of a seed section as entities (extra keys ignored), with their JSON beside them. */
    <T> List<T> seed(JsonObject seed, String section, Class<T> type, List<JsonObject> rawOut) {
        List<T> rows = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(section);
        for (JsonElement element : array) {
            rows.add(gson.fromJson(element, type));
            if (rawOut != null) {
                rawOut.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    User user(Integer id) {
        return id == null ? null : users.get(id);
    }

    /** Keeps an uploaded image and answers its URL. */
    String storeImage(byte[] data, String extension) {
        String ext = extension == null || extension.isEmpty() ? "jpg" : extension.replace(".", "");
        String name = "up/" + (images.size() + 1) + "." + ext;
        images.put(name, data);
        return imageUrl(name);
    }

    /** The absolute URL of an image the server serves; seed names get a plain placeholder. */
    String imageUrl(String name) {
        return name == null || name.startsWith("http") ? name : baseUrl + "/images/" + name;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            String sid = cookie(ex);
            r.me = sid == null ? null : user(sessions.get(sid));
            Object answer;
            if (r.me == null && !path.startsWith("/visitor/") && !open.contains(path)) {
                answer = fail(NO_LOGIN);
            } else {
                try {
                    answer = handler.handle(r);
                } catch (Refused e) {
                    answer = fail(e.getMessage());
                } catch (NumberFormatException e) {
                    answer = fail("参数格式错误");
                }
            }
            if (r.loginUserId != null) {
                String newSid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(newSid, r.loginUserId);
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + newSid + "; Path=" + CONTEXT);
            }
            if (r.logout && sid != null) {
                sessions.remove(sid);
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] data = images.get(name);
        if (data == null && name.startsWith("seed/")) {
            data = placeholderPng(name.hashCode());
            images.put(name, data);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        addForm(r, ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            addForm(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void addForm(Req r, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            add(r, URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void add(Req r, String key, String value) {
        List<String> values = r.params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            r.params.put(key, values);
        }
        values.add(value);
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(Req r, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // minus the CRLF
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    r.files.put(name.group(1), content);
                    r.fileNames.put(name.group(1), filename.group(1));
                } else {
                    add(r, name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 48x48 PNG of one colour, for the seed data's logos and pictures. */
    static byte[] placeholderPng(int seed) throws IOException {
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int rgb = (seed & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
