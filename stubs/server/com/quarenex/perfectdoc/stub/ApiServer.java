// Stand-in for the app's API server (http://patient-app-v1.clinic-api.example/1/ and the other
// hosts the code names, which never resolve) and for the host of the apk it offers. Test-only: it
// listens on 127.0.0.1, the JVM's http.proxyHost/http.proxyPort point the app's HTTP at it, and it
// answers by path from state the calls build over the seed data below. reply() stands for the
// doctors' app answering a question; every avatar is the placeholder avatar.png next to this file.
// refusedPaths, breakDownload and doctor() let a test reach the app's error paths.
package com.quarenex.perfectdoc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer implements HttpHandler {

    public static final String API_HOST = "http://patient-app-v1.clinic-api.example/1/";

    private static final String IMAGE_HOST = "http://img.clinic-api.example/";

    private static final int PAGE_SIZE = 15;

    /** Version offered by Public/checkupdate; a test may set it (e.g. "1.0.0", the app's own). */
    public volatile String offeredVersion = "1.1.0";

    /** When true the download serves bytes whose md5 differs from file_md5. */
    public volatile boolean corruptDownload;

    /** When true the download breaks off halfway, as a dropped connection does. */
    public volatile boolean breakDownload;

    /** Paths (as requestedPaths gives them) answered with an error code, as a busy server does. */
    public final Set<String> refusedPaths = Collections.synchronizedSet(new HashSet<String>());

    private final long now = System.currentTimeMillis() / 1000;
    private final byte[] apk = new byte[200 * 1024];
    private final String apkMd5;

    private final JSONArray departments = new JSONArray();
    private final JSONArray categories = new JSONArray();
    private final List<JSONObject> doctors = new ArrayList<JSONObject>();
    private final Map<String, List<JSONObject>> replies = new HashMap<String, List<JSONObject>>();
    private final Map<String, List<JSONObject>> evaluations = new HashMap<String, List<JSONObject>>();
    private final List<JSONObject> experiences = new ArrayList<JSONObject>();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final List<Question> questions = new ArrayList<Question>();
    private final List<Post> posts = new ArrayList<Post>();
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    private final List<String> paths = new ArrayList<String>();
    private int nextId = 1000;

    private HttpServer server;
    private ExecutorService executor;

    static class User {
        String uid;
        String mobile;
        String password;
    }

    static class Question {
        String tid;
        String subject;
        String content;
        String kid;
        String doctorId;
        String images;
        String uid;
        String uuid;
        long dateline;
        List<Reply> replies = new ArrayList<Reply>();
    }

    static class Reply {
        String doctorId;
        String content;
        long dateline;
    }

    static class Post {
        String tid;
        String cid;
        String content;
        String uid;
        long createdTime;
        Set<String> voters = new HashSet<String>();
    }

    public ApiServer() {
        new Random(20240516L).nextBytes(apk); // its md5 begins with 0
        apkMd5 = md5(apk);
        seed();
    }

    /** Binds 127.0.0.1 on an ephemeral port and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's plain-HTTP proxy at this server, so the app's own URLs reach it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Paths requested so far, as matched (lower case, without "/1/" and trailing slash). */
    public synchronized List<String> requestedPaths() {
        return new ArrayList<String>(paths);
    }

    /** Subjects of the questions held, oldest first. */
    public synchronized List<String> questionSubjects() {
        List<String> subjects = new ArrayList<String>();
        for (Question question : questions) {
            subjects.add(question.subject);
        }
        return subjects;
    }

    public synchronized int uploadCount() {
        return uploads.size();
    }

    /** The seed row of a doctor, for a test to change. */
    public synchronized JSONObject doctor(String doctorId) {
        for (JSONObject doctor : doctors) {
            if (doctor.optString("doctor_id").equals(doctorId)) {
                return doctor;
            }
        }
        throw new IllegalArgumentException("no doctor " + doctorId);
    }

    /** Records a doctor's reply to a held question, as the doctors' app would send it. */
    public synchronized void reply(String tid, String doctorId, String content) {
        for (Question question : questions) {
            if (question.tid.equals(tid)) {
                Reply reply = new Reply();
                reply.doctorId = doctorId;
                reply.content = content;
                reply.dateline = System.currentTimeMillis() / 1000;
                question.replies.add(reply);
                return;
            }
        }
        throw new IllegalArgumentException("no question " + tid);
    }

    private void seed() {
        String[] keshi = {"内科", "外科", "儿科", "妇产科", "皮肤科", "眼科"};
        for (int i = 0; i < keshi.length; i++) {
            departments.put(row("kid", String.valueOf(i + 1), "name", keshi[i]));
        }
        String[] circles = {"全部", "育儿交流", "慢病护理", "康复心得"};
        for (int i = 0; i < circles.length; i++) {
            categories.put(row("cid", String.valueOf(i), "name", circles[i]));
        }
        String[] surnames = {"王", "李", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴"};
        String[] surnamesPy = {"wang", "li", "zhang", "liu", "chen", "yang", "zhao", "huang", "zhou", "wu"};
        String[] names = {"明", "芳", "伟", "静", "磊", "丽", "强", "敏", "军", "燕", "涛"};
        String[] namesPy = {"ming", "fang", "wei", "jing", "lei", "li", "qiang", "min", "jun", "yan", "tao"};
        String[] titles = {"主任医师", "副主任医师", "主治医师"};
        String[] hospitals = {"市第一人民医院", "市中心医院", "省人民医院", "医科大学附属医院"};
        for (int i = 0; i < 20; i++) {
            String id = String.valueOf(101 + i);
            String dept = keshi[i % keshi.length];
            JSONObject doctor = row("doctor_id", id, "username", "doctor" + id,
                    "realname", surnames[i % 10] + names[i % 11],
                    "userpy", surnamesPy[i % 10] + namesPy[i % 11],
                    "title", titles[i % 3], "hospital", hospitals[i % 4], "keshi_text", dept,
                    "good", "擅长" + dept + "常见病、多发病的诊治",
                    "profile", "从事" + dept + "临床工作" + (8 + i) + "年。",
                    "avatar", IMAGE_HOST + "avatar/" + id + ".png",
                    "lastvisit", String.valueOf(now - 600 - i * 3600L),
                    "lastpost", String.valueOf(now - 1200 - i * 3600L),
                    "created_time", String.valueOf(now - 600 - i * 3600L));
            put(doctor, "asknum", 300 - i * 7);
            put(doctor, "isauth", i % 2 == 0 ? 1 : 0);
            doctors.add(doctor);
            List<JSONObject> replyRows = new ArrayList<JSONObject>();
            List<JSONObject> evaluationRows = new ArrayList<JSONObject>();
            int count = i == 0 ? 18 : 3;
            for (int j = 0; j < count; j++) {
                String tid = String.valueOf(5000 + i * 100 + j);
                JSONObject reply = row("subject", dept + "咨询" + (j + 1) + "：症状持续一周怎么办",
                        "content", "建议清淡饮食，注意休息，必要时到医院" + dept + "复查。", "tid", tid);
                put(reply, "dateline", now - 86400L * (j + 1));
                replyRows.add(reply);
                JSONObject evaluation = row("subject", dept + "咨询" + (j + 1),
                        "content", j % 2 == 0 ? "医生回复很及时，非常感谢！" : "解答详细，很有帮助。",
                        "created_time", String.valueOf(now - 86400L * (j + 2)),
                        "username", "患者" + (138 + j) + "****" + (1000 + j), "tid", tid);
                put(evaluation, "score", (i + j) % 5 + 1);
                evaluationRows.add(evaluation);
            }
            replies.put(id, replyRows);
            evaluations.put(id, evaluationRows);
        }
        String[] titlesOfExperiences = {"秋冬季节如何预防感冒", "儿童发烧的家庭护理", "高血压患者的日常饮食",
                "皮肤过敏的常见原因", "长时间用眼如何保护视力"};
        for (int i = 0; i < titlesOfExperiences.length; i++) {
            JSONObject doctor = doctors.get(i);
            experiences.add(row("tid", String.valueOf(i + 1), "doctor_id", doctor.optString("doctor_id"),
                    "doctor_name", doctor.optString("realname"), "title", titlesOfExperiences[i],
                    "dateline", String.valueOf(now - 86400L * (i + 1)), "avatar", doctor.optString("avatar"),
                    "content", titlesOfExperiences[i] + "：" + doctor.optString("realname") + "医生的经验分享。"));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith("/1/") ? path.substring(3) : path.substring(1);
            path = path.toLowerCase();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("download/")) {
                synchronized (this) {
                    paths.add(path);
                }
                download(exchange);
                return;
            }
            if (path.startsWith("avatar/") && path.endsWith(".png")) {
                synchronized (this) {
                    paths.add(path);
                }
                avatar(exchange);
                return;
            }
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            JSONObject answer;
            synchronized (this) {
                paths.add(path);
                answer = refusedPaths.contains(path) ? error("服务器繁忙，请稍后再试") : answer(path, params, contentType, body);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> p, String contentType, byte[] body) {
        if (path.equals("public/login")) {
            User user = users.get(p.get("username"));
            if (user == null || !user.password.equals(p.get("password"))) {
                return error("用户名或密码错误");
            }
            for (Question question : questions) {
                if (question.uid.isEmpty() && !blank(p.get("uuid")) && question.uuid.equals(p.get("uuid"))) {
                    question.uid = user.uid;
                }
            }
            return ok(profile(user));
        } else if (path.equals("public/sendverifycode")) {
            return isMobile(p.get("mobile")) ? ok(null) : error("手机号格式不正确");
        } else if (path.equals("public/register")) {
            if (!isMobile(p.get("mobile"))) {
                return error("手机号格式不正确");
            } else if (blank(p.get("password"))) {
                return error("请输入密码");
            } else if (users.containsKey(p.get("mobile"))) {
                return error("该手机号已注册");
            }
            User user = new User();
            user.uid = String.valueOf(nextId++);
            user.mobile = p.get("mobile");
            user.password = p.get("password");
            users.put(user.mobile, user);
            JSONObject data = profile(user);
            put(data, "password", user.password);
            return ok(data);
        } else if (path.equals("public/checkupdate")) {
            String version = offeredVersion;
            JSONObject data = row("version", version, "force", "0", "content", "1. 修复已知问题\n2. 优化使用体验",
                    "download", API_HOST + "download/perfectdoc-" + version + ".apk", "file_md5", apkMd5);
            put(data, "version_code", Integer.parseInt(version.replaceAll("\\D", "")));
            put(data, "length", apk.length);
            return ok(data);
        } else if (path.equals("public/search")) {
            String keyword = p.get("keyword") == null ? "" : p.get("keyword");
            JSONArray found = new JSONArray();
            for (JSONObject experience : experiences) {
                if (experience.optString("title").contains(keyword)) {
                    found.put(row("tid", experience.optString("tid"), "title", experience.optString("title")));
                }
            }
            return ok(found);
        } else if (path.equals("jingyan/list")) {
            return ok(new JSONArray(experiences));
        } else if (path.equals("public/getkeshilist")) {
            return ok(departments);
        } else if (path.equals("public/uploadimage")) {
            byte[] file = filePart(contentType, body);
            if (file == null) {
                return error("请选择要上传的图片");
            }
            uploads.add(file);
            return ok(row("img_id", String.valueOf(uploads.size())));
        } else if (path.equals("question/addquestion")) {
            if (blank(p.get("subject")) || blank(p.get("content"))) {
                return error("标题和内容不能为空");
            }
            Question question = new Question();
            question.tid = String.valueOf(nextId++);
            question.subject = p.get("subject");
            question.content = p.get("content");
            question.kid = valueOf(p.get("kid"));
            question.doctorId = valueOf(p.get("doctor_id"));
            question.images = valueOf(p.get("images"));
            question.uid = user(p);
            question.uuid = blank(p.get("uuid")) ? UUID.randomUUID().toString() : p.get("uuid");
            question.dateline = System.currentTimeMillis() / 1000;
            questions.add(question);
            return ok(row("uuid", question.uuid));
        } else if (path.equals("question/userlist")) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Question question : questions) {
                if (owns(p, question)) {
                    JSONObject q = row("jibing_text", "", "jid", "", "keshi_text", departmentName(question.kid),
                            "kid", question.kid, "lastpost_doctor", "", "postnum", String.valueOf(question.replies.size()),
                            "subject", question.subject, "tid", question.tid, "mid", question.uid,
                            "isread", question.replies.isEmpty() ? "1" : "0");
                    put(q, "dateline", question.dateline);
                    rows.add(q);
                }
            }
            Collections.reverse(rows);
            return ok(page(rows, p, PAGE_SIZE));
        } else if (path.equals("question/delete")) {
            for (Question question : questions) {
                if (question.tid.equals(p.get("tid")) && owns(p, question)) {
                    questions.remove(question);
                    return ok(new JSONArray().put(question.tid));
                }
            }
            return error("问题不存在或已删除");
        } else if (path.equals("doctor/online")) {
            return ok(page(doctors, p, PAGE_SIZE));
        } else if (path.equals("doctor/info")) {
            for (JSONObject doctor : doctors) {
                if (doctor.optString("doctor_id").equals(p.get("doctor_id"))) {
                    return ok(doctor);
                }
            }
            return error("医生不存在");
        } else if (path.equals("doctor/replylist")) {
            // The held questions this doctor replied to, by the latest reply, before the seed rows:
            // newest first, and of replies in the same second the later question first.
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Question question : questions) {
                Reply last = null;
                for (Reply reply : question.replies) {
                    if (reply.doctorId.equals(p.get("doctor_id"))) {
                        last = reply;
                    }
                }
                if (last != null) {
                    JSONObject row = row("subject", question.subject, "content", last.content, "tid", question.tid);
                    put(row, "dateline", last.dateline);
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
            Collections.sort(rows, (a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
            if (replies.containsKey(p.get("doctor_id"))) {
                rows.addAll(replies.get(p.get("doctor_id")));
            }
            return ok(page(rows, p, PAGE_SIZE));
        } else if (path.equals("doctor/evaluatelist")) {
            List<JSONObject> rows = evaluations.get(p.get("doctor_id"));
            return ok(page(rows == null ? new ArrayList<JSONObject>() : rows, p, PAGE_SIZE));
        } else if (path.equals("threads/gethyqlist")) {
            return ok(categories);
        } else if (path.equals("threads/save")) {
            if (blank(p.get("content"))) {
                return error("请输入内容");
            } else if (categoryName(p.get("cid")).isEmpty() || "全部".equals(categoryName(p.get("cid")))) {
                return error("请选择内容分类");
            }
            Post post = new Post();
            post.tid = String.valueOf(nextId++);
            post.cid = p.get("cid");
            post.content = p.get("content");
            post.uid = user(p);
            post.createdTime = System.currentTimeMillis() / 1000;
            posts.add(post);
            return ok(null);
        } else if (path.equals("threads/getthlist") || path.equals("threads/getmylist")) {
            boolean all = "全部".equals(categoryName(p.get("cid")));
            String uid = user(p);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Post post : posts) {
                if (path.equals("threads/getthlist") ? all || post.cid.equals(p.get("cid"))
                        : !uid.isEmpty() && post.uid.equals(uid)) {
                    JSONObject row = row("tid", post.tid, "circle_id", post.cid, "content", post.content,
                            "post_count", "0", "created_time", String.valueOf(post.createdTime),
                            "zanStatus", post.voters.contains(uid) ? "1" : "0");
                    put(row, "vote_count", post.voters.size());
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
            return ok(page(rows, p, PAGE_SIZE));
        } else if (path.equals("vote/save") || path.equals("vote/delvote")) {
            if (user(p).isEmpty()) {
                return error("请先登录");
            }
            for (Post post : posts) {
                if (post.tid.equals(p.get("tid"))) {
                    if (path.equals("vote/save")) {
                        post.voters.add(user(p));
                    } else {
                        post.voters.remove(user(p));
                    }
                    return ok(null);
                }
            }
            return error("帖子不存在");
        }
        return null;
    }

    /** Every avatar is the placeholder PNG shipped next to this class. */
    private void avatar(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = ApiServer.class.getResourceAsStream("avatar.png")) {
            bytes = readAll(in);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] bytes = apk;
        if (corruptDownload) {
            bytes = apk.clone();
            bytes[bytes.length / 2] ^= 0x5a;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from >= bytes.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        if (breakDownload) {
            // Half the body in chunks, then a stream that fails on close, so that the exchange
            // drops the connection instead of ending the body: the client reads a premature end.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(bytes, 0, bytes.length / 2);
            exchange.getResponseBody().flush();
            exchange.setStreams(null, new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    throw new IOException("broken off");
                }

                @Override
                public void close() throws IOException {
                    throw new IOException("broken off");
                }
            });
            return;
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
        exchange.getResponseBody().write(bytes, from, bytes.length - from);
    }

    /** The bytes of the multipart/form-data part named "file", or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")
                || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        boundary = "--" + boundary.replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (headersEnd < 0 || end < 0) {
                return null;
            }
            String headers = text.substring(start, headersEnd);
            if (headers.contains("name=\"file\"")) {
                return text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = end + 2;
        }
        return null;
    }

    /** A guest has no uid, so the question belongs to the uuid alone. */
    private boolean owns(Map<String, String> p, Question question) {
        String uid = user(p);
        if (!uid.isEmpty()) {
            return question.uid.equals(uid);
        }
        return question.uid.isEmpty() && !blank(p.get("uuid")) && question.uuid.equals(p.get("uuid"));
    }

    /** The uid sent, or "" for none (the app sends "null" for a guest in some calls). */
    private static String user(Map<String, String> p) {
        String uid = p.get("uid");
        return blank(uid) || "null".equals(uid) ? "" : uid;
    }

    private JSONObject profile(User user) {
        JSONObject data = row("avatar", IMAGE_HOST + "avatar/user.png", "username", user.mobile,
                "mobile", user.mobile, "uid", user.uid);
        put(data, "status", 1);
        return data;
    }

    private String departmentName(String kid) {
        for (int i = 0; i < departments.length(); i++) {
            if (departments.optJSONObject(i).optString("kid").equals(kid)) {
                return departments.optJSONObject(i).optString("name");
            }
        }
        return "";
    }

    private String categoryName(String cid) {
        for (int i = 0; i < categories.length(); i++) {
            if (categories.optJSONObject(i).optString("cid").equals(cid)) {
                return categories.optJSONObject(i).optString("name");
            }
        }
        return "";
    }

    /** Page "page" (from 1) of rows, size rows each. */
    private static JSONArray page(List<JSONObject> rows, Map<String, String> p, int size) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            // no page: the first one
        }
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            array.put(rows.get(i));
        }
        return array;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = row("msg", "ok");
        put(answer, "code", 200);
        put(answer, "data", data == null ? new JSONArray() : data);
        return answer;
    }

    private static JSONObject error(String msg) {
        JSONObject answer = row("msg", msg);
        put(answer, "code", 400);
        return answer;
    }

    private static JSONObject row(String... keysAndValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(row, keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("\\d{11}");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
