/*
 * Stand-in for the school platform's server, which can't be had here: a small HTTP server on
 * loopback (com.sun.net.httpserver) that serves the api/... paths the app calls, the file store of
 * the cloud SDK stand-ins (/cos/..., /files/...) and the update server (/api/firewares/upware).
 * It keeps everything in memory, starting from stubs/platform/seed.json, and computes each answer
 * from its store and the request. SMS and voice codes can't reach a phone here: the last code sent
 * to a number is kept (lastCode) and printed.
 *
 * Run: PlatformServer [port] [seed file]; tests start it in-process with start(0).
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
    static final String SEED = "stubs/platform/seed.json";
    static final int PAGE_SIZE = 20;
    /** The one bucket of the file store; each root (work, classicle, ...) is a folder in it. */
    static final String BUCKET = "superstudent";

    private final JSONObject seed;
    private final List<JSONObject> users = new ArrayList<JSONObject>();
    private final List<JSONObject> classes = new ArrayList<JSONObject>();
    private final List<JSONObject> works = new ArrayList<JSONObject>();
    private final List<JSONObject> replies = new ArrayList<JSONObject>();
    private final List<JSONObject> resources = new ArrayList<JSONObject>();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private final List<JSONObject> likes = new ArrayList<JSONObject>();
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private final List<JSONObject> notices = new ArrayList<JSONObject>();
    private final List<JSONObject> noticeReplies = new ArrayList<JSONObject>();
    private final List<JSONObject> votes = new ArrayList<JSONObject>();
    private final List<JSONObject> ballots = new ArrayList<JSONObject>();
    private final List<JSONObject> notes = new ArrayList<JSONObject>();
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Set<String> dirs = new HashSet<String>();
    private final Set<String> signs = new HashSet<String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    /** For each user, the newest post id that the user's last first page of the class circle listed. */
    private final Map<String, Integer> seenResources = new HashMap<String, Integer>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Random random = new Random();
    private HttpServer server;

    public PlatformServer(String seedFile) throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
            addAll(users, seed.getJSONArray("users"));
            addAll(classes, seed.getJSONArray("classes"));
            addAll(works, seed.getJSONArray("works"));
            addAll(replies, seed.getJSONArray("replies"));
            addAll(notes, seed.getJSONArray("notes"));
            addAll(resources, seed.getJSONArray("resources"));
            addAll(notices, seed.getJSONArray("notices"));
            addAll(votes, seed.getJSONArray("votes"));
            JSONObject stored = seed.getJSONObject("stored_files");
            for (String key : names(stored)) {
                files.put(key, Base64.getDecoder().decode(stored.getString(key)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        PlatformServer platform = new PlatformServer(args.length > 1 ? args[1] : SEED);
        platform.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("platform stand-in on " + platform.address());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        try {
            for (JSONObject user : users) {
                if (user.optString("avatar").startsWith("/")) {
                    // The seed's pictures live in this server's file store, at its address.
                    user.put("avatar", address() + user.optString("avatar"));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app's server setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS or voice code sent to this number, as the phone would have received it. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized JSONObject user(String uid) {
        return find(users, "uid", uid);
    }

    /** Everything of one kind the store holds now, as the tests look at it. */
    public synchronized List<JSONObject> all(String kind) {
        switch (kind) {
        case "replies": return new ArrayList<JSONObject>(replies);
        case "resources": return new ArrayList<JSONObject>(resources);
        case "messages": return new ArrayList<JSONObject>(messages);
        case "notes": return new ArrayList<JSONObject>(notes);
        case "reports": return new ArrayList<JSONObject>(reports);
        case "ballots": return new ArrayList<JSONObject>(ballots);
        default: return new ArrayList<JSONObject>(users);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/files/".length()));
                }
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JSONObject answer;
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), path.replaceFirst("^/+", ""), params, body,
                        exchange.getRequestHeaders().getFirst("Authorization"), base);
            }
            send(exchange, answer == null ? 404 : 200,
                    (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (!exchange.getRequestURI().getPath().startsWith("/files/")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    // ------------------------------------------------------------------ answers

    private JSONObject answer(String method, String path, Map<String, String> p, byte[] body, String auth,
            String base) throws JSONException {
        if (path.startsWith("cos/dir/")) {
            return createDir(path.substring("cos/dir/".length()), auth);
        }
        if (path.startsWith("cos/file/")) {
            return storeFile(path.substring("cos/file/".length()), body, auth, base);
        }
        if (path.startsWith("api/user/studentInfo/")) {
            return updateStudentInfo(path.substring("api/user/studentInfo/".length()), p);
        }
        if (path.startsWith("api/user/cutavatar/")) {
            return cutAvatar(path.substring("api/user/cutavatar/".length()), p, base);
        }
        if (path.startsWith("api/user/updatepass/")) {
            return updatePass(path.substring("api/user/updatepass/".length()), p);
        }
        switch (path) {
        case "api/userstep/login": return login(p);
        case "api/group/myclass": return myClass(p.get("uid"));
        case "api/messagecenter/unreadMessagesNumForMobile": return unread(p.get("uid"));
        case "api/messagecenter/unreadResourceMessagesNumForMobile": return unreadResources(p.get("uid"));
        case "api/hwork/myworks": return works(p, null, base);
        case "api/hworknew/listhworksbycondi": return works(p, p.get("subjectid"), base);
        case "api/examwork/Mysubjects": return subjects(p.get("uid"));
        case "api/hwork/replyDetail": return replyDetail(p.get("replyid"), base);
        case "api/hwork/createReply": return createReply(p);
        case "api/hwork/createHomework": return createHomework(p);
        case "api/lele/studetailres": return challengeResult(p.get("uid"), p.get("wcid"));
        case "api/bucket/sign": return sign(p.get("rootName"));
        case "api/userstep/workcode": return ok(workCode(p.get("uid")));
        case "api/user/studentInfos": return studentInfo(p.get("uid"));
        case "api/classicle/studentResources": return resourceList(p);
        case "api/classicle/resource": return resourceDetail(p.get("uid"), p.get("r_id"));
        case "api/classicle/likeResource": return like(p.get("uid"), p.get("r_id"), true);
        case "api/classicle/dislikeResource": return like(p.get("uid"), p.get("r_id"), false);
        case "api/classicle/comments": return commentList(p);
        case "api/classicle/likes": return likeList(p);
        case "api/classicle/commentResource": return comment(p);
        case "api/classicle/deleteResource": return deleteResource(p.get("r_id"));
        case "api/classicle/createResource": return createResource(p, base);
        case "api/messagecenter/messages": return messageList(p);
        case "api/messagecenter/deleteMessages": return deleteMessages(p.get("uid"));
        case "api/group/classannounce": return noticeList(p.get("uid"));
        case "api/group/announceReply": return noticeReply(p);
        case "api/vote/votelistByClassid": return voteList(p);
        case "api/vote/getvote": return vote(p.get("uid"), p.get("vote_id"));
        case "api/vote/subvote": return subVote(p);
        case "api/note/notesListForParent": return noteList(p);
        case "api/group/teacherByStudent": return teachers(p.get("studentid"));
        case "api/note/createNote": return createNote(p);
        case "api/userstep/checkmobile": return checkMobile(p.get("mobile"));
        case "api/userstep/sendmcode": return sendCode(p);
        case "api/loginapp/reg": return register(p);
        case "api/loginapp/resetpwd": return resetPassword(p);
        case "api/user/bindmobile": return bindMobile(p);
        case "api/group/studentsByName": return studentsByName(p);
        case "api/group/choseuser": return chooseUser(p);
        case "api/user/improveInfo": return improveInfo(p, base);
        case "api/group/Children": return children(p.get("parentuid"));
        case "api/appnew/userreport": return report(p);
        case "api/firewares/upware": return firmware(p, base);
        default: return null;
        }
    }

    // log-in and the main screen

    private JSONObject login(Map<String, String> p) throws JSONException {
        String name = p.get("username");
        JSONObject user = find(users, "username", name);
        if (user == null) {
            user = find(users, "mobile", name);
        }
        if (user == null || !"2".equals(user.optString("usertype"))) {
            return fail("用户不存在");
        }
        if (!user.optString("password").equals(p.get("password"))) {
            return fail("密码错误");
        }
        user.put("usertoken", Long.toHexString(random.nextLong()));
        user.put("logintime", now());
        JSONObject data = profile(user);
        for (String key : new String[] { "username", "usertoken", "logintime", "parent_uids", "mobile" }) {
            data.put(key, user.optString(key));
        }
        data.put("parents", user.optString("parent_uids"));
        data.put("gradesub", "");
        data.put("grade", "");
        data.put("subject", "");
        return ok("登录成功", data);
    }

    private JSONObject profile(JSONObject user) throws JSONException {
        JSONObject cls = find(classes, "class_id", user.optString("class_id"));
        JSONObject data = new JSONObject();
        data.put("uid", user.optString("uid"));
        data.put("realname", user.optString("realname"));
        data.put("avatar", user.optString("avatar"));
        data.put("gender", user.optString("gender"));
        data.put("creditid", user.optString("creditid"));
        data.put("nfckey", user.optString("nfckey"));
        data.put("mobile", user.optString("mobile"));
        data.put("class_id", cls == null ? "" : cls.optString("class_id"));
        data.put("class_name", cls == null ? "" : cls.optString("class_name"));
        data.put("school_name", seed.getJSONObject("school").optString("school_name"));
        data.put("s_name", seed.getJSONObject("school").optString("school_name"));
        return data;
    }

    private JSONObject myClass(String uid) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            return fail("用户不存在");
        }
        JSONArray data = new JSONArray();
        JSONObject cls = find(classes, "class_id", user.optString("class_id"));
        if (cls != null) {
            data.put(new JSONObject().put("class_id", cls.optString("class_id"))
                    .put("class_name", cls.optString("class_name")).put("uid", uid).put("flag", "1"));
        }
        return ok(data);
    }

    private JSONObject unread(String uid) throws JSONException {
        int count = 0;
        for (JSONObject message : messages) {
            if (message.optString("uid").equals(uid) && !message.optBoolean("read")) {
                count++;
            }
        }
        return ok(new JSONObject().put("bjq", String.valueOf(count)));
    }

    private JSONObject unreadResources(String uid) throws JSONException {
        Integer seen = seenResources.get(uid);
        int count = 0;
        for (JSONObject resource : classResources(uid)) {
            if (seen == null || parseInt(resource.optString("r_id"), 0) > seen) {
                count++;
            }
        }
        return ok(new JSONObject().put("num", String.valueOf(count)));
    }

    // homework

    private JSONObject works(Map<String, String> p, String subjectid, String base) throws JSONException {
        String uid = p.get("uid");
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            return fail("用户不存在");
        }
        boolean answered = "1".equals(p.get("flag"));
        int page = Math.max(1, parseInt(p.get("page"), 1));
        List<JSONObject> listed = new ArrayList<JSONObject>();
        int total = 0;
        int finish = 0;
        for (int i = works.size() - 1; i >= 0; i--) {
            JSONObject work = works.get(i);
            if (!work.optString("class_id").equals(user.optString("class_id"))
                    || (subjectid != null && !subjectid.isEmpty() && !subjectid.equals(work.optString("subjectid")))) {
                continue;
            }
            total++;
            JSONObject reply = replyOf(uid, work.optString("wkc_id"));
            if (reply != null) {
                finish++;
            }
            if ((reply != null) == answered) {
                listed.add(workItem(work, reply, base));
            }
        }
        JSONArray page_ = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(listed.size(), page * PAGE_SIZE); i++) {
            page_.put(listed.get(i));
        }
        return ok(new JSONObject().put("finish", String.valueOf(finish)).put("total", String.valueOf(total))
                .put("works", page_));
    }

    private JSONObject workItem(JSONObject work, JSONObject reply, String base) throws JSONException {
        JSONObject item = new JSONObject(work.toString());
        JSONObject author = find(users, "uid", work.optString("work_author"));
        JSONObject cls = find(classes, "class_id", work.optString("class_id"));
        item.put("avatar", author == null ? "" : author.optString("avatar"));
        item.put("class_nick", author == null ? "" : author.optString("class_nick"));
        item.put("class_name", cls == null ? "" : cls.optString("class_name"));
        item.put("work_create", work.optString("wkc_date"));
        item.put("replied", reply != null);
        item.put("re_id", reply == null ? "" : reply.optString("re_id"));
        item.put("files", absolute(work.optJSONArray("files"), base));
        return item;
    }

    private static JSONArray absolute(JSONArray files, String base) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = new JSONObject(files.getJSONObject(i).toString());
            if (file.optString("hwf_url").startsWith("/")) {
                file.put("hwf_url", base + file.optString("hwf_url"));
            }
            result.put(file);
        }
        return result;
    }

    private JSONObject replyOf(String uid, String wkcId) {
        for (JSONObject reply : replies) {
            if (reply.optString("re_student").equals(uid) && reply.optString("re_wcid").equals(wkcId)) {
                return reply;
            }
        }
        return null;
    }

    private JSONObject subjects(String uid) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        JSONArray data = new JSONArray();
        JSONArray all = seed.getJSONArray("subjects");
        for (int i = 0; user != null && i < all.length(); i++) {
            for (JSONObject work : works) {
                if (work.optString("class_id").equals(user.optString("class_id"))
                        && work.optString("subjectid").equals(all.getJSONObject(i).optString("work_subjectid"))) {
                    data.put(all.getJSONObject(i));
                    break;
                }
            }
        }
        return ok(data);
    }

    private JSONObject replyDetail(String replyId, String base) throws JSONException {
        JSONObject reply = find(replies, "re_id", replyId);
        if (reply == null) {
            return fail("没有找到作答");
        }
        return ok(new JSONObject().put("files", absolute(reply.getJSONArray("files"), base)));
    }

    /** files: Base64 of "name|size|type|/root/folder|seconds" entries joined by ':'. */
    private JSONObject createReply(Map<String, String> p) throws JSONException {
        JSONObject work = find(works, "wkc_id", p.get("re_wcid"));
        if (work == null || find(users, "uid", p.get("re_student")) == null) {
            return fail("作业不存在");
        }
        if (replyOf(p.get("re_student"), p.get("re_wcid")) != null) {
            return fail("作业已提交");
        }
        JSONArray attached = new JSONArray();
        String encoded = p.get("files");
        if (encoded != null && !encoded.isEmpty()) {
            String decoded = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
            for (String entry : decoded.split(":")) {
                String[] f = entry.split("\\|");
                String folder = f[3].replaceAll("^/+|/+$", "") + "/";
                if (!files.containsKey(BUCKET + "/" + folder + f[0])) {
                    return fail("附件不存在：" + f[0]);
                }
                attached.put(new JSONObject().put("hwf_path", folder.substring(folder.indexOf('/') + 1))
                        .put("hwf_url", "/files/" + BUCKET + "/" + folder + f[0]).put("hwf_length", parseInt(f[4], 0)));
            }
        }
        if (attached.length() == 0 && p.get("re_desc").isEmpty()) {
            return fail("作答内容不能为空");
        }
        JSONObject reply = new JSONObject().put("re_id", newId()).put("re_work", p.get("re_work"))
                .put("re_wcid", p.get("re_wcid")).put("re_student", p.get("re_student"))
                .put("re_author", p.get("re_author")).put("re_desc", p.get("re_desc")).put("files", attached)
                .put("re_date", now());
        replies.add(reply);
        return ok("提交成功", new JSONObject().put("re_id", reply.optString("re_id")));
    }

    /** A teacher's homework for each class of classes (ids joined by ','), without files. */
    private JSONObject createHomework(Map<String, String> p) throws JSONException {
        JSONObject author = find(users, "uid", p.get("work_author"));
        if (author == null || !"1".equals(author.optString("usertype"))) {
            return fail("只有老师可以布置作业");
        }
        if (p.get("work_title") == null || p.get("work_title").trim().isEmpty()) {
            return fail("作业标题不能为空");
        }
        String workId = newId();
        for (String classId : p.get("classes").split(",")) {
            if (find(classes, "class_id", classId) == null) {
                return fail("班级不存在");
            }
            works.add(new JSONObject().put("work_id", workId).put("wkc_id", newId()).put("class_id", classId)
                    .put("work_author", author.optString("uid")).put("work_title", p.get("work_title"))
                    .put("work_desc", p.containsKey("work_desc") ? p.get("work_desc") : "").put("work_type", "0")
                    .put("subjectid", "").put("wkc_date", now()).put("wkc_expire", p.get("work_expire"))
                    .put("files", new JSONArray()));
        }
        return ok("布置成功", new JSONObject().put("work_id", workId));
    }

    private JSONObject challengeResult(String uid, String wcid) throws JSONException {
        JSONObject reply = replyOf(uid, wcid);
        if (reply == null) {
            return fail("还没有闯关成绩");
        }
        int percent = reply.optInt("percent");
        // The result's word: one of the four that the app shows a badge for.
        String desc = percent >= 85 ? "优秀" : percent >= 70 ? "良好" : percent >= 60 ? "需努力" : "不及格";
        return ok(new JSONObject().put("percent", percent).put("compdesc", reply.optString("compdesc"))
                .put("desc", desc).put("video", reply.optInt("video")));
    }

    private String workCode(String uid) {
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            return "";
        }
        if (user.optString("workcode").isEmpty()) {
            try {
                user.put("workcode", Long.toString(Math.abs(random.nextLong()), 36));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return user.optString("workcode");
    }

    // files of the cloud SDK stand-ins

    private JSONObject sign(String root) throws JSONException {
        String sign = Long.toHexString(random.nextLong());
        signs.add(sign);
        return ok(new JSONObject().put("bucketName", BUCKET).put("sign", sign));
    }

    private JSONObject createDir(String path, String auth) throws JSONException {
        if (!signs.contains(auth)) {
            return new JSONObject().put("code", -1).put("message", "签名无效");
        }
        if (!dirs.add(path)) {
            return new JSONObject().put("code", -178).put("message", "目录已存在");
        }
        return new JSONObject().put("code", 0);
    }

    private JSONObject storeFile(String path, byte[] body, String auth, String base) throws JSONException {
        if (!signs.contains(auth)) {
            return new JSONObject().put("code", -1).put("message", "签名无效");
        }
        files.put(path, body);
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("access_url", base + "/files/" + path));
    }

    // the user centre

    private JSONObject studentInfo(String uid) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        return user == null ? fail("用户不存在") : ok(profile(user));
    }

    private JSONObject updateStudentInfo(String uid, Map<String, String> p) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            return fail("用户不存在");
        }
        for (String key : new String[] { "realname", "avatar", "gender", "creditid", "nfckey" }) {
            if (p.containsKey(key)) {
                if (key.equals("realname") && p.get(key).trim().isEmpty()) {
                    return fail("姓名不能为空");
                }
                user.put(key, p.get(key));
            }
        }
        return ok("修改成功", profile(user));
    }

    /** url: the picture's address, or the picture itself as Base64 PNG, which is stored. */
    private JSONObject cutAvatar(String uid, Map<String, String> p, String base) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        String url = p.get("url");
        if (user == null || url == null || url.isEmpty()) {
            return fail("头像无效");
        }
        if (!url.startsWith("http")) {
            String path = "avatar/" + uid + "_" + ids.incrementAndGet() + ".png";
            try {
                files.put(path, Base64.getMimeDecoder().decode(url));
            } catch (IllegalArgumentException e) {
                return fail("头像无效");
            }
            url = base + "/files/" + path;
        }
        user.put("avatar", url);
        return ok("头像修改成功", url);
    }

    private JSONObject updatePass(String uid, Map<String, String> p) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.optString("password").equals(p.get("oldpassword"))) {
            return fail("原密码错误");
        }
        user.put("password", p.get("userpassword"));
        return ok("密码修改成功", null);
    }

    private JSONObject report(Map<String, String> p) throws JSONException {
        if (find(users, "uid", p.get("uid")) == null || p.get("content") == null || p.get("content").trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        reports.add(new JSONObject().put("uid", p.get("uid")).put("typeid", p.get("typeid"))
                .put("content", p.get("content")).put("userinfo", p.get("userinfo")).put("date", now()));
        return ok("感谢您的反馈", null);
    }

    private JSONObject firmware(Map<String, String> p, String base) throws JSONException {
        JSONObject latest = seed.getJSONObject("firmware");
        boolean newer = latest.optString("productmodel").equals(p.get("productmodel"))
                && compareVersions(latest.optString("version"), p.get("buildversion")) > 0;
        JSONObject data = new JSONObject().put("hasupdate", newer);
        if (newer) {
            data.put("version", latest.optString("version")).put("firmwarelog", latest.optString("firmwarelog"))
                    .put("firmwareurl", base + "/files/" + latest.optString("file"));
        }
        return ok(data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parseInt(i < x.length ? x[i] : "0", 0) - parseInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // the class circle

    private List<JSONObject> classResources(String uid) {
        JSONObject user = find(users, "uid", uid);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = resources.size() - 1; user != null && i >= 0; i--) {
            if (resources.get(i).optString("class_id").equals(user.optString("class_id"))) {
                result.add(resources.get(i));
            }
        }
        return result;
    }

    private JSONObject resourceItem(JSONObject resource, String uid) throws JSONException {
        JSONObject item = new JSONObject(resource.toString());
        JSONObject author = find(users, "uid", resource.optString("r_uid"));
        String id = resource.optString("r_id");
        item.put("class_nick", author == null ? "" : author.optString("class_nick"));
        item.put("realname", author == null ? "" : author.optString("realname"));
        item.put("avatar", author == null ? "" : author.optString("avatar"));
        item.put("r_comment", String.valueOf(count(comments, "r_id", id)));
        item.put("r_like", String.valueOf(count(likes, "r_id", id)));
        item.put("like", likeOf(uid, id) == null ? 0 : 1);
        return item;
    }

    private JSONObject resourceList(Map<String, String> p) throws JSONException {
        List<JSONObject> all = classResources(p.get("uid"));
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int limit = Math.max(1, parseInt(p.get("limit"), PAGE_SIZE));
        if (page == 1) {
            seenResources.put(p.get("uid"), all.isEmpty() ? 0 : parseInt(all.get(0).optString("r_id"), 0));
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.put(resourceItem(all.get(i), p.get("uid")));
        }
        return ok(new JSONObject().put("total", all.size()).put("resources", list));
    }

    private JSONObject resourceDetail(String uid, String rid) throws JSONException {
        JSONObject resource = find(resources, "r_id", rid);
        return resource == null ? fail("动态已删除")
                : ok(new JSONObject().put("resources", new JSONArray().put(resourceItem(resource, uid))));
    }

    private JSONObject likeOf(String uid, String rid) {
        for (JSONObject like : likes) {
            if (like.optString("ua_uid").equals(uid) && like.optString("r_id").equals(rid)) {
                return like;
            }
        }
        return null;
    }

    private JSONObject like(String uid, String rid, boolean on) throws JSONException {
        JSONObject resource = find(resources, "r_id", rid);
        if (resource == null || find(users, "uid", uid) == null) {
            return fail("动态已删除");
        }
        JSONObject like = likeOf(uid, rid);
        if (on) {
            if (like != null) {
                return fail("已经赞过了");
            }
            likes.add(new JSONObject().put("ua_id", newId()).put("ua_uid", uid).put("r_id", rid).put("ua_time", now()));
            notify(resource, uid, "赞了你的动态");
            return ok("点赞成功", null);
        }
        if (like == null) {
            return fail("还没有赞过");
        }
        likes.remove(like);
        return ok("已取消赞", null);
    }

    private void notify(JSONObject resource, String from, String what) throws JSONException {
        String owner = resource.optString("r_uid");
        if (!owner.equals(from)) {
            JSONObject user = find(users, "uid", from);
            messages.add(new JSONObject().put("mc_id", newId()).put("uid", owner).put("mc_date", now())
                    .put("mc_content", user.optString("realname") + what).put("mc_resource_id", resource.optString("r_id"))
                    .put("read", false));
        }
    }

    private JSONObject named(JSONObject entry, String uidKey) throws JSONException {
        JSONObject item = new JSONObject(entry.toString());
        JSONObject user = find(users, "uid", entry.optString(uidKey));
        item.put("class_nick", user == null ? "" : user.optString("class_nick"));
        item.put("realname", user == null ? "" : user.optString("realname"));
        item.put("avatar", user == null ? "" : user.optString("avatar"));
        return item;
    }

    private JSONObject pageOf(List<JSONObject> entries, Map<String, String> p, String uidKey, String name)
            throws JSONException {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int limit = Math.max(1, parseInt(p.get("limit"), PAGE_SIZE));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(entries.size(), page * limit); i++) {
            list.put(named(entries.get(i), uidKey));
        }
        return ok(new JSONObject().put("total", String.valueOf(entries.size())).put(name, list));
    }

    private JSONObject commentList(Map<String, String> p) throws JSONException {
        return pageOf(matching(comments, "r_id", p.get("r_id")), p, "c_uid", "resources");
    }

    private JSONObject likeList(Map<String, String> p) throws JSONException {
        return pageOf(matching(likes, "r_id", p.get("r_id")), p, "ua_uid", "resources");
    }

    /** comment: the comment's text; c_id: the comment it answers, if any. */
    private JSONObject comment(Map<String, String> p) throws JSONException {
        JSONObject resource = find(resources, "r_id", p.get("r_id"));
        String text = p.get("comment");
        if (resource == null || find(users, "uid", p.get("uid")) == null) {
            return fail("动态已删除");
        }
        if (text == null || text.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JSONObject answered = find(comments, "c_id", p.get("c_id"));
        JSONObject comment = new JSONObject().put("c_id", newId()).put("r_id", resource.optString("r_id"))
                .put("c_uid", p.get("uid")).put("c_comment", text).put("c_date", now());
        if (answered != null) {
            JSONObject to = find(users, "uid", answered.optString("c_uid"));
            comment.put("parent_realname", to == null ? "" : to.optString("realname"));
        }
        comments.add(comment);
        notify(resource, p.get("uid"), "评论了你的动态");
        return ok("评论成功", null);
    }

    private JSONObject deleteResource(String rid) throws JSONException {
        JSONObject resource = find(resources, "r_id", rid);
        if (resource == null) {
            return fail("动态已删除");
        }
        resources.remove(resource);
        comments.removeAll(matching(comments, "r_id", rid));
        likes.removeAll(matching(likes, "r_id", rid));
        return ok("删除成功", null);
    }

    /** files: Base64 of "name|size|type|/classicle/folder/local name|thumbnail address" entries joined by ','. */
    private JSONObject createResource(Map<String, String> p, String base) throws JSONException {
        JSONObject user = find(users, "uid", p.get("uid"));
        if (user == null || !user.optString("class_id").equals(p.get("class_id"))) {
            return fail("不在这个班级");
        }
        String content = p.get("content") == null ? "" : p.get("content");
        JSONArray attached = new JSONArray();
        String encoded = p.get("files");
        if (encoded != null && !encoded.isEmpty()) {
            String decoded = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
            for (String entry : decoded.split(",")) {
                String[] f = entry.split("\\|");
                String path = BUCKET + f[3].substring(0, f[3].lastIndexOf('/') + 1) + f[0];
                if (!files.containsKey(path)) {
                    return fail("图片不存在：" + f[0]);
                }
                attached.put(new JSONObject().put("f_name", f[0]).put("f_size", f[1]).put("f_thumbnail", f[4])
                        .put("f_domain", base + "/files").put("f_path", path));
            }
        }
        if (content.trim().isEmpty() && attached.length() == 0) {
            return fail("动态内容不能为空");
        }
        JSONObject resource = new JSONObject().put("r_id", newId()).put("r_uid", user.optString("uid"))
                .put("class_id", p.get("class_id")).put("r_content", content).put("r_time", now()).put("files", attached);
        resources.add(resource);
        return ok("发布成功", new JSONObject().put("r_id", resource.optString("r_id")));
    }

    private JSONObject messageList(Map<String, String> p) throws JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).optString("uid").equals(p.get("uid"))) {
                mine.add(messages.get(i));
                messages.get(i).put("read", true);
            }
        }
        return pageOf(mine, p, "uid", "messages");
    }

    private JSONObject deleteMessages(String uid) throws JSONException {
        messages.removeAll(matching(messages, "uid", uid));
        return ok("清空成功", null);
    }

    // notices and votes

    private JSONObject noticeList(String uid) throws JSONException {
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            return fail("用户不存在");
        }
        JSONArray data = new JSONArray();
        JSONObject cls = find(classes, "class_id", user.optString("class_id"));
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject notice = notices.get(i);
            if (!notice.optString("class_id").equals(user.optString("class_id"))) {
                continue;
            }
            JSONObject item = named(notice, "ann_putid");
            String id = notice.optString("ann_id");
            item.put("class_name", cls.optString("class_name"));
            item.put("reply_num", count(noticeReplies, "ann_id", id));
            boolean replied = false;
            for (JSONObject reply : matching(noticeReplies, "ann_id", id)) {
                replied |= reply.optString("uid").equals(uid);
            }
            item.put("replied", replied ? "1" : "0");
            data.put(item);
        }
        return ok(data);
    }

    private JSONObject noticeReply(Map<String, String> p) throws JSONException {
        JSONObject notice = find(notices, "ann_id", p.get("ann_id"));
        if (notice == null || !"1".equals(notice.optString("ann_need_reply"))) {
            return fail("该通知不需要回执");
        }
        for (JSONObject reply : matching(noticeReplies, "ann_id", p.get("ann_id"))) {
            if (reply.optString("uid").equals(p.get("uid"))) {
                return fail("已经回执过了");
            }
        }
        noticeReplies.add(new JSONObject().put("ann_id", p.get("ann_id")).put("uid", p.get("uid"))
                .put("parent_uid", p.get("parent_uid")).put("date", now()));
        return ok("回执成功", null);
    }

    private JSONObject voteItem(JSONObject vote, String uid) throws JSONException {
        JSONObject item = new JSONObject(vote.toString());
        List<JSONObject> cast = matching(ballots, "vote_id", vote.optString("vote_id"));
        boolean voted = false;
        for (JSONObject ballot : cast) {
            voted |= ballot.optString("uid").equals(uid);
        }
        item.put("isvote", voted).put("total", String.valueOf(cast.size()));
        JSONArray answers = new JSONArray();
        JSONArray options = vote.getJSONArray("answers");
        for (int i = 0; i < options.length(); i++) {
            JSONObject answer = new JSONObject(options.getJSONObject(i).toString());
            int count = 0;
            boolean mine = false;
            for (JSONObject ballot : cast) {
                if (("," + ballot.optString("aid") + ",").contains("," + answer.optString("aid") + ",")) {
                    count++;
                    mine |= ballot.optString("uid").equals(uid);
                }
            }
            answers.put(answer.put("count", String.valueOf(count)).put("selected", mine));
        }
        return item.put("answers", answers);
    }

    private JSONObject voteList(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = votes.size() - 1; i >= 0; i--) {
            if (votes.get(i).optString("class_id").equals(p.get("classid"))) {
                data.put(voteItem(votes.get(i), p.get("uid")));
            }
        }
        return ok(data);
    }

    private JSONObject vote(String uid, String voteId) throws JSONException {
        JSONObject vote = find(votes, "vote_id", voteId);
        return vote == null ? fail("投票不存在") : ok(voteItem(vote, uid));
    }

    private JSONObject subVote(Map<String, String> p) throws JSONException {
        JSONObject vote = find(votes, "vote_id", p.get("vote_id"));
        if (vote == null) {
            return fail("投票不存在");
        }
        if (voteItem(vote, p.get("voter_uid")).optBoolean("isvote")) {
            return fail("已经投过票了");
        }
        String[] chosen = p.get("aid") == null ? new String[0] : p.get("aid").split(",");
        if (chosen.length == 0 || chosen.length > parseInt(vote.optString("v_maxselect"), 1)) {
            return fail("选项数目不对");
        }
        ballots.add(new JSONObject().put("vote_id", p.get("vote_id")).put("uid", p.get("voter_uid"))
                .put("aid", p.get("aid")));
        return ok("投票成功", null);
    }

    // leave

    private JSONObject noteList(Map<String, String> p) throws JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JSONObject note = notes.get(i);
            if (note.optString("n_uid").equals(p.get("child")) && note.optString("n_status").equals(p.get("status"))) {
                mine.add(note);
            }
        }
        return pageOf(mine, p, "n_receiver_uid", "notes");
    }

    private JSONObject teachers(String studentId) throws JSONException {
        JSONObject user = find(users, "uid", studentId);
        JSONArray data = new JSONArray();
        JSONObject cls = user == null ? null : find(classes, "class_id", user.optString("class_id"));
        if (cls != null) {
            JSONObject teacher = find(users, "uid", cls.optString("teacher"));
            data.put(new JSONObject().put("uid", teacher.optString("uid")).put("class_nick", teacher.optString("class_nick"))
                    .put("class_id", cls.optString("class_id")).put("realname", teacher.optString("realname"))
                    .put("mobile", teacher.optString("mobile")).put("avatar", teacher.optString("avatar")));
        }
        return ok(data);
    }

    private JSONObject createNote(Map<String, String> p) throws JSONException {
        JSONObject child = find(users, "uid", p.get("child"));
        if (child == null || find(users, "uid", p.get("receiver_uid")) == null) {
            return fail("请选择老师");
        }
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return fail("请假内容不能为空");
        }
        long start = parseInt(p.get("stime"), 0);
        long end = parseInt(p.get("etime"), 0);
        if (start <= 0 || end <= start) {
            return fail("请假时间不对");
        }
        notes.add(new JSONObject().put("n_id", newId()).put("n_uid", p.get("child")).put("n_receiver_uid", p.get("receiver_uid"))
                .put("class_id", p.get("class_id")).put("n_content", p.get("content")).put("n_stime", p.get("stime"))
                .put("n_etime", p.get("etime")).put("n_date", now()).put("n_status", "0").put("n_reply", ""));
        return ok("请假申请已提交", null);
    }

    // registration, codes and accounts

    private JSONObject checkMobile(String mobile) throws JSONException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        return find(users, "mobile", mobile) == null ? ok("手机号可以使用", null) : fail("该手机号已注册");
    }

    /** type: reg (a free number), find and edit; sendway 1 by SMS, 2 by voice. */
    private JSONObject sendCode(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        String type = p.get("type");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean taken = find(users, "mobile", mobile) != null;
        if ("reg".equals(type) && taken) {
            return fail("该手机号已注册");
        }
        if ("find".equals(type) && !taken) {
            return fail("该手机号未注册");
        }
        if ("edit".equals(type) && (taken || find(users, "uid", p.get("uid")) == null)) {
            return fail(taken ? "该手机号已被绑定" : "用户不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("code for " + mobile + " (" + type + ", " + ("2".equals(p.get("sendway")) ? "voice" : "SMS") + "): " + code);
        return ok("2".equals(p.get("sendway")) ? "语音验证码已发送，请注意接听" : "验证码已发送", null);
    }

    private boolean takeCode(String type, String mobile, String code) {
        String key = type + ":" + mobile;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String mobile = p.get("username");
        if (find(users, "mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!takeCode("reg", mobile, p.get("mobile_code"))) {
            return fail("验证码错误");
        }
        String password = p.get("userpassword");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return fail("密码长度为6到16位");
        }
        JSONObject user = new JSONObject().put("uid", newId()).put("username", mobile).put("mobile", mobile)
                .put("password", password).put("usertype", "2").put("realname", p.get("realname"))
                .put("class_id", "").put("gender", "").put("creditid", "").put("nfckey", "").put("avatar", "")
                .put("parent_uids", "");
        users.add(user);
        return ok("注册成功", new JSONObject().put("uid", user.optString("uid")).put("username", mobile)
                .put("realname", user.optString("realname")));
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        JSONObject user = find(users, "mobile", p.get("emailormobile"));
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!takeCode("find", p.get("emailormobile"), p.get("code"))) {
            return fail("验证码错误");
        }
        user.put("password", p.get("newpassword"));
        return ok("密码已重置", null);
    }

    private JSONObject bindMobile(Map<String, String> p) throws JSONException {
        JSONObject user = find(users, "uid", p.get("uid"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!takeCode("edit", p.get("mobile"), p.get("code"))) {
            return fail("验证码错误");
        }
        user.put("mobile", p.get("mobile"));
        if (user.optString("username").matches("1\\d{10}")) {
            user.put("username", p.get("mobile"));
        }
        return ok("绑定成功", null);
    }

    // completing the profile

    private JSONObject studentsByName(Map<String, String> p) throws JSONException {
        JSONObject cls = find(classes, "classcode", p.get("classcode"));
        if (cls == null) {
            return fail("班级号不存在");
        }
        JSONArray namesakes = new JSONArray();
        for (JSONObject user : users) {
            if (user.optString("class_id").equals(cls.optString("class_id")) && "2".equals(user.optString("usertype"))
                    && user.optString("realname").equals(p.get("ch_name")) && !user.optString("uid").equals(p.get("uid"))) {
                JSONObject parent = find(users, "uid", user.optString("parent_uids"));
                namesakes.put(new JSONObject().put("cid", user.optString("uid")).put("chname", user.optString("realname"))
                        .put("class_id", cls.optString("class_id")).put("class_name", cls.optString("class_name"))
                        .put("class_validkey", cls.optString("classcode")).put("cnfckey", user.optString("nfckey"))
                        .put("cmobile", user.optString("mobile")).put("cgender", user.optString("gender"))
                        .put("ccreditid", user.optString("creditid")).put("cavatar", user.optString("avatar"))
                        .put("pid", user.optString("parent_uids")).put("pname", parent == null ? "" : parent.optString("realname"))
                        .put("pmobile", parent == null ? "" : parent.optString("mobile")));
            }
        }
        return ok(new JSONObject().put("totalnum", String.valueOf(namesakes.length())).put("pchilds", namesakes));
    }

    /** Merges the new account (srcuid) into the namesake's (targetuid), keeping the chosen mobile. */
    private JSONObject chooseUser(Map<String, String> p) throws JSONException {
        JSONObject source = find(users, "uid", p.get("srcuid"));
        JSONObject target = find(users, "uid", p.get("targetuid"));
        if (source == null || target == null) {
            return fail("用户不存在");
        }
        String mobile = p.get("mobile") == null || p.get("mobile").isEmpty() ? source.optString("mobile") : p.get("mobile");
        users.remove(source);
        target.put("mobile", mobile).put("username", mobile).put("password", source.optString("password"));
        return ok("合并成功", new JSONObject().put("uid", target.optString("uid")));
    }

    private JSONObject improveInfo(Map<String, String> p, String base) throws JSONException {
        JSONObject user = find(users, "uid", p.get("uid"));
        JSONObject cls = find(classes, "classcode", p.get("classcode"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (cls == null) {
            return fail("班级号不存在");
        }
        user.put("class_id", cls.optString("class_id"));
        for (String key : new String[] { "gender", "creditid", "nfckey" }) {
            if (p.containsKey(key)) {
                user.put(key, p.get(key));
            }
        }
        String picture = p.get("Filedata");
        if (picture != null && !picture.isEmpty()) {
            String path = "avatar/" + user.optString("uid") + "_" + now() + ".png";
            files.put(path, Base64.getMimeDecoder().decode(picture));
            user.put("avatar", base + "/files/" + path);
        }
        return ok("信息已完善", new JSONObject().put("uid", user.optString("uid"))
                .put("school", seed.getJSONObject("school").optString("school_name")).put("name", user.optString("realname"))
                .put("class", cls.optString("class_name")).put("nfckey", user.optString("nfckey"))
                .put("avatar", user.optString("avatar")).put("class_id", cls.optString("class_id")));
    }

    private JSONObject children(String parentUid) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject user : users) {
            if (!parentUid.isEmpty() && user.optString("parent_uids").equals(parentUid)) {
                data.put(profile(user));
            }
        }
        return ok(data);
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject ok(Object data) throws JSONException {
        return ok("操作成功", data);
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        JSONObject answer = new JSONObject().put("success", true).put("message", message);
        return data == null ? answer : answer.put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    private String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> matching(List<JSONObject> list, String key, String value) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject item : list) {
            if (value != null && value.equals(item.optString(key))) {
                result.add(item);
            }
        }
        return result;
    }

    private static int count(List<JSONObject> list, String key, String value) {
        return matching(list, key, value).size();
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private static List<String> names(JSONObject object) {
        List<String> names = new ArrayList<String>();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext();) {
            names.add(it.next());
        }
        return names;
    }
}
