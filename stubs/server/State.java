// Stand-in for the app's backend (not part of the app): the in-memory state behind StandInServer and
// every REST, admin and static answer, computed from the seed (seed.json) and the requests.
package server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.net.URLConnection;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {
    /** Secret messages last this long after each member read them (the app counts down 30 s too). */
    static final long SECRET_TIMEOUT = 30000L;
    static final int PAGE = 20;

    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    public static class Member {
        public String id, email, password, titleName, firstName, lastName, position, telNo, image, color;
        public boolean firstLogin;
        public Map<String, Boolean> editable = new HashMap<>();
        public Map<String, Object> configs = new LinkedHashMap<>();
        public Double lat, lng;
        final Set<String> newsRead = new HashSet<>();
    }
    public static class Group {
        public String id, name, color, image;
        public boolean open, broadcast;
        public Set<String> members = new LinkedHashSet<>();
        public Map<String, Map<String, Boolean>> permissions = new HashMap<>();
    }
    public static class Msg {
        public String channel, member, type;
        public int minutesAgo;
        public Map<String, Object> data = new LinkedHashMap<>(), extra = new LinkedHashMap<>();
        public List<String> readBy = new ArrayList<>();
        String id, conv;
        long time;
        boolean important, secret;
        final Map<String, Long> readers = new LinkedHashMap<>();
        final Set<String> got = new HashSet<>();
    }
    public static class FileSeed { public String id, name, color, text; public int mp3Seconds; }
    public static class StickerSet { public String id, name, publisher, color; public List<String> stickers = new ArrayList<>(); }
    public static class News { public String id, title, body; }
    public static class Seed {
        public List<Member> members = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        public Map<String, Boolean> memberChannelPermission = new HashMap<>();
        public List<FileSeed> files = new ArrayList<>();
        public List<Msg> messages = new ArrayList<>();
        public List<StickerSet> stickerSets = new ArrayList<>();
        public List<News> news = new ArrayList<>();
        public String defaultImage;
    }
    static final class Blob {
        final String name, mime;
        final byte[] bytes;
        Blob(String name, String mime, byte[] bytes) {
            this.name = name;
            String guessed = URLConnection.guessContentTypeFromName(name);
            this.mime = mime != null && !mime.startsWith("application/octet") ? mime
                    : guessed != null ? guessed : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            this.bytes = bytes;
        }
    }

    final ObjectMapper json = new ObjectMapper().setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    final StandInServer server;
    final String base;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<String, StickerSet> stickerSets = new LinkedHashMap<>();
    final List<News> news;
    final Map<String, Boolean> memberPermission;

    State(StandInServer server, String base, byte[] seedJson) throws Exception {
        this.server = server;
        this.base = base;
        Seed seed = json.readValue(seedJson, Seed.class);
        for (Member m : seed.members) {
            members.put(m.id, m);
            blobs.put(m.image = "avatar-" + m.id, new Blob("avatar.png", null, Media.avatar(m.color)));
        }
        for (Group g : seed.groups) {
            groups.put(g.id, g);
            blobs.put(g.image = "group-" + g.id, new Blob("group.png", null, Media.avatar(g.color)));
        }
        blobs.put(seed.defaultImage, new Blob("default.png", null, Media.avatar("#9E9E9E")));
        for (FileSeed f : seed.files) {
            byte[] bytes = f.text != null ? f.text.getBytes("UTF-8") : f.mp3Seconds > 0 ? Media.mp3(f.mp3Seconds)
                    : Media.picture(f.color);
            blobs.put(f.id, new Blob(f.name, null, bytes));
        }
        for (StickerSet s : seed.stickerSets) {
            stickerSets.put(s.id, s);
            for (Map.Entry<String, byte[]> e : Media.stickerFiles(s.color, s.stickers).entrySet()) {
                blobs.put("sticker/" + s.id + "/" + e.getKey(), new Blob(e.getKey(), null, e.getValue()));
            }
        }
        news = seed.news;
        memberPermission = seed.memberChannelPermission;
        long now = System.currentTimeMillis();
        for (Msg m : seed.messages) {
            m.id = UUID.randomUUID().toString();
            m.conv = conv(m.member, m.channel);
            m.time = now - m.minutesAgo * 60000L;
            flags(m);
            Blob b = m.data.get("id") == null ? null : blobs.get(m.data.get("id").toString());
            if (b != null) m.data.putIfAbsent("size", b.bytes.length);
            for (String r : m.readBy) m.readers.put(r, m.time + 60000L);
            messages.add(m);
        }
        messages.sort(Comparator.comparingLong(m -> m.time));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // ---------------------------------------------------------------- requests

    synchronized StandInServer.Reply handle(StandInServer.Req q) throws Exception {
        purgeSecretMessages();
        String p = q.path;
        if (p.startsWith("/v1/")) return StandInServer.Reply.json(200, json.writeValueAsBytes(api(q)));
        if (p.equals("/api-mobile.php")) {
            Member me = members.get(memberOf(q));
            if (!"wt_knowledge".equals(q.query.get("action"))) throw new Fail(404, "Unknown action");
            int read = 0;
            for (News n : news) if (me.newsRead.contains(n.id)) read++;
            return StandInServer.Reply.json(200, json.writeValueAsBytes(m("unread", "" + (news.size() - read), "read", "" + read)));
        }
        if (p.equals("/news/index.php") || p.equals("/check/index.php")) return page(q);
        if (p.equals("/") && q.query.containsKey("ForgetPassword")) {
            // The admin site's page for a forgotten password; the stand-in sends no mail.
            return new StandInServer.Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Forgotten password"
                    + "</title></head><body><h1>Forgotten password</h1><p>Ask an administrator to reset it.</p></body></html>").getBytes("UTF-8"));
        }
        return file(p, q.query);
    }

    private Object api(StandInServer.Req q) throws Exception {
        String me;
        String[] x;
        if (q.is("POST", "/v1/auth/token")) return token(q);
        me = memberOf(q);
        if (q.is("POST", "/v1/auth/logout")) {
            sessions.remove(q.query.get("pass_key"));
            server.dropKey(q.query.get("pass_key"), false);
            return m("member_id", me, "logged_out", true);
        }
        if ((x = q.match("POST", "/v1/channels/([^/]+)/join")) != null) return join(me, x[0]);
        if ((x = q.match("GET", "/v1/channels/([^/]+)/messages")) != null) return list(me, x[0], q.query);
        if ((x = q.match("POST", "/v1/channels/([^/]+)/messages/read")) != null) return read(me, x[0], q.query);
        if ((x = q.match("POST", "/v1/channels/([^/]+)/messages")) != null) return post(me, x[0], q);
        if ((x = q.match("GET", "/v1/channels/([^/]+)/messages/([^/]+)")) != null) return msgJson(find(me, x[0], x[1]), me);
        if ((x = q.match("POST", "/v1/channels/([^/]+)/messages/([^/]+)/got")) != null) {
            Msg m = find(me, x[0], x[1]);
            m.got.add(me);
            return m("id", m.id, "got_count", m.got.size());
        }
        if ((x = q.match("DELETE", "/v1/channels/([^/]+)/messages/([^/]+)")) != null) return delete(me, x[0], x[1]);
        if ((x = q.match("GET", "/v1/channels/([^/]+)/(files|images)")) != null) {
            return files(me, x[0], q.query.get("uploaded_by"), x[1].equals("images"));
        }
        if (q.is("GET", "/v1/wt/groups")) {
            List<Object> out = new ArrayList<>();
            boolean joined = "1".equals(q.query.get("type"));
            for (Group g : groups.values()) if (g.members.contains(me) == joined) out.add(groupJson(g, me));
            return out;
        }
        if ((x = q.match("GET", "/v1/wt/groups/([^/]+)/members")) != null) {
            List<Object> out = new ArrayList<>();
            for (String id : group(x[0]).members) out.add(memberJson(members.get(id)));
            return out;
        }
        if ((x = q.match("GET", "/v1/members/([^/]+)")) != null) {
            Member m = members.get(x[0]);
            if (m == null) throw new Fail(404, "No such member");
            return memberJson(m);
        }
        Member mine = members.get(me);
        if (q.is("GET", "/v1/me/configs")) return mine.configs;
        if (q.is("POST", "/v1/me/configs")) {
            String key = q.need("key"), value = q.need("value");
            mine.configs.put(key, value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
            return mine.configs;
        }
        if (q.is("GET", "/v1/me/profile")) return profileJson(mine, "true".equals(q.query.get("with_editable_fields")));
        if (q.is("POST", "/v1/me/profile")) return updateProfile(mine, q);
        if (q.is("POST", "/v1/me/change_password")) return changePassword(mine, q);
        if (q.is("POST", "/v1/me/update_location")) {
            mine.lat = Double.valueOf(q.need("lat"));
            mine.lng = Double.valueOf(q.need("lng"));
            return m("lat", mine.lat, "lng", mine.lng);
        }
        if (q.is("GET", "/v1/sticker_sets")) {
            List<Object> out = new ArrayList<>();
            for (StickerSet s : stickerSets.values()) out.add(m("id", s.id, "name", s.name, "publisher", s.publisher));
            return out;
        }
        if ((x = q.match("GET", "/v1/sticker_sets/([^/]+)")) != null) {
            StickerSet s = stickerSets.get(x[0]);
            if (s == null) throw new Fail(404, "No such sticker set");
            return m("id", s.id, "name", s.name, "publisher", s.publisher);
        }
        throw new Fail(404, "Not found");
    }

    private Object token(StandInServer.Req q) throws Exception {
        Map<?, ?> body = q.body.isEmpty() ? new HashMap<>() : json.readValue(q.body, Map.class);
        Object email = body.get("email"), password = body.get("password");
        if (email == null || password == null) throw new Fail(400, "Email and password are required");
        for (Member m : members.values()) {
            if (m.email.equalsIgnoreCase(email.toString()) && m.password.equals(password)) {
                String key = UUID.randomUUID().toString().replace("-", "");
                sessions.put(key, m.id);
                return m("member_id", m.id, "pass_key", key, "is_first_login", m.firstLogin);
            }
        }
        throw new Fail(401, "Wrong email or password");
    }

    String memberOf(StandInServer.Req q) {
        String member = sessions.get(q.query.get("pass_key"));
        if (member == null) throw new Fail(401, "Invalid pass key");
        return member;
    }

    synchronized String memberOfKey(String passKey) { return sessions.get(passKey); }

    synchronized boolean discard(String passKey) {
        boolean known = sessions.remove(passKey) != null;
        server.dropKey(passKey, true);
        return known;
    }

    // ---------------------------------------------------------------- channels and messages

    /** Internal conversation key: "g<id>" for a group, "m<a>:<b>" for two members. */
    String conv(String me, String channelId) {
        Matcher g = Pattern.compile("wtt?_g(.+)").matcher(channelId), p = Pattern.compile("wtt?_m(.+)").matcher(channelId);
        if (g.matches() && groups.containsKey(g.group(1))) return "g" + g.group(1);
        if (p.matches() && members.containsKey(p.group(1)) && !p.group(1).equals(me)) {
            String o = p.group(1);
            return me.compareTo(o) < 0 ? "m" + me + ":" + o : "m" + o + ":" + me;
        }
        throw new Fail(404, "No such channel");
    }

    String channelId(String conv, String viewer) {
        if (conv.startsWith("g")) return "wt_g" + conv.substring(1);
        String[] ab = conv.substring(1).split(":");
        return "wt_m" + (ab[0].equals(viewer) ? ab[1] : ab[0]);
    }

    Collection<String> convMembers(String conv) {
        return conv.startsWith("g") ? groups.get(conv.substring(1)).members : Arrays.asList(conv.substring(1).split(":"));
    }

    Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw new Fail(404, "No such group");
        return g;
    }

    /** The conversation of a channel the member may use. */
    String access(String me, String channelId) {
        String conv = conv(me, channelId);
        if (!convMembers(conv).contains(me)) throw new Fail(403, "Not a member of this channel");
        return conv;
    }

    Map<String, Boolean> permission(String me, String conv) {
        Map<String, Boolean> p = new LinkedHashMap<>(), given;
        for (String k : new String[]{"important", "secret", "delete"}) p.put(k, false);
        if (conv.startsWith("g")) {
            Group g = groups.get(conv.substring(1));
            given = g.permissions.containsKey(me) ? g.permissions.get(me) : g.permissions.get("*");
        } else {
            given = memberPermission;
        }
        if (given != null) p.putAll(given);
        return p;
    }

    private Object join(String me, String channelId) {
        String conv = conv(me, channelId);
        if (conv.startsWith("g")) {
            Group g = groups.get(conv.substring(1));
            if (!g.members.contains(me)) {
                if (!g.open) throw new Fail(403, "This group is closed");
                g.members.add(me);
            }
        }
        return m("permission", permission(me, conv));
    }

    List<Msg> messagesOf(String conv) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.conv.equals(conv)) out.add(m);
        return out;
    }

    Msg find(String me, String channelId, String msgId) {
        for (Msg m : messagesOf(access(me, channelId))) if (m.id.equals(msgId)) return m;
        throw new Fail(404, "No such message");
    }

    private static void flags(Msg m) {
        m.important = Boolean.TRUE.equals(m.extra.get("important"));
        m.secret = Boolean.TRUE.equals(m.extra.get("secret"));
    }

    String name(String memberId) {
        Member m = members.get(memberId);
        return m == null ? "" : ((m.firstName == null ? "" : m.firstName) + " " + (m.lastName == null ? "" : m.lastName)).trim();
    }

    Map<String, Object> msgJson(Msg m, String viewer) {
        List<Object> readers = new ArrayList<>();
        for (Map.Entry<String, Long> r : m.readers.entrySet()) {
            readers.add(m("member_id", r.getKey(), "member_name", name(r.getKey()), "time", r.getValue()));
        }
        // Negative means not read yet, as the app reads it; the sender's own countdown starts when sent.
        Long readTime = !m.secret ? null : m.member.equals(viewer) ? (Long) m.time : m.readers.get(viewer);
        return m("id", m.id, "channel_id", channelId(m.conv, viewer), "time", m.time, "type", m.type, "data", m.data,
                "extra", m.extra, "read_count", m.readers.size(), "readers", readers, "member_id", m.member,
                "member_name", name(m.member), "secret_read_time", readTime == null ? -1L : readTime);
    }

    private Object list(String me, String channelId, Map<String, String> query) {
        String conv = access(me, channelId);
        List<Msg> all = messagesOf(conv);
        Collections.reverse(all);
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Msg m : all) {
            if ("true".equals(query.get("important"))) {
                if (m.important && !m.member.equals(me) && !m.readers.containsKey(me)) out.add(msgJson(m, me));
            } else if ("true".equals(query.get("secret"))) {
                long timeout = Long.parseLong(query.getOrDefault("timeout", "" + SECRET_TIMEOUT));
                Long read = m.member.equals(me) ? (Long) m.time : m.readers.get(me);
                if (m.secret && (read == null || now - read < timeout)) out.add(msgJson(m, me));
            } else if (!m.secret && m.time < Long.parseLong(query.getOrDefault("before", "" + Long.MAX_VALUE))
                    && out.size() < PAGE) {
                out.add(msgJson(m, me));
            }
        }
        return out;
    }

    private Object post(String me, String channelId, StandInServer.Req q) throws Exception {
        String conv = access(me, channelId), id = q.form.getOrDefault("id", UUID.randomUUID().toString());
        for (Msg old : messages) if (old.id.equals(id)) return m("id", old.id, "time", old.time, "data", old.data);
        Msg m = new Msg();
        m.id = id;
        m.conv = conv;
        m.member = me;
        m.type = q.form.getOrDefault("type", "text");
        if (q.form.containsKey("data")) m.data = json.readValue(q.form.get("data"), LinkedHashMap.class);
        if (q.form.containsKey("extra")) m.extra = json.readValue(q.form.get("extra"), LinkedHashMap.class);
        flags(m);
        Map<String, Boolean> permission = permission(me, conv);
        if (m.important && !permission.get("important") || m.secret && !permission.get("secret")) {
            throw new Fail(403, "No permission for this message type");
        }
        // The sender's local path means nothing to others: the file is served by its new id.
        m.data.remove("path");
        StandInServer.Part file = q.files.get("file");
        if (file != null) {
            String fileId = UUID.randomUUID().toString().replace("-", "");
            Object name = m.data.get("name");
            blobs.put(fileId, new Blob(name != null ? name.toString() : file.name, file.mime, file.bytes));
            m.data.put("id", fileId);
        }
        List<Msg> before = messagesOf(conv);
        m.time = Math.max(System.currentTimeMillis(), before.isEmpty() ? 0 : before.get(before.size() - 1).time + 1);
        messages.add(m);
        for (String other : convMembers(conv)) {
            if (!other.equals(me)) server.emit(other, "v2_m_receive", msgJson(m, other));
        }
        return m("id", m.id, "time", m.time, "data", m.data);
    }

    private Object read(String me, String channelId, Map<String, String> query) {
        String conv = access(me, channelId);
        boolean important = "true".equals(query.get("important")), secret = "true".equals(query.get("secret"));
        int count = 0;
        long now = System.currentTimeMillis();
        for (Msg m : messagesOf(conv)) {
            if (!m.member.equals(me) && m.secret == secret && (secret || m.important == important)
                    && !m.readers.containsKey(me)) {
                m.readers.put(me, now);
                count++;
            }
        }
        if (count > 0) sendReadCounts(conv, important && !secret);
        return m("channel_id", channelId, "read", count);
    }

    /** v2_m_read: runs of messages (by time) that share one read count. */
    private void sendReadCounts(String conv, boolean important) {
        List<Object> runs = new ArrayList<>();
        Map<String, Object> run = null;
        for (Msg m : messagesOf(conv)) {
            if (m.important != important) continue;
            if (run != null && run.get("read_count").equals(m.readers.size())) {
                run.put("end_time", m.time);
            } else {
                runs.add(run = m("begin_time", m.time, "end_time", m.time, "read_count", m.readers.size()));
            }
        }
        for (String viewer : convMembers(conv)) {
            server.emit(viewer, "v2_m_read", m("channel_id", channelId(conv, viewer), "important", important, "read_times", runs));
        }
    }

    private Object delete(String me, String channelId, String msgId) {
        Msg m = find(me, channelId, msgId);
        if (!permission(me, m.conv).get("delete") || !m.member.equals(me)) throw new Fail(403, "No permission to delete");
        messages.remove(m);
        for (String viewer : convMembers(m.conv)) {
            server.emit(viewer, "v2_m_delete", m("id", m.id, "channel_id", channelId(m.conv, viewer)));
        }
        return m("id", m.id, "deleted", true);
    }

    /** Secret messages go once every member's read (and the sender's send) is older than the timeout. */
    private void purgeSecretMessages() {
        long now = System.currentTimeMillis();
        for (Iterator<Msg> it = messages.iterator(); it.hasNext(); ) {
            Msg m = it.next();
            if (!m.secret || now - m.time < SECRET_TIMEOUT) continue;
            boolean expired = true;
            for (String viewer : convMembers(m.conv)) {
                Long read = m.readers.get(viewer);
                if (!viewer.equals(m.member) && (read == null || now - read < SECRET_TIMEOUT)) expired = false;
            }
            if (expired) {
                it.remove();
                if (m.data.get("id") != null) blobs.remove(m.data.get("id").toString());
            }
        }
    }

    private Object files(String me, String channelId, String uploadedBy, boolean images) {
        List<Msg> all = messagesOf(access(me, channelId));
        Collections.reverse(all);
        List<Object> out = new ArrayList<>();
        for (Msg m : all) {
            boolean kind = images ? m.type.equals("image") : m.type.equals("file") || m.type.equals("video");
            String by = "me".equals(uploadedBy) ? me : uploadedBy == null || uploadedBy.equals("everyone") ? m.member : uploadedBy;
            if (m.secret || !kind || m.data.get("id") == null || !m.member.equals(by)) continue;
            if (images) {
                Object caption = m.data.get("caption");
                out.add(m("id", m.data.get("id"), "caption", caption == null ? "" : caption, "member_name", name(m.member), "time", m.time));
            } else {
                String title = String.valueOf(m.data.get("name"));
                String type = title.contains(".") ? title.substring(title.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
                out.add(m("id", m.data.get("id"), "title", title, "member_name", name(m.member), "type", type, "time", m.time));
            }
        }
        return out;
    }

    static String summary(Msg m) {
        if (m.secret) return "Sent a secret message";
        if (m.type.equals("text")) return String.valueOf(m.data.get("text"));
        return "Sent " + (m.type.equals("image") || m.type.equals("audio") ? "an " : "a ") + m.type.replace('_', ' ');
    }

    // ---------------------------------------------------------------- members and groups

    String imageUrl(String blobId) { return base + "/image/" + blobId; }

    private Map<String, Object> groupJson(Group g, String me) {
        boolean joined = g.members.contains(me);
        List<Msg> all = joined ? messagesOf("g" + g.id) : new ArrayList<>();
        int unread = 0;
        for (Msg m : all) if (!m.secret && !m.member.equals(me) && !m.readers.containsKey(me)) unread++;
        Msg last = all.isEmpty() ? null : all.get(all.size() - 1);
        return m("id", g.id, "type", joined ? 1 : 0, "name", g.name, "image", imageUrl(g.image), "member_count", g.members.size(),
                "unread_count", unread, "last_msg", last == null ? "" : summary(last), "last_msg_time", last == null ? 0L : last.time,
                "is_broadcast", g.broadcast);
    }

    private Map<String, Object> memberJson(Member m) {
        return m("id", m.id, "image", imageUrl(m.image), "name", name(m.id), "position", m.position, "tel_no", m.telNo,
                "online", server.online(m.id));
    }

    private static final String[] EDITABLE = {"title_name", "first_name", "last_name", "position", "image", "tel_no"};

    private Map<String, Object> profileJson(Member m, boolean withEditable) {
        Map<String, Object> p = m("id", m.id, "name", name(m.id), "title_name", m.titleName, "first_name", m.firstName,
                "last_name", m.lastName, "position", m.position, "image", imageUrl(m.image), "tel_no", m.telNo, "email", m.email);
        if (withEditable) {
            Map<String, Object> e = m();
            for (String f : EDITABLE) e.put(f, Boolean.TRUE.equals(m.editable.get(f)));
            p.put("editable_fields", e);
        }
        return p;
    }

    private Object updateProfile(Member m, StandInServer.Req q) {
        for (String f : EDITABLE) {
            String v = q.form.get(f);
            if (!Boolean.TRUE.equals(m.editable.get(f)) || v == null && !f.equals("image")) continue;
            switch (f) {
                case "title_name": m.titleName = v; break;
                case "first_name": m.firstName = v; break;
                case "last_name": m.lastName = v; break;
                case "position": m.position = v; break;
                case "tel_no": m.telNo = v; break;
                default:
                    StandInServer.Part photo = q.files.get("image");
                    if (photo != null) {
                        m.image = "photo-" + UUID.randomUUID().toString().replace("-", "");
                        blobs.put(m.image, new Blob(photo.name, photo.mime, photo.bytes));
                    }
            }
        }
        return profileJson(m, false);
    }

    private Object changePassword(Member m, StandInServer.Req q) {
        if (!m.password.equals(q.need("current_password"))) throw new Fail(400, "Invalid current password");
        String next = q.need("new_password");
        if (next.length() < 6 || next.length() > 64) throw new Fail(400, "The new password must have 6 to 64 characters");
        m.password = next;
        m.firstLogin = false;
        // Other sign-ins of this member end: their sockets are told to discard the pass key.
        for (Map.Entry<String, String> s : new ArrayList<>(sessions.entrySet())) {
            if (s.getValue().equals(m.id) && !s.getKey().equals(q.query.get("pass_key"))) discard(s.getKey());
        }
        return m("member_id", m.id, "first_login", false);
    }

    // ---------------------------------------------------------------- admin pages and static files

    private StandInServer.Reply page(StandInServer.Req q) throws Exception {
        Member me = members.get(memberOf(q));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (q.path.startsWith("/news")) {
            html.append("News</title></head><body><h1>News</h1>");
            for (News n : news) {
                html.append("<h2>").append(esc(n.title)).append(me.newsRead.add(n.id) ? " (new)" : "").append("</h2><p>")
                        .append(esc(n.body)).append("</p>");
            }
        } else {
            html.append("Check data</title></head><body><h1>").append(esc(name(me.id))).append("</h1><p>")
                    .append(esc(me.position)).append("<br>").append(esc(me.email)).append("<br>").append(esc(me.telNo))
                    .append("</p><h2>Groups</h2><ul>");
            for (Group g : groups.values()) if (g.members.contains(me.id)) html.append("<li>").append(esc(g.name)).append("</li>");
            html.append("</ul>");
        }
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes("UTF-8"));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Any signature segment of 20 or more such characters is accepted without being checked. A
     * Thumbor server with a security key instead rejects a URL whose HMAC signature does not
     * match. All options before the source URL are captured as one group, and only a WxH size
     * among them is acted on, so fit-in, filters and other Thumbor options change nothing here.
     */
    private static final Pattern THUMBOR = Pattern.compile("/(?:unsafe|[A-Za-z0-9_=-]{20,})/(.*?)(https?:/+[^/]+)(/.*)");
    private static final Pattern SIZE = Pattern.compile("(?:^|.*/)(-?\\d+)x(-?\\d+)/.*");

    StandInServer.Reply file(String p, Map<String, String> query) throws Exception {
        Matcher t = THUMBOR.matcher(p), x;
        if (t.matches()) {
            StandInServer.Reply r = file(t.group(3), query);
            Matcher size = SIZE.matcher(t.group(1));
            // Math.abs drops the sign, so a negative width or height only sets a size here,
            // whereas Thumbor reads it as a horizontal or vertical flip. When both sides are
            // given, Media.resize stretches the picture to exactly that box, whereas Thumbor by
            // default crops it to the box's aspect ratio before scaling.
            byte[] resized = size.matches() ? Media.resize(r.body, Math.abs(Integer.parseInt(size.group(1))),
                    Math.abs(Integer.parseInt(size.group(2)))) : null;
            return resized == null ? r : new StandInServer.Reply(200, "image/png", resized);
        }
        String id = null, mime = null;
        boolean attachment = false;
        if ((x = Pattern.compile("/image/([^/]+)").matcher(p)).matches() || p.equals("/file.php")) {
            id = p.equals("/file.php") ? query.get("file") : x.group(1);
        } else if ((x = Pattern.compile("/download/([^/]+)(/thumbnail|/video\\.mp4)?").matcher(p)).matches()) {
            id = x.group(1);
            Blob b = blobs.get(id);
            if ("/thumbnail".equals(x.group(2)) && b != null && !b.mime.startsWith("image/")) {
                return new StandInServer.Reply(200, "image/png", Media.picture("#607D8B"));
            }
            mime = "/video.mp4".equals(x.group(2)) ? "video/mp4" : null;
            attachment = x.group(2) == null;
        } else if ((x = Pattern.compile("/streaming_audio/([^/]+)\\.mp3").matcher(p)).matches()) {
            id = x.group(1);
            mime = "audio/mpeg";
        } else if ((x = Pattern.compile("/sticker/zip/([^/]+)\\.zip").matcher(p)).matches() && stickerSets.containsKey(x.group(1))) {
            Map<String, byte[]> entries = new TreeMap<>();
            String prefix = "sticker/" + x.group(1) + "/";
            for (Map.Entry<String, Blob> e : blobs.entrySet()) {
                if (e.getKey().startsWith(prefix)) entries.put(e.getKey().substring("sticker/".length()), e.getValue().bytes);
            }
            return new StandInServer.Reply(200, "application/zip", Media.zip(entries));
        } else if (p.startsWith("/sticker/")) {
            id = p.substring(1);
        }
        Blob b = id == null ? null : blobs.get(id);
        if (b == null) throw new Fail(404, "Not found");
        StandInServer.Reply r = new StandInServer.Reply(200, mime != null ? mime : b.mime, b.bytes);
        if (attachment) r.disposition = "attachment; filename=\"" + b.name.replace("\"", "") + "\"";
        return r;
    }
}
