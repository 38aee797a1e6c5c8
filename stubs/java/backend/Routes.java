package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in: the table of paths the app calls, each with a small handler, and
 * the in-memory store they share (users and tokens, groups and members, messages, friends,
 * invites, addresses, products, orders and red packets). No business rules: what one call saves a later call
 * returns. No payment is ever made: pay paths answer unpaid. Unknown paths answer an error.
 */
final class Routes {

    interface H {
        Object on(Req r);
    }

    /** One request: its path, its form and query fields, and the user its token names. */
    static final class Req {
        final String path;
        final Map<String, String> p;
        JsonObject me;

        Req(String path, Map<String, String> p) {
            this.path = path;
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }
    }

    private static final String UNPAID = "unpaid: no payment service here";
    /** Every wallet's balance: nothing pays into one here. */
    private static final String WALLET = "0.00";

    private final String base;
    private final Map<String, H> table = new HashMap<>();
    private final Set<String> pages = new LinkedHashSet<>();
    private long seq = 10000;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, Set<String>> likers = new HashMap<>();
    private final Map<String, JsonObject> memberSt = new HashMap<>();
    private final Map<String, List<JsonObject>> msgs = new HashMap<>();
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, JsonObject> invites = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> kept = new HashMap<>();
    /** The last id each user had seen when reading the interactions for them (533572). */
    private final Map<String, Long> seen = new HashMap<>();
    private JsonObject platform;

    Routes(String base) {
        this.base = base;
        auth();
        profile();
        groupPaths();
        messagePaths();
        postPaths();
        friendPaths();
        shopPaths();
        payPaths();
        votePaths();
        quietPaths();
        pages.addAll(Arrays.asList("/base/protocol", "/base/privacy", "/base/suggestRule",
                "/god/mul/getAddStorePageByLoginPage", "/god/mul/getAddStorePageByMyPage",
                "/god/groupMsgLive/537320", "/god/wxRp/detailPage",
                "/god/suggest/toReport", "/god/group/qc"));
    }

    Object answer(String path, Map<String, String> p) {
        Req r = new Req(path, p);
        // a news page is read from its site, outside the store's lock: other requests (and that site,
        // when it is this server) go on meanwhile
        if ("/god/groupMsg/getNewsUrl".equals(path)) return newsPage(r);
        synchronized (this) {
            r.me = users.get(tokens.get(r.s("access_token", "")));
            H h = table.get(path);
            if (h != null) return h.on(r);
            if (pages.contains(path)) {
                return "<html><head><title>" + path + "</title></head><body><p>" + path + "</p></body></html>";
            }
            return err("-1", "unknown path " + path);
        }
    }

    private void on(H h, String... paths) {
        for (String path : paths) table.put(path, h);
    }

    // ---- reply shapes ----

    static JsonObject err(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", desc);
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", "0");
        return o;
    }

    /** A copy of o with error "0". */
    static JsonObject ok(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.addProperty("error", "0");
        return c;
    }

    /** error "0" with an empty list under each key. */
    static JsonObject empty(String... listKeys) {
        JsonObject o = ok();
        for (String k : listKeys) o.add(k, new JsonArray());
        return o;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String x : s.split("##|,")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** A path that needs a signed-in user got no known access_token: answered with HTTP 401. */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Unauthorized() {
            super("not signed in");
        }
    }

    /** A file the path names is not here: answered with HTTP 404. */
    static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NotFound(String what) {
            super(what);
        }
    }

    private JsonObject needMe(Req r) {
        if (r.me == null) throw new Unauthorized();
        return r.me;
    }

    /** The group a request names by gno (or another key), which must exist. */
    private JsonObject group(Req r, String key) {
        JsonObject g = groups.get(r.s(key, ""));
        if (g == null) throw new IllegalStateException("no group " + r.s(key));
        return g;
    }

    private Map<String, JsonObject> kind(String k) {
        return kept.computeIfAbsent(k, x -> new LinkedHashMap<>());
    }

    // ---- sign-in (a stand-in: the SMS code is not checked) ----

    private JsonObject newUser(String mp) {
        JsonObject u = new JsonObject();
        String oid = id();
        u.addProperty("uoid", oid);
        u.addProperty("no", oid);
        u.addProperty("bno", oid); // the number MyCodeAct needs to draw the user's code
        if (mp != null) u.addProperty("mp", mp);
        u.addProperty("nm", mp != null ? mp : "");
        users.put(oid, u);
        return u;
    }

    private JsonObject login(JsonObject u, String type) {
        String oid = str(u, "uoid");
        String access = "at" + id();
        String refresh = "rt" + id();
        tokens.put(access, oid);
        tokens.put(refresh, oid);
        JsonObject o = ok();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", type);
        o.addProperty("openId", oid);
        return o;
    }

    private static String phone(Req r) {
        return r.s("mp", r.s("mobile", r.s("tel", r.s("phone"))));
    }

    private void auth() {
        on(r -> login(newUser(null), "anony"), "/passport/anony/token");
        on(r -> phone(r) == null ? err("-2", "no phone number") : ok(), "/passport/phone/code");
        on(r -> {
            String mp = phone(r);
            if (mp == null || r.s("code") == null) return err("-2", "phone number and code needed");
            for (JsonObject u : users.values()) if (mp.equals(str(u, "mp"))) return login(u, "bearer");
            return login(newUser(mp), "bearer");
        }, "/passport/phone/token");
        on(r -> {
            JsonObject u = users.get(tokens.get(r.s("refresh_token", "")));
            return u == null ? err("-1", "unknown refresh_token") : login(u, "bearer");
        }, "/passport/refresh/token");
        on(r -> err("-1", "WeChat sign-in is not available here"), "/passport/wx/bind");
        on(r -> {
            JsonObject t = ok();
            t.addProperty("accessKeyId", "local");
            t.addProperty("accessKeySecret", "local");
            t.addProperty("securityToken", "local");
            t.addProperty("expiration", java.time.Instant.now().plusSeconds(3600)
                    .truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            return t;
        }, "/base/aliy/oss/gStsTk");
        on(r -> {
            tokens.values().removeIf(oid -> oid.equals(str(needMe(r), "uoid")));
            return ok();
        }, "/god/account/cancelAccount");
    }

    // ---- profile ----

    private JsonObject userView(JsonObject u) {
        JsonObject o = ok(u);
        for (String k : new String[]{"img", "intrVideo", "intrVideoPic", "bkImg"}) {
            if (o.has(k)) o.addProperty(k, BackendServer.fileUrl(base, str(o, k)));
        }
        // the wallet and order pages, which the app opens with the token appended
        o.addProperty("wurl", base + "/base/wall/v2/gWal?access_token=");
        o.addProperty("ourl", base + "/god/order/myOrder?access_token=");
        o.addProperty("myOrderUrl", base + "/god/order/myOrder?access_token=");
        o.addProperty("promotionProdUrl", base + "/god/promotion/myProds?access_token=");
        return o;
    }

    private JsonObject edit(Req r, String... fields) {
        JsonObject me = needMe(r);
        for (String f : fields) if (r.p.containsKey(f)) me.addProperty(f, r.p.get(f));
        return userView(me);
    }

    private void profile() {
        on(r -> userView(needMe(r)), "/base/profile/v2/gUp");
        on(r -> edit(r, "nm", "img", "sx", "dob", "isDangYuan", "cqNo", "carNo", "isLikeTG", "isTuanZhang", "szb"),
                "/base/profile/v2/eUp", "/god/usr/752879");
        on(r -> edit(r, "intr", "intrVideo", "intrVideoPic"), "/base/profile/v2/eIntrd");
        on(r -> {
            JsonObject o = ok();
            Map.Entry<Integer, java.io.File> last = releases().lastEntry();
            o.addProperty("code", last == null ? 0 : last.getKey());
            if (last != null) {
                o.addProperty("ver", ver(last.getValue()));
                java.io.File desc = new java.io.File(last.getValue().getPath().replaceAll("\\.apk$", ".txt"));
                o.addProperty("desc", desc.exists() ? new String(read(desc), java.nio.charset.StandardCharsets.UTF_8) : "");
            }
            return o;
        }, "/base/profile/v2/gVer");
        on(r -> {
            for (java.io.File f : releases().values()) if (ver(f).equals(r.s("ver"))) return read(f);
            throw new NotFound("no APK for version " + r.s("ver"));
        }, "/base/profile/v2/dApk");
    }

    /**
     * The published releases, by version code: files {@code <code>_<ver>.apk} (what changed in
     * {@code <code>_<ver>.txt} beside each) in the folder -Dbackend.releases; none when it is unset.
     */
    private static java.util.TreeMap<Integer, java.io.File> releases() {
        java.util.TreeMap<Integer, java.io.File> m = new java.util.TreeMap<>();
        String dir = System.getProperty("backend.releases");
        java.io.File[] fs = dir == null ? null : new java.io.File(dir).listFiles((d, n) -> n.matches("\\d+_.+\\.apk"));
        if (fs != null) for (java.io.File f : fs) m.put(Integer.valueOf(f.getName().substring(0, f.getName().indexOf('_'))), f);
        return m;
    }

    /** The published ads: the files (not .txt) of the folder -Dbackend.ads; none when it is unset. */
    private static java.io.File[] ads() {
        String dir = System.getProperty("backend.ads");
        java.io.File[] fs = dir == null ? null : new java.io.File(dir).listFiles((d, n) -> !n.endsWith(".txt"));
        return fs == null ? new java.io.File[0] : fs;
    }

    private static String ver(java.io.File release) {
        String n = release.getName();
        return n.substring(n.indexOf('_') + 1, n.length() - ".apk".length());
    }

    private static byte[] read(java.io.File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    // ---- groups ----

    private Set<String> mem(String gno) {
        return members.computeIfAbsent(gno, x -> new LinkedHashSet<>());
    }

    private JsonObject st(String gno, String oid) {
        return memberSt.computeIfAbsent(gno + "|" + oid, x -> new JsonObject());
    }

    private JsonObject newGroup(JsonObject owner, String tp, List<String> oids) {
        JsonObject g = new JsonObject();
        String gno = id();
        g.addProperty("gno", gno);
        g.addProperty("tp", tp);
        g.addProperty("oid", str(owner, "uoid"));
        g.addProperty("st", "Y");
        g.addProperty("lt", now());
        g.add("admins", new JsonArray());
        groups.put(gno, g);
        mem(gno).add(str(owner, "uoid"));
        for (String oid : oids) if (users.containsKey(oid)) mem(gno).add(oid);
        if (!"10".equals(tp)) {
            StringBuilder nm = new StringBuilder();
            for (String oid : mem(gno)) nm.append(nm.length() > 0 ? "、" : "").append(str(users.get(oid), "nm"));
            g.addProperty("nm", nm.toString());
        }
        return g;
    }

    private List<String> admins(JsonObject g) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("admins")) l.add(e.getAsString());
        return l;
    }

    /** A member as the Contact rows of member lists. */
    private JsonObject memberView(String gno, String oid) {
        JsonObject u = users.get(oid);
        JsonObject c = new JsonObject();
        c.addProperty("oid", oid);
        c.addProperty("no", str(u, "no"));
        JsonObject s = st(gno, oid);
        c.addProperty("nm", s.has("nk") ? str(s, "nk") : str(u, "nm"));
        c.addProperty("img", BackendServer.fileUrl(base, str(u, "img")));
        c.addProperty("st", "Y");
        return c;
    }

    /** A group as the user me sees it (the SyLR rows). */
    private JsonObject groupView(JsonObject g, JsonObject me) {
        JsonObject o = ok(g);
        String gno = str(g, "gno");
        String my = me == null ? null : str(me, "uoid");
        o.addProperty("pc", mem(gno).size());
        o.addProperty("isJoin", my != null && mem(gno).contains(my) ? "Y" : "N");
        List<String> admins = admins(g);
        o.addProperty("isAdmin", my != null && (my.equals(str(g, "oid")) || admins.contains(my)) ? "Y" : "N");
        o.add("adminIds", g.get("admins"));
        if ("25".equals(str(g, "tp")) && my != null && my.equals(str(g, "oid"))) {
            // my own live room: its name is mine to edit
            o.addProperty("beMineLive", 1);
            o.addProperty("isEditName", "Y");
        }
        List<JsonObject> a = new ArrayList<>();
        for (String oid : admins) a.add(memberView(gno, oid));
        o.add("admins", arr(a));
        if (my != null) {
            JsonObject s = st(gno, my);
            o.addProperty("pushSt", s.has("pushSt") ? str(s, "pushSt") : "Y"); // pushes are on until turned off
            if (s.has("nk")) o.add("nk", s.get("nk"));
            o.addProperty("isTop", top(me).has(gno) ? "Y" : "N");
        }
        if ("10".equals(str(g, "tp"))) {
            for (String oid : mem(gno)) {
                if (!oid.equals(my)) {
                    JsonObject other = users.get(oid);
                    o.addProperty("targetOid", oid);
                    o.addProperty("nm", str(other, "nm"));
                    o.addProperty("ico", BackendServer.fileUrl(base, str(other, "img")));
                }
            }
        }
        JsonObject last = null; // the last message, the door list (tp 666) aside
        for (JsonObject m : msgs.getOrDefault(gno, new ArrayList<>())) if (!"666".equals(str(m, "tp"))) last = m;
        if (last != null) {
            o.add("lastMsg", last);
            o.add("lt", last.get("lts"));
        }
        return o;
    }

    /** The group info screens' shape (GpInfo): the group and its members. */
    private JsonObject infoView(JsonObject g, JsonObject me) {
        JsonObject o = groupView(g, me);
        String gno = str(g, "gno");
        List<JsonObject> l = new ArrayList<>();
        for (String oid : mem(gno)) l.add(memberView(gno, oid));
        o.add("mem", arr(l));
        if (o.has("pushSt")) o.add("pushStatus", o.get("pushSt"));
        if (!o.has("igs")) o.add("igs", new JsonArray());
        return o;
    }

    private List<JsonObject> myGroups(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        if (me == null) return l;
        String my = str(me, "uoid");
        for (JsonObject g : groups.values()) {
            if (mem(str(g, "gno")).contains(my)) l.add(groupView(g, me));
        }
        return l;
    }

    private JsonObject groupList(List<JsonObject> l, JsonObject me) {
        JsonObject o = listOf("groups", l);
        o.addProperty("lts", String.valueOf(now()));
        JsonArray top = new JsonArray();
        if (me != null) for (String gno : top(me).keySet()) top.add(gno);
        o.add("topGrps", top);
        return o;
    }

    private JsonObject top(JsonObject me) {
        return kind("top").computeIfAbsent(str(me, "uoid"), x -> new JsonObject());
    }

    /** A group open to strangers: not closed, and neither a single chat (tp 10) nor a group chat (tp 30). */
    private static boolean open(JsonObject g) {
        return !"10".equals(str(g, "tp")) && !"30".equals(str(g, "tp")) && "Y".equals(str(g, "st"));
    }

    private Set<String> pair(String a, String b) {
        return new LinkedHashSet<>(Arrays.asList(a, b));
    }

    /** The single chat (tp 10) of two users, made on first use. */
    private JsonObject chatOf(JsonObject a, String b) {
        for (JsonObject g : groups.values()) {
            if ("10".equals(str(g, "tp")) && mem(str(g, "gno")).equals(pair(str(a, "uoid"), b))) return g;
        }
        return newGroup(a, "10", Collections.singletonList(b));
    }

    private void groupPaths() {
        on(r -> {
            List<JsonObject> l = myGroups(r.me);
            l.removeIf(g -> g.has("community"));
            return groupList(l, r.me);
        }, "/god/intercom/groupGet", "/god/group/552995", "/god/friend/769175");
        // my door communities (-Dbackend.doors) as their door groups, each made on first use
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String[] c : communities()) {
                if (!split(c[2]).contains(str(needMe(r), "mp"))) continue;
                JsonObject g = doorGroup(c[0]);
                mem(str(g, "gno")).add(str(r.me, "uoid"));
                l.add(groupView(g, r.me));
            }
            return groupList(l, r.me);
        }, "/god/intercom/doorsGrpGet");
        // the groups of a community searched by name (commName); without one, my groups
        on(r -> {
            if (r.s("commName") == null) return groupList(myGroups(r.me), r.me);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : groups.values()) {
                if (open(g) && str(g, "nm") != null && str(g, "nm").contains(r.s("commName"))) l.add(groupView(g, r.me));
            }
            return groupList(l, r.me);
        }, "/god/intercom/tuijianGroupGet");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            String my = r.me == null ? "" : str(r.me, "uoid");
            for (JsonObject g : groups.values()) {
                if (open(g) && !mem(str(g, "gno")).contains(my)) l.add(groupView(g, r.me));
            }
            return groupList(l, r.me);
        }, "/god/intercom/suggestGrpGet");
        on(r -> groupView(group(r, "gno"), r.me), "/god/group/gGpb");
        on(r -> {
            if (r.s("gn") == null) return err("-2", "no name");
            JsonObject g = newGroup(needMe(r), "25", new ArrayList<>());
            g.addProperty("nm", r.s("gn"));
            return groupView(g, r.me);
        }, "/god/groupLiveRoom/createLr");
        on(r -> {
            JsonObject me = needMe(r);
            List<String> oids = split(r.s("oids"));
            oids.remove(str(me, "uoid"));
            if (oids.size() == 1) return groupView(chatOf(me, oids.get(0)), me);
            return groupView(newGroup(me, "30", oids), me);
        }, "/god/group/136329");
        on(r -> {
            JsonObject me = needMe(r);
            return infoView(newGroup(me, "30", split(r.s("oids"))), me);
        }, "/god/group/193327");
        on(r -> {
            JsonObject g = group(r, "gno");
            if (!"Y".equals(str(g, "st"))) return err("-1", "group closed");
            List<String> oids = split(r.s("oids"));
            if (oids.isEmpty() && r.me != null) oids.add(str(r.me, "uoid"));
            for (String oid : oids) if (users.containsKey(oid)) mem(str(g, "gno")).add(oid);
            return infoView(g, r.me);
        }, "/god/group/973538");
        // leaving (331521) and dismissing (175288): the owner closes the group, a member leaves it
        on(r -> {
            JsonObject g = group(r, "gno");
            String my = str(needMe(r), "uoid");
            if (my.equals(str(g, "oid"))) g.addProperty("st", "N");
            else mem(str(g, "gno")).remove(my);
            return ok();
        }, "/god/group/331521", "/god/group/175288");
        on(r -> {
            JsonObject g = group(r, "gno");
            for (String oid : split(r.s("oids", r.s("oid")))) mem(str(g, "gno")).remove(oid);
            return infoView(g, r.me);
        }, "/god/group/956987", "/god/groupLiveRoom/730253");
        on(r -> {
            JsonObject g = group(r, "gno");
            JsonArray a = new JsonArray();
            for (String oid : split(r.s("adminIds"))) a.add(oid);
            g.add("admins", a);
            return infoView(g, r.me);
        }, "/god/group/757957");
        on(r -> {
            JsonObject g = group(r, "gno");
            if (r.s("gn") != null) g.addProperty("nm", r.s("gn"));
            if (r.s("ep") != null) g.addProperty("ePrice", Double.parseDouble(r.s("ep")) / 1000);
            return ok();
        }, "/god/group/018310");
        on(r -> {
            JsonObject g = group(r, "gno");
            if (r.s("ico") != null) g.addProperty("ico", BackendServer.fileUrl(base, r.s("ico")));
            if (r.p.containsKey("igs")) {
                JsonArray a = new JsonArray();
                for (String s : split(r.s("igs"))) a.add(BackendServer.fileUrl(base, s));
                g.add("igs", a);
            }
            return infoView(g, r.me);
        }, "/god/groupLiveRoom/502363");
        on(r -> {
            group(r, "gno").addProperty("creatorOnly", r.s("st"));
            return ok();
        }, "/god/groupLiveRoom/563795");
        on(r -> {
            group(r, "gno").addProperty("addUserStatus", r.s("aus"));
            return ok();
        }, "/god/group/916751");
        on(r -> {
            st(str(group(r, "gno"), "gno"), str(needMe(r), "uoid")).addProperty("nk", r.s("nk"));
            return ok();
        }, "/god/group/736967");
        on(r -> {
            st(str(group(r, "gno"), "gno"), str(needMe(r), "uoid")).addProperty("pushSt", r.s("pushSt"));
            return ok();
        }, "/god/group/670012");
        on(r -> infoView(group(r, "gno"), r.me), "/god/group/896566");
        on(r -> {
            JsonObject g = group(r, "gno");
            String nm = r.s("nm");
            List<JsonObject> l = new ArrayList<>();
            for (String oid : mem(str(g, "gno"))) {
                JsonObject c = memberView(str(g, "gno"), oid);
                if (nm == null || str(c, "nm").contains(nm)) l.add(c);
            }
            int pn = Integer.parseInt(r.s("pn", "1"));
            JsonObject o = listOf("mem", pn == 1 ? l : new ArrayList<>());
            o.addProperty("pn", pn);
            o.addProperty("pt", 1);
            return o;
        }, "/god/group/325168", "/god/group/553063");
        on(r -> {
            JsonObject g = group(r, "gno");
            JsonObject o = ok();
            double price = g.has("ePrice") ? g.get("ePrice").getAsDouble() : 0;
            boolean owner = r.me != null && str(r.me, "uoid").equals(str(g, "oid"));
            o.addProperty("ep", price > 0 && !owner ? "N" : "Y"); // the owner enters free
            o.addProperty("ePrice", price);
            o.addProperty("nm", str(g, "nm"));
            o.add("adminIds", g.get("admins"));
            o.addProperty("pc", mem(str(g, "gno")).size());
            return o;
        }, "/god/group/725652");
        on(r -> {
            JsonObject g = group(r, "gno");
            JsonObject o = ok();
            o.addProperty("oid", str(g, "oid"));
            o.add("adminIds", g.get("admins"));
            o.addProperty("addUserStatus", str(g, "addUserStatus"));
            // red packet limits: the app's own defaults (CreateTwVideoAct), no group sets others
            o.addProperty("maxRedCnt", 10000000);
            o.addProperty("defaultRedDistance", 2000);
            // the room's goods: its owner's products (SyGoods rows)
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject p : kind("prod").values()) {
                if (!str(g, "oid").equals(str(p, "oid"))) continue;
                JsonObject s = new JsonObject();
                for (String k : new String[]{"prodId", "oid", "nm", "isDiscount", "isShare"}) s.add(k, p.get(k));
                s.add("con", p.get("nm"));
                s.add("suggestPrice", p.get("price"));
                s.add("costPrice", p.get("oPrice"));
                s.add("storeCnt", p.get("cnt"));
                s.addProperty("sellerNm", str(users.get(str(g, "oid")), "nm"));
                JsonArray imgs = new JsonArray();
                if (p.has("prodPic")) {
                    s.add("img", p.get("prodPic"));
                    imgs.add(p.get("prodPic"));
                }
                s.add("imgs", imgs);
                goods.add(s);
            }
            o.add("prods", arr(goods));
            return o;
        }, "/god/groupLiveRoom/118338");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String gno : split(r.s("gnos"))) if (groups.containsKey(gno)) l.add(roomView(groups.get(gno)));
            return listOf("datas", l);
        }, "/god/groupLiveRoom/256733");
        on(r -> {
            JsonObject top = top(needMe(r));
            if (r.path.endsWith("addTopGrp")) top.addProperty(r.s("gno", ""), "Y");
            else top.remove(r.s("gno", ""));
            return groupList(new ArrayList<>(), r.me);
        }, "/god/intercom/addTopGrp", "/god/intercom/removeTopGrp");
        on(r -> {
            JsonObject h = ok();
            h.addProperty("gnos", r.s("gnos", ""));
            kind("hidden").put(str(needMe(r), "uoid"), h);
            return h;
        }, "/god/group/shgnos");
        on(r -> kind("hidden").getOrDefault(str(needMe(r), "uoid"), empty()), "/god/group/ghgnos");
        on(r -> {
            st(r.s("gno", ""), r.s("oid", "")).addProperty("iso", r.s("st"));
            return ok();
        }, "/god/groupLiveRoom/usrIsolation");
        on(r -> {
            JsonObject o = ok();
            o.add("st", st(r.s("gno", ""), r.s("oid", "")).get("iso"));
            return o;
        }, "/god/groupLiveRoom/getIsolationSt");
        // the area page: the communities (the open groups, as tuijianGroupGet finds them) under their
        // areas, each a link to the search (getCommByArea, which WebAct catches)
        on(r -> {
            Map<String, StringBuilder> areas = new java.util.TreeMap<>();
            for (JsonObject g : groups.values()) {
                if (!open(g) || str(g, "nm") == null) continue;
                String[] at = place(str(g, "gno"));
                String link = base + "/god/area/getCommByArea?commName=" + enc(str(g, "nm"))
                        + (at == null ? "" : "&city=" + enc(at[1]) + "&province=" + enc(at[0]));
                areas.computeIfAbsent(at == null ? "其他" : at[0] + " " + at[1], x -> new StringBuilder())
                        .append("<li><a href=\"").append(esc(link)).append("\">").append(esc(str(g, "nm"))).append("</a></li>");
            }
            StringBuilder h = new StringBuilder("<html><head><title>选择小区</title></head><body>");
            for (Map.Entry<String, StringBuilder> a : areas.entrySet()) {
                h.append("<h3>").append(esc(a.getKey())).append("</h3><ul>").append(a.getValue()).append("</ul>");
            }
            return h.append("</body></html>").toString();
        }, "/god/area/areaListPage");
    }

    /** {province, city} of the newest message in gno made at a place (posts, locations, videos), or null. */
    private String[] place(String gno) {
        List<JsonObject> l = msgs.getOrDefault(gno, new ArrayList<>());
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject c = JsonParser.parseString(str(l.get(i), "msg")).getAsJsonObject();
            String city = str(c, "ct") != null ? str(c, "ct") : str(c, "city");
            String prov = str(c, "prov") != null ? str(c, "prov") : str(c, "sta") != null ? str(c, "sta") : str(c, "state");
            if (city != null) return new String[]{prov == null ? "" : prov, city};
        }
        return null;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The platform's own user, who owns the door groups and the service group. */
    private JsonObject platform() {
        if (platform == null) {
            platform = newUser(null);
            platform.addProperty("nm", "平台");
        }
        return platform;
    }

    /**
     * The door communities: the lines {@code name|door,door pw,...|phone,phone} of the file
     * -Dbackend.doors (a door named "... pw" is a password lock; the phones are its residents'); none when unset.
     */
    private static List<String[]> communities() {
        List<String[]> l = new ArrayList<>();
        String f = System.getProperty("backend.doors");
        if (f == null) return l;
        for (String line : new String(read(new java.io.File(f)), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
            String[] c = line.trim().split("\\|");
            if (c.length == 3) l.add(c);
        }
        return l;
    }

    /** The door group (a room of the platform's) of the community named, made on first use with its door list message (tp 666). */
    private JsonObject doorGroup(String community) {
        for (JsonObject g : groups.values()) if (community.equals(str(g, "community"))) return g;
        JsonObject g = newGroup(platform(), "25", new ArrayList<>());
        g.addProperty("nm", community);
        g.addProperty("community", community);
        Req q = new Req("", new HashMap<>());
        q.me = platform();
        post(q, str(g, "gno"), "666", new JsonObject());
        return g;
    }

    /** The doors (DoorModel keys) of the community whose door group gno names, when the caller lives there. */
    private List<JsonObject> doors(Req r) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject g = groups.get(r.s("gno", ""));
        for (String[] c : communities()) {
            if (g == null || r.me == null || !c[0].equals(str(g, "community")) || !split(c[2]).contains(str(r.me, "mp"))) continue;
            for (String d : split(c[1])) {
                JsonObject k = new JsonObject();
                String nm = d.replaceAll("\\s+pw$", "");
                k.addProperty("lId", c[0] + "/" + nm);
                k.addProperty("nm", nm);
                k.addProperty("isPwLock", nm.equals(d) ? "N" : "Y");
                l.add(k);
            }
        }
        return l;
    }

    private boolean door(Req r) {
        for (JsonObject k : doors(r)) if (str(k, "lId").equals(r.s("lId"))) return true;
        return false;
    }

    /** A group as the live-room card (LRoom). */
    private JsonObject roomView(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"gno", "nm", "oid", "tp", "igs"}) if (g.has(k)) o.add(k, g.get(k));
        if (g.has("ico")) o.add("img", g.get("ico"));
        return o;
    }

    // ---- messages ----

    /** Saves a message from the signed-in user to group gno; msg is its content (a JSON text). */
    private JsonObject post(Req r, String gno, String tp, JsonObject content) {
        JsonObject me = needMe(r);
        JsonObject g = groups.get(gno == null ? "" : gno);
        if (g == null) return err("-1", "no group " + gno);
        JsonObject m = new JsonObject();
        String id = id();
        long t = now();
        m.addProperty("gmid", id);
        m.addProperty("mid", "m" + id);
        m.addProperty("gno", gno);
        m.addProperty("oid", str(me, "uoid"));
        m.addProperty("nm", str(me, "nm"));
        m.addProperty("img", BackendServer.fileUrl(base, str(me, "img"))); // the sender's avatar; ico is a member's badge
        m.addProperty("tp", tp);
        m.addProperty("msg", content.toString());
        m.addProperty("lts", t);
        m.addProperty("ults", t);
        m.addProperty("glts", t / (5 * 60 * 1000));
        m.addProperty("st", "Y");
        m.addProperty("isShow", "Y");
        m.addProperty("fvr", 0);
        if (g.has("community")) {
            // a door group's badge of the sender, by the rule the app gives its own messages (GetMsgUtils.setMsgUrsIco)
            boolean owner = str(me, "uoid").equals(str(g, "oid")), admin = admins(g).contains(str(me, "uoid"));
            m.addProperty("ico", owner ? "超级管理员" : admin ? "管理员" : "住户");
            m.addProperty("col", owner ? "#FABC05" : admin ? "#FF8F81" : "#CAA8FE");
        }
        msgs.computeIfAbsent(gno, x -> new ArrayList<>()).add(m);
        return ok(m);
    }

    /** The posted fields named, those that are set, as a message content; files as URLs. */
    private JsonObject content(Req r, String[] fields, String... fileFields) {
        JsonObject c = new JsonObject();
        for (String f : fields) if (r.s(f) != null) c.addProperty(f, r.s(f));
        for (String f : fileFields) if (r.s(f) != null) c.addProperty(f, BackendServer.fileUrl(base, r.s(f)));
        return c;
    }

    private JsonObject findMsg(String key, String value) {
        for (List<JsonObject> l : msgs.values()) for (JsonObject m : l) if (value != null && value.equals(str(m, key))) return m;
        return null;
    }

    /** "Y" when the caller has liked the message, else "N". */
    private String liked(Req r, JsonObject m) {
        return r.me != null && likers.getOrDefault(str(m, "mid"), Collections.emptySet()).contains(str(r.me, "uoid")) ? "Y" : "N";
    }

    /** Messages of gno: f "O" the limit newest older than ults (by lts), else those updated after ults. */
    private JsonObject msgList(Req r) {
        List<JsonObject> all = msgs.getOrDefault(r.s("gno", ""), new ArrayList<>());
        long ults = Long.parseLong(r.s("ults", "O".equals(r.s("f")) ? String.valueOf(Long.MAX_VALUE) : "0"));
        int limit = Integer.parseInt(r.s("limit", "100"));
        List<JsonObject> l = new ArrayList<>();
        boolean room = r.path.endsWith("/ggmsq") || r.path.endsWith("/ggmd");
        for (JsonObject m : all) {
            // a live room's talk (ggmd) has its voice messages, its square (ggmsq) the others
            if (room && r.path.endsWith("/ggmd") != "190".equals(str(m, "tp"))) continue;
            if ("O".equals(r.s("f")) ? m.get("lts").getAsLong() < ults : m.get("ults").getAsLong() > ults) {
                JsonObject c = m.deepCopy(); // with bf, the caller's like of it
                c.addProperty("bf", liked(r, m));
                l.add(c);
            }
        }
        if (l.size() > limit) l = "O".equals(r.s("f")) ? l.subList(l.size() - limit, l.size()) : l.subList(0, limit);
        return listOf("msgs", l);
    }

    /** A news link's title and first picture, read from the page (picKey: the picture's file name). */
    private JsonObject newsPage(Req r) {
        String url = r.s("url", "");
        String html;
        try {
            java.net.URLConnection c = new java.net.URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            try (java.io.InputStream in = c.getInputStream()) {
                html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            return err("-1", "the page can't be read: " + url);
        }
        JsonObject o = ok();
        java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
        if (t.find()) o.addProperty("title", t.group(1).trim());
        java.util.regex.Matcher i = java.util.regex.Pattern.compile("(?is)<img[^>]+src=[\"']([^\"']+)").matcher(html);
        if (i.find()) {
            String pic;
            try {
                pic = new java.net.URL(new java.net.URL(url), i.group(1)).toString();
            } catch (java.net.MalformedURLException e) {
                pic = i.group(1);
            }
            o.addProperty("pic", pic);
            o.addProperty("picKey", pic.substring(pic.lastIndexOf('/') + 1));
        }
        return o;
    }

    private JsonObject card(Req r, String tp, JsonObject c) {
        return post(r, r.s("gno", r.s("tGno")), tp, c);
    }

    private void messagePaths() {
        on(this::msgList, "/god/groupMsg/263213", "/god/groupMsg/ggmsq", "/god/groupMsg/ggmd",
                "/god/groupMsg/getGroupMsgKm");
        // a room's notices: the posts of its owner and admins, newest first
        on(r -> {
            JsonObject g = group(r, "gno");
            List<String> by = admins(g);
            by.add(str(g, "oid"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : msgs.getOrDefault(str(g, "gno"), new ArrayList<>())) {
                if ("Y".equals(str(m, "st")) && by.contains(str(m, "oid"))) l.add(0, m);
            }
            return listOf("msgs", l);
        }, "/god/groupMsg/adminGroupMsgGet");
        // a room's new-product posts: its link posts (tp 90), newest first
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : msgs.getOrDefault(r.s("gno", ""), new ArrayList<>())) {
                if ("90".equals(str(m, "tp")) && "Y".equals(str(m, "st"))) l.add(0, m);
            }
            return listOf("datas", l);
        }, "/god/groupLiveRoom/getDianshang");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : myGroups(r.me)) if (g.has("lastMsg")) l.add(g.getAsJsonObject("lastMsg"));
            return listOf("msgs", l);
        }, "/god/groupMsg/gNmsg");
        on(r -> {
            JsonObject c = content(r, new String[]{"text", "aoid"});
            if (r.s("aoid") != null) c.addProperty("atOid", r.s("aoid"));
            return post(r, r.s("gno"), "80", c);
        }, "/god/groupMsg/133865");
        on(r -> post(r, r.s("gno"), "110", content(r, new String[0], "img")), "/god/groupMsg/977177");
        on(r -> post(r, r.s("gno"), "190", content(r, new String[]{"sec"}, "audio")), "/god/groupMsg/933913");
        on(r -> {
            JsonObject c = content(r, new String[]{"lat", "lng", "str", "prov"}, "video", "pic");
            if (r.s("ct") != null) c.addProperty("city", r.s("ct"));
            if (r.s("sta") != null) c.addProperty("state", r.s("sta"));
            return post(r, r.s("gno"), "230", c);
        }, "/god/groupMsg/691126");
        on(r -> post(r, r.s("gno"), "30",
                content(r, new String[]{"des", "nm", "ct", "sta", "lat", "lng", "str"}, "img")), "/god/groupMsg/855591");
        on(r -> post(r, r.s("gno"), "90", content(r, new String[]{"url", "title", "tgs"}, "pic")), "/god/groupMsg/195162");
        on(r -> {
            JsonObject c = content(r, new String[]{"con", "vc", "sec", "lat", "lng", "str", "des", "dist", "ct",
                    "sta", "tgs", "tp", "ext", "locateNm", "prodIds"}, "video");
            JsonArray imgs = new JsonArray();
            for (String s : split(r.s("igs"))) imgs.add(BackendServer.fileUrl(base, s));
            c.add("imgs", imgs);
            c.addProperty("oid", str(needMe(r), "uoid"));
            JsonObject m = post(r, r.s("gno"), "10", c);
            if ("0".equals(str(m, "error"))) {
                c.addProperty("mid", str(m, "mid"));
                m.addProperty("msg", c.toString());
                findMsg("gmid", str(m, "gmid")).addProperty("msg", c.toString());
            }
            return m;
        }, "/god/groupMsg/756656", "/god/groupMsg/506369");
        on(r -> {
            JsonObject src = findMsg("mid", r.s("mid"));
            if (src == null) return err("-1", "no message " + r.s("mid"));
            return post(r, r.s("gno"), str(src, "tp"), JsonParser.parseString(str(src, "msg")).getAsJsonObject());
        }, "/god/groupMsg/526091");
        on(r -> {
            JsonObject u = users.get(r.s("oid", ""));
            if (u == null) return err("-1", "no user " + r.s("oid"));
            JsonObject c = new JsonObject();
            for (String k : new String[]{"nm", "no"}) if (u.has(k)) c.add(k, u.get(k));
            if (u.has("mp")) c.add("tel", u.get("mp"));
            c.addProperty("oid", r.s("oid"));
            c.addProperty("img", BackendServer.fileUrl(base, str(u, "img")));
            return card(r, "40", c);
        }, "/god/groupMsg/555993");
        on(r -> {
            JsonObject g = groups.get(r.s("fGno", ""));
            if (g == null) return err("-1", "no group " + r.s("fGno"));
            if (r.path.endsWith("796931")) return card(r, "75", roomView(g));
            JsonObject c = new JsonObject();
            c.add("gno", g.get("gno"));
            c.add("nm", g.get("nm"));
            if (g.has("ico")) c.add("ico", g.get("ico"));
            return card(r, "70", c);
        }, "/god/groupMsg/723327", "/god/groupMsg/796931");
        on(r -> {
            String id = r.s("prodId", r.s("tid", r.s("sid", "")));
            JsonObject prod = kind("prod").get(id);
            if (prod == null) return err("-1", "no product " + id);
            JsonObject c = new JsonObject();
            c.add("prodId", prod.get("prodId"));
            c.add("prodName", prod.get("nm"));
            c.add("prodImg", prod.get("pic"));
            JsonObject m = err("-1", "no group");
            for (String gno : split(r.s("gno"))) {
                m = post(r, gno, "750", c);
                if (!"0".equals(str(m, "error"))) break;
            }
            return m;
        }, "/god/groupMsg/sendProd", "/god/groupMsg/v2/snc", "/god/groupMsg/276522");
        on(r -> {
            JsonObject m = findMsg("gmid", r.s("gmid"));
            if (m == null) return err("-1", "no message " + r.s("gmid"));
            m.addProperty("st", "N");
            m.addProperty("ults", now());
            return ok();
        }, "/god/groupMsg/779563");
        on(r -> {
            JsonObject m = findMsg("mid", r.s("mid"));
            // one like a user: a repeat changes nothing
            if (m == null || r.me != null && !likers.computeIfAbsent(str(m, "mid"), k -> new LinkedHashSet<>()).add(str(r.me, "uoid"))) return ok();
            m.addProperty("fvr", m.get("fvr").getAsLong() + 1);
            m.addProperty("ults", now()); // so a synced chat gets the like
            if (r.me != null && !str(r.me, "uoid").equals(str(m, "oid"))) {
                // a like of someone's message is an interaction for its sender (TsComment rows)
                JsonObject i = new JsonObject();
                i.add("to", m.get("oid"));
                i.add("nm", r.me.get("nm"));
                i.addProperty("img", BackendServer.fileUrl(base, str(r.me, "img")));
                i.addProperty("txt", "赞了你的消息");
                i.add("mid", m.get("mid"));
                i.addProperty("lts", now());
                kind("interact").put(id(), i);
            }
            return ok();
        }, "/god/fvr/172229");
        on(r -> {
            // the interactions for me, newest first: all of them, or (getMyLogs) 20 older than lts
            String my = str(needMe(r), "uoid");
            boolean paged = r.path.endsWith("getMyLogs");
            if (!paged) seen.put(my, seq);
            long before = Long.parseLong(r.s("lts", String.valueOf(Long.MAX_VALUE)));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : kind("interact").values()) {
                if (my.equals(str(i, "to")) && i.get("lts").getAsLong() < before) l.add(0, i);
            }
            if (paged && l.size() > 20) l = l.subList(0, 20);
            JsonObject o = listOf("datas", l);
            if (!l.isEmpty()) o.add("nextLts", l.get(l.size() - 1).get("lts"));
            return o;
        }, "/god/groupMsg/533572", "/god/groupMsgLive/getMyLogs");
        on(r -> {
            JsonObject m = findMsg("mid", r.s("mid"));
            if (m == null) return err("-1", "no message " + r.s("mid"));
            JsonObject o = ok(twContent(m));
            o.add("nm", m.get("nm"));
            o.addProperty("isLiked", liked(r, m));
            return o;
        }, "/god/notifyContent/getTwContent");
        on(r -> {
            JsonObject n = save("news", "mnId", r, "url", "title", "gno");
            if (r.s("pic") != null) n.addProperty("pic", BackendServer.fileUrl(base, r.s("pic")));
            return ok(n);
        }, "/god/groupMsg/saveTmpNews");
        on(r -> post(r, r.s("gno"), "250", content(r, new String[]{"relId"})), "/god/groupMsg/saveFunc");
        on(r -> {
            JsonObject g = group(r, "gno");
            JsonObject o = groupView(g, r.me);
            o.addProperty("serviceProId", r.s("prodId"));
            return o;
        }, "/god/prodNew/267573");
        // the interactions for me since I last read them (533572), and the newest one's picture
        on(r -> {
            String my = str(needMe(r), "uoid");
            long since = seen.getOrDefault(my, 0L);
            int n = 0;
            String head = "";
            for (Map.Entry<String, JsonObject> e : kind("interact").entrySet()) {
                if (my.equals(str(e.getValue(), "to")) && Long.parseLong(e.getKey()) > since) {
                    n++;
                    head = str(e.getValue(), "img") == null ? "" : str(e.getValue(), "img");
                }
            }
            JsonObject o = ok();
            o.addProperty("cnt", String.valueOf(n));
            o.addProperty("head", head);
            return o;
        }, "/god/groupMsg/092631");
    }

    // ---- photo and video posts (tp 10): their send options, tags, positions and my posts page ----

    /** The post messages (tp 10) sent so far, newest last; only mine when me is given. */
    private List<JsonObject> posts(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (List<JsonObject> ms : msgs.values()) {
            for (JsonObject m : ms) {
                if ("10".equals(str(m, "tp")) && (me == null || str(me, "uoid").equals(str(m, "oid")))) {
                    l.add(JsonParser.parseString(str(m, "msg")).getAsJsonObject());
                }
            }
        }
        return l;
    }

    /** My posts that were made at a place (non-zero coordinates). */
    private List<JsonObject> positions(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : posts(me)) {
            if (c.has("lat") && c.has("lng") && (c.get("lat").getAsDouble() != 0 || c.get("lng").getAsDouble() != 0)) l.add(c);
        }
        return l;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A post message's content as TwContentResp reads it: its text as txt, its author as uNm and uHead. */
    private static JsonObject twContent(JsonObject m) {
        JsonObject t = JsonParser.parseString(str(m, "msg")).getAsJsonObject();
        t.remove("ext");
        for (String k : new String[]{"mid", "gno", "oid"}) t.add(k, m.get(k));
        t.add("uNm", m.get("nm"));
        t.add("uHead", m.get("img"));
        if (t.has("con")) t.add("txt", t.get("con"));
        t.addProperty("likeCnt", m.get("fvr").getAsString());
        return t;
    }

    /** The group's video posts, newest first, as the play list's items (DoorBpAdModel) with their content (TwContentResp) and the caller's like. */
    private JsonArray groupVideos(Req r) {
        JsonArray a = new JsonArray();
        List<JsonObject> l = new ArrayList<>(msgs.getOrDefault(r.s("gno", ""), new ArrayList<>()));
        Collections.reverse(l);
        for (JsonObject m : l) {
            if (!"10".equals(str(m, "tp")) || !"Y".equals(str(m, "st"))) continue;
            JsonObject t = twContent(m);
            if (!t.has("video")) continue;
            t.addProperty("isLiked", liked(r, m));
            JsonObject item = new JsonObject();
            item.add("mid", m.get("mid"));
            item.add("gno", m.get("gno"));
            item.add("preloadVideo", t.get("video"));
            if (t.has("imgs") && t.getAsJsonArray("imgs").size() > 0) item.add("coverImg", t.getAsJsonArray("imgs").get(0));
            item.addProperty("twContent", t.toString());
            a.add(item);
        }
        return a;
    }

    private void postPaths() {
        // the limits a post is checked against (the caller's own defaults: 60 s of video)
        on(r -> {
            JsonObject o = ok();
            o.addProperty("minAmt", 1);
            o.addProperty("minPerRpAmt", 0.01);
            o.addProperty("maxPerRpAmt", 200);
            o.addProperty("minRpCnt", 1);
            o.addProperty("maxRpCnt", 100);
            o.addProperty("maxVideoSec", 60);
            o.addProperty("maxVideoTips", "视频不能超过60秒");
            o.addProperty("selectProd", "N");
            return o;
        }, "/god/suggest/getSendOptions");
        // the tags posts have used
        on(r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject c : posts(null)) names.addAll(split(str(c, "tgs")));
            List<JsonObject> l = new ArrayList<>();
            for (String n : names) {
                JsonObject t = new JsonObject();
                t.addProperty("tagNm", n);
                l.add(t);
            }
            return listOf("tags", l);
        }, "/god/groupMsg/152112");
        // the places my posts were made at
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : positions(needMe(r))) {
                JsonObject p = new JsonObject();
                for (String k : new String[]{"sta", "ct", "des", "dist", "lat", "lng"}) if (c.has(k)) p.add(k, c.get(k));
                l.add(p);
            }
            return listOf("datas", l);
        }, "/god/groupMsg/633736");
        // whether the video editor may pick a scene from my earlier positions (ls): when there are any
        on(r -> {
            JsonObject o = ok();
            o.addProperty("ls", positions(needMe(r)).isEmpty() ? "N" : "Y");
            return o;
        }, "/god/groupMsg/587719");
        // the page of my posts
        on(r -> {
            StringBuilder s = new StringBuilder("<html><head><title>我发布的内容</title></head><body>");
            for (JsonObject c : posts(needMe(r))) {
                s.append("<div class=\"post\"><p>").append(esc(str(c, "con"))).append("</p>");
                for (JsonElement i : c.getAsJsonArray("imgs")) s.append("<img src=\"").append(esc(i.getAsString())).append("\"/>");
                if (c.has("video")) s.append("<video src=\"").append(esc(str(c, "video"))).append("\"></video>");
                s.append("</div>");
            }
            return s.append("</body></html>").toString();
        }, "/god/suggest/toUserMsg");
        // a scanned personal code: a friend's leads to our chat (vGno), anyone else's to their profile
        on(r -> {
            JsonObject me = needMe(r);
            String oid = r.s("targetOid", "");
            if (!users.containsKey(oid)) return err("-1", "no such user");
            JsonObject o = ok();
            if ("Y".equals(fr(str(me, "uoid")).get(oid))) o.add("vGno", chatOf(me, oid).get("gno"));
            return o;
        }, "/god/usr/scanUsrQrCode");
    }

    // ---- friends ----

    private Map<String, String> fr(String oid) {
        return friends.computeIfAbsent(oid, x -> new LinkedHashMap<>());
    }

    private void befriend(String a, String b) {
        fr(a).put(b, "Y");
        fr(b).put(a, "Y");
        chatOf(users.get(a), b);
    }

    private JsonObject friendView(JsonObject me, JsonObject u) {
        JsonObject o = ok();
        for (String k : new String[]{"nm", "no", "mp", "intr", "intrVideo", "intrVideoPic", "sx"}) if (u.has(k)) o.add(k, u.get(k));
        o.add("oid", u.get("uoid"));
        o.addProperty("img", BackendServer.fileUrl(base, str(u, "img")));
        if (u.has("mp")) o.add("tel", u.get("mp"));
        boolean isf = me != null && "Y".equals(fr(str(me, "uoid")).get(str(u, "uoid")));
        o.addProperty("isf", isf ? "Y" : "N");
        if (isf) o.add("gno", chatOf(me, str(u, "uoid")).get("gno"));
        JsonObject note = me == null ? null : kind("note").get(str(me, "uoid") + "|" + str(u, "uoid"));
        if (note != null) o.add("note", note.get("note"));
        return o;
    }

    private void friendPaths() {
        on(r -> {
            for (JsonObject u : users.values()) {
                if (r.s("oid") != null && r.s("oid").equals(str(u, "uoid"))
                        || r.s("no") != null && r.s("no").equals(str(u, "no"))
                        || r.s("tel") != null && r.s("tel").equals(str(u, "mp"))
                        || r.s("nm") != null && r.s("nm").equals(str(u, "nm"))) {
                    return friendView(r.me, u);
                }
            }
            return err("-2", "no such user"); // not "-1" (a server fault): the app then offers an SMS invite
        }, "/god/friend/806971");
        on(r -> {
            JsonObject me = needMe(r);
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, String> e : fr(str(me, "uoid")).entrySet()) {
                JsonObject c = friendView(me, users.get(e.getKey()));
                c.addProperty("st", e.getValue());
                c.remove("error");
                l.add(c);
            }
            JsonObject o = listOf("fds", l);
            o.addProperty("lts", String.valueOf(now()));
            return o;
        }, "/god/friend/075572");
        on(r -> {
            JsonObject me = needMe(r);
            if (!users.containsKey(r.s("oid", ""))) return err("-1", "no such user");
            JsonObject i = new JsonObject();
            String rid = id();
            i.addProperty("rid", rid);
            i.addProperty("from", str(me, "uoid"));
            i.addProperty("to", r.s("oid"));
            i.addProperty("ds", r.s("ds", ""));
            i.addProperty("st", "W");
            invites.put(rid, i);
            return ok();
        }, "/god/friend/838825");
        on(r -> {
            JsonObject me = needMe(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : invites.values()) {
                if (!str(me, "uoid").equals(str(i, "to"))) continue;
                JsonObject u = users.get(str(i, "from"));
                JsonObject o = new JsonObject();
                o.add("rid", i.get("rid"));
                o.add("oid", u.get("uoid"));
                o.add("nm", u.get("nm"));
                o.add("no", u.get("no"));
                o.addProperty("img", BackendServer.fileUrl(base, str(u, "img")));
                if (u.has("mp")) o.add("tel", u.get("mp"));
                o.add("ds", i.get("ds"));
                o.add("st", i.get("st"));
                l.add(o);
            }
            return listOf("rfs", l);
        }, "/god/friend/761208");
        on(r -> {
            JsonObject i = invites.get(r.s("reqid", ""));
            if (i == null) return err("-1", "no such request");
            boolean yes = r.path.endsWith("967258"); // 967258 accepts, 732339 ignores (LoadContactUtils)
            i.addProperty("st", yes ? "Y" : "N");
            if (yes) befriend(str(i, "from"), str(i, "to"));
            return ok();
        }, "/god/friend/732339", "/god/friend/967258");
        on(r -> {
            if (!users.containsKey(r.s("fid", ""))) return err("-1", "no such user");
            befriend(str(needMe(r), "uoid"), r.s("fid"));
            return ok();
        }, "/god/friend/forceAddFriend", "/god/friend/qjSales");
        on(r -> {
            String my = str(needMe(r), "uoid");
            if (fr(my).containsKey(r.s("oid", ""))) fr(my).put(r.s("oid"), "N");
            return ok();
        }, "/god/friend/652266");
        on(r -> empty("matchFriends"), "/god/friend/a/658911");
        on(r -> {
            JsonObject n = ok();
            n.addProperty("note", r.s("note", ""));
            kind("note").put(str(needMe(r), "uoid") + "|" + r.s("oid"), n);
            return n;
        }, "/god/friend/updateNote");
    }

    // ---- addresses and products ----

    private JsonObject save(String kind, String idKey, Req r, String... fields) {
        JsonObject o = kind(kind).get(r.s(idKey, ""));
        if (o == null) {
            o = new JsonObject();
            o.addProperty(idKey, id());
            o.addProperty("oid", str(needMe(r), "uoid"));
            kind(kind).put(str(o, idKey), o);
        }
        for (String f : fields) if (r.s(f) != null) o.addProperty(f, r.s(f));
        return o;
    }

    private List<JsonObject> mine(String kind, Req r) {
        List<JsonObject> l = new ArrayList<>();
        String my = str(needMe(r), "uoid");
        for (JsonObject o : kind(kind).values()) if (my.equals(str(o, "oid"))) l.add(o);
        return l;
    }

    private JsonObject listOf(String key, List<JsonObject> l) {
        JsonObject o = ok();
        o.add(key, arr(l));
        return o;
    }

    private void shopPaths() {
        on(r -> listOf("addrs", mine("addr", r)), "/god/prodAddr/613733");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : mine("addr", r)) if (o.has("addr")) a.add(o.get("addr"));
            JsonObject o = ok();
            o.add("recentAddrs", a);
            return o;
        }, "/god/promotion/queryRecentAddrs");
        on(r -> ok(save("addr", "addrId", r, "nm", "addr", "mobile")), "/god/prodAddr/250736", "/god/prodAddr/891082");
        on(r -> {
            kind("addr").remove(r.s("addrId", ""));
            return ok();
        }, "/god/prodAddr/732316");
        on(r -> {
            JsonObject p = save("prod", "prodId", r, "nm", "cnt", "price", "tp", "oPrice", "maxLimit",
                    "chance", "redeemRule", "supplierId", "firstOrderCon");
            // the types come as a JSON array of names
            p.add("types", JsonParser.parseString(r.s("types", "[]")).getAsJsonArray());
            if (r.s("pic") != null) p.addProperty("prodPic", BackendServer.fileUrl(base, r.s("pic")));
            p.addProperty("pic", str(p, "prodPic"));
            p.addProperty("st", "Y");
            p.addProperty("isDiscount", "N"); // a product made here is no discount and may be shared
            p.addProperty("isShare", "Y");
            return ok(p);
        }, "/god/promotion/addProd");
        on(r -> listOf("prods", mine("prod", r)), "/god/promotion/getAviableProdsByOid");
        // my goods page: each product with its share link, and the link to add one (both caught by the goods page)
        on(r -> {
            StringBuilder h = new StringBuilder("<html><head><title>我的商品</title></head><body>");
            for (JsonObject p : mine("prod", r)) {
                h.append("<div class=\"prod\"><p>").append(esc(str(p, "nm"))).append(" ￥").append(esc(str(p, "price")))
                        .append(" 库存").append(esc(str(p, "cnt"))).append("</p><a href=\"").append(base)
                        .append("/god/promotion/toShare?prodId=").append(str(p, "prodId")).append("\">分享</a></div>");
            }
            return h.append("<a href=\"").append(base).append("/god/promotion/toAddProd\">发布商品</a></body></html>").toString();
        }, "/god/promotion/myProds");
        on(r -> {
            JsonObject p = kind("prod").get(r.s("prodId", ""));
            return listOf("prods", p == null ? new ArrayList<>() : Collections.singletonList(p));
        }, "/god/promotion/getProdsByProdId");
        on(r -> empty("prods"), "/god/promotion/getProdsByMid", "/god/prodNew/689825", "/god/prodNew/599813");
        on(r -> {
            // the seller's caps on stock and price, and no suppliers (isProperty "N")
            JsonObject o = empty("supplierList");
            o.addProperty("isProperty", "N");
            o.addProperty("maxStore", "9999");
            o.addProperty("maxAmt", "9999");
            return o;
        }, "/god/promotion/getCreateProdOptions");
        on(r -> {
            int n = 0;
            for (JsonObject order : mine("order", r)) if ("UNPAID".equals(str(order, "st"))) n++;
            JsonObject o = ok();
            o.addProperty("payNum", n);
            return o;
        }, "/god/promotion/getPendingOrderNum");
        on(r -> {
            JsonObject p = kind("prod").get(r.s("prodId", ""));
            if (p == null) return err("-1", "no product " + r.s("prodId"));
            JsonObject o = ok(p);
            o.add("con", p.get("nm"));
            o.add("img", p.get("prodPic"));
            return o;
        }, "/god/prodNew/362576");
    }

    // ---- orders and payments: an order is kept unpaid, and nothing pays it ----

    private JsonObject order(Req r) {
        JsonObject o = new JsonObject();
        String oc = id();
        o.addProperty("oc", oc);
        o.addProperty("oid", str(needMe(r), "uoid"));
        o.addProperty("amount", r.s("amount", r.s("amt", "0")));
        JsonObject rp = kind("rp").get(r.s("rpId", ""));
        if (rp != null) { // a red packet's order (cashRed) is for the packet's amount
            o.add("amount", rp.get("amt"));
            o.add("rpId", rp.get("rpId"));
        }
        for (String k : new String[]{"tp", "gno", "optId", "prodId", "cnt", "addrId", "rmk"}) if (r.s(k) != null) o.addProperty(k, r.s(k));
        JsonObject prod = kind("prod").get(r.s("prodId", ""));
        if (prod != null) { // a product's order: its price times the count; tp is the chosen kind
            o.addProperty("amount", new java.math.BigDecimal(str(prod, "price")).multiply(new java.math.BigDecimal(r.s("cnt", "1")))
                    .stripTrailingZeros().toPlainString());
            if (o.has("tp")) o.add("type", o.remove("tp"));
        }
        o.addProperty("st", "UNPAID");
        // the ways to pay it offered: the wallet (empty here), WeChat and Alipay
        o.addProperty("wallet", "Y");
        o.addProperty("wLeft", WALLET);
        o.addProperty("wechat", "Y");
        o.addProperty("ali", "Y");
        kind("order").put(oc, o);
        return ok(o);
    }

    private void payPaths() {
        on(this::order, "/god/order/v2/saveTwOrder", "/god/order/v2/saveSuggestOrder",
                "/god/order/v2/saveQuanTwOrder", "/god/order/v2/savePromotionProdOrder",
                "/god/order/v2/saveAddFriendOrder", "/god/order/v2/saveAddDKFriendOrder",
                "/god/order/v2/saveDepositOrder", "/god/order/v2/saveServRecOrder", "/god/order/v2/saveToPayOrder",
                "/god/order/v2/saveChargeOrder",
                "/god/order/v2/pego", "/god/order/v2/pmo", "/god/order/v2/pnco", "/god/order/v2/pspo",
                "/god/order/v2/ppdo", "/god/order/v2/pqjio", "/god/order/v2/pqjfo", "/god/order/v2/cashRed",
                "/god/groupMsg/saveWxRedpack");
        // my orders page: each order, its product and seller (a link to the seller's chat, which the goods page catches)
        on(r -> {
            StringBuilder h = new StringBuilder("<html><head><title>我的订单</title></head><body>");
            for (JsonObject o : mine("order", r)) {
                JsonObject p = kind("prod").get(str(o, "prodId") == null ? "" : str(o, "prodId"));
                h.append("<div class=\"order\"><p>").append(esc(str(o, "oc"))).append(" ")
                        .append("UNPAID".equals(str(o, "st")) ? "待付款" : "已付款").append("</p>");
                if (p != null) {
                    h.append("<p>").append(esc(str(p, "nm"))).append(o.has("type") ? " " + esc(str(o, "type")) : "")
                            .append(" ×").append(esc(str(o, "cnt"))).append("</p><a href=\"").append(base)
                            .append("/god/promotion/addFriendAndJumpIn/").append(str(p, "oid")).append("\">联系卖家</a>");
                }
                h.append("<p>￥").append(esc(str(o, "amount"))).append("</p></div>");
            }
            return h.append("</body></html>").toString();
        }, "/god/order/myOrder");
        // the wallet page: its balance (nothing is ever paid in here) and the orders waiting for payment
        on(r -> {
            java.math.BigDecimal due = java.math.BigDecimal.ZERO;
            int n = 0;
            for (JsonObject o : mine("order", r)) {
                if (!"UNPAID".equals(str(o, "st"))) continue;
                n++;
                due = due.add(new java.math.BigDecimal(str(o, "amount") == null ? "0" : str(o, "amount")));
            }
            return "<html><head><title>我的钱包</title></head><body><p>余额：" + WALLET + "元</p><p>待付款：" + n
                    + "笔，共" + due.toPlainString() + "元</p></body></html>";
        }, "/base/wall/v2/gWal");
        // the charge price list belongs to the payment service: none here
        on(r -> empty("opts"), "/god/deposit/getChargeOpts");
        // a red packet is kept as posted (its rpId goes into the post); paying it goes through an order
        on(r -> ok(save("rp", "rpId", r, "gno", "amt", "pc", "remark", "locateNm", "lat", "lng", "distance", "adTips",
                "adUrl")), "/god/wxRp/saveRedpackTmpNew");
        on(r -> {
            JsonObject old = kind("rp").get(r.s("rpId", ""));
            if (old == null) return err("-1", "no red packet " + r.s("rpId"));
            JsonObject rp = old.deepCopy();
            rp.addProperty("rpId", id());
            kind("rp").put(str(rp, "rpId"), rp);
            return ok(rp);
        }, "/god/wxRp/saveRedpackTmpReSend");
        // the order as Alipay's app takes it (unsigned): the Alipay stand-in answers it unpaid
        on(r -> {
            JsonObject o = ok();
            o.addProperty("body", "out_trade_no=\"" + r.s("oc", "") + "\"");
            o.addProperty("sign", "");
            return o;
        }, "/god/order/v2/galip");
        on(r -> err("-1", UNPAID), "/god/order/v2/wp", "/god/order/v2/sp", "/god/order/v2/gwxo",
                "/god/order/v2/fp", "/base/pay/v2/dCkPa", "/base/pay/v2/gSms",
                "/base/pay/v2/ckSms", "/base/pay/v2/fPw", "/base/pay/v2/sPw", "/god/wxRp/open",
                "/god/wxRp/get", "/god/order/v2/gcf", "/god/friend/gpbAddDKUser",
                "/god/groupLiveRoom/getVipAddUser");
        on(r -> {
            JsonObject o = ok();
            o.addProperty("needPay", "N");
            o.addProperty("totalAmt", "0");
            return o;
        }, "/god/order/v2/calcTwAmt");
        // forwarding into a group is free unless the group has an entry price ("-3": pay first, never paid here)
        on(r -> {
            JsonObject g = groups.get(r.s("gno", ""));
            return g != null && g.has("ePrice") && g.get("ePrice").getAsDouble() > 0 ? err("-3", UNPAID) : ok();
        }, "/god/groupLiveRoom/checkTransPay");
    }

    // ---- votes: made and voted on in the server's web pages (the pages' forms post here) ----

    /** The vote message's content: the card (vid, title, img) and the vote's state (url, ops, st, ot). */
    private JsonObject voteCard(JsonObject v) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"vid", "title", "img", "ops", "st", "ot"}) if (v.has(k)) c.add(k, v.get(k));
        c.addProperty("url", base + "/god/webGroup/v2/getVoteDetail?vid=" + str(v, "vid") + "&gno=" + str(v, "gno"));
        return c;
    }

    private void votePaths() {
        on(r -> {
            JsonObject me = needMe(r);
            List<String> ops = split(r.s("ops"));
            if (r.s("title") == null || ops.size() < 2) return err("-2", "a title and two options at least");
            JsonObject v = save("vote", "vid", r, "gno", "title");
            if (r.s("img") != null) v.addProperty("img", BackendServer.fileUrl(base, r.s("img")));
            JsonArray a = new JsonArray();
            for (String op : ops) a.add(op);
            v.add("ops", a);
            v.add("votes", new JsonObject());
            v.addProperty("st", "Y");
            v.addProperty("ot", java.time.LocalDate.now().toString());
            JsonObject m = post(r, r.s("gno"), "550", voteCard(v));
            if (!"0".equals(str(m, "error"))) return m;
            v.add("mid", m.get("mid"));
            JsonObject o = ok(v);
            o.addProperty("oid", str(me, "uoid"));
            return o;
        }, "/god/webGroup/v2/saveVote");
        on(r -> {
            JsonObject v = kind("vote").get(r.s("vid", ""));
            if (v == null) return err("-1", "no vote " + r.s("vid"));
            if (!"Y".equals(str(v, "st"))) return err("-2", "投票已结束");
            int op = Integer.parseInt(r.s("op", "-1"));
            if (op < 0 || op >= v.getAsJsonArray("ops").size()) return err("-2", "no option " + op);
            v.getAsJsonObject("votes").addProperty(str(needMe(r), "uoid"), op);
            return ok();
        }, "/god/webGroup/v2/vote");
        on(r -> {
            JsonObject v = kind("vote").get(r.s("vid", ""));
            if (v == null) return err("-1", "no vote " + r.s("vid"));
            String my = str(needMe(r), "uoid");
            JsonObject g = groups.get(str(v, "gno"));
            if (!my.equals(str(v, "oid")) && (g == null || !my.equals(str(g, "oid"))))
                return err("-2", "only its maker or the group's owner ends a vote");
            v.addProperty("st", "E");
            JsonObject m = findMsg("mid", str(v, "mid"));
            if (m != null) {
                m.addProperty("msg", voteCard(v).toString());
                m.addProperty("ults", now());
            }
            return ok();
        }, "/god/vote/endVote");
        on(r -> {
            JsonObject v = kind("vote").get(r.s("vid", ""));
            if (v == null) throw new NotFound("no vote " + r.s("vid"));
            int[] n = new int[v.getAsJsonArray("ops").size()];
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject("votes").entrySet()) n[e.getValue().getAsInt()]++;
            StringBuilder h = new StringBuilder("<html><head><title>" + str(v, "title") + "</title></head><body><h1>"
                    + str(v, "title") + "</h1><p>" + ("Y".equals(str(v, "st")) ? "进行中" : "已结束") + "</p><ol>");
            for (int i = 0; i < n.length; i++) {
                h.append("<li>").append(v.getAsJsonArray("ops").get(i).getAsString()).append(" ").append(n[i]).append("票</li>");
            }
            return h.append("</ol></body></html>").toString();
        }, "/god/webGroup/v2/getVoteDetail");
    }

    // ---- paths whose callers only check error "0" or read empty lists ----

    private void quietPaths() {
        on(r -> ok(), "/god/calc/sendLogData", "/dtc/dl/save", "/god/intercom/collectIMEI", "/god/pushSt/appOn",
                "/god/pushSt/appOff", "/god/regPush/reg", "/god/group/595601", "/god/groupLiveRoom/605262",
                "/god/groupLiveRoom/861935", "/god/groupMsg/395082", "/god/intercom/videoTimeLog",
                "/god/intercom/saveIntercomAddfdText", "/god/groupLiveRoom/msgRefreshed",
                "/god/groupLiveRoom/noDisturb", "/god/groupMsg/sendKfTips",
                "/god/groupMsg/sendKfOrder", "/god/groupMsg/toMs", "/god/groupMsg/saveServRec",
                "/god/group/933255", "/god/intercom/getBannerUrl", "/god/suggest/get", "/god/friend/getVGstatus",
                "/god/prod/520678", "/god/group/getPopupUrl",
                "/god/suggest/checkUrl");
        // logs: kept as posted, nothing reads them
        on(r -> {
            if (r.s("txt") == null) return err("-1", "no txt");
            save("log", "lid", r, "txt", "fromApp");
            return ok();
        }, "/god/calc/sendLogActions");
        on(r -> {
            save("share", "shid", r, "mid", "tp", "tid", "fromApp");
            return ok();
        }, "/dtc/share/save");
        on(r -> empty("msgs", "datas"),
                "/god/groupMsg/getGroupMsgMarket", "/god/groupMsg/367995",
                "/god/notifyContent/getExt",
                "/god/func/redeem/getFunc", "/god/intercom/getFunc");
        on(r -> empty("ext"), "/god/groupMsgTemp/537872");
        on(r -> empty("userLabels"), "/god/friend/612231");
        on(r -> empty("catagory"), "/god/group/cata");
        on(r -> empty("groupAds"), "/god/intercom/doorsAdGetQm");
        // the published start ads: pictures (AdData, the link in <name>.txt as "URL <url>" or "GRP <gno>") and videos (NewAdModel)
        on(r -> {
            List<JsonObject> pics = new ArrayList<>();
            List<JsonObject> videos = new ArrayList<>();
            for (java.io.File f : ads()) {
                JsonObject a = new JsonObject();
                String url = base + "/god/ads/file?nm=" + java.net.URLEncoder.encode(f.getName(), java.nio.charset.StandardCharsets.UTF_8);
                if (f.getName().endsWith(".mp4")) {
                    a.addProperty("preloadVideo", url);
                    a.addProperty("effDateLts", String.valueOf(f.lastModified()));
                    a.addProperty("expDateLts", String.valueOf(Long.MAX_VALUE));
                    videos.add(a);
                    continue;
                }
                a.addProperty("img", url);
                a.addProperty("loc", "ALL");
                java.io.File link = new java.io.File(f.getPath().replaceAll("\\.[^.]*$", ".txt"));
                if (link.exists()) {
                    String[] l = new String(read(link), java.nio.charset.StandardCharsets.UTF_8).trim().split("\\s+", 2);
                    a.addProperty("click", l[0]);
                    if (l.length > 1) a.addProperty("url", l[1]);
                }
                pics.add(a);
            }
            return r.path.endsWith("007226") ? listOf("datas", pics) : listOf("groupAds", videos);
        }, "/god/ads/007226", "/god/intercom/defaultOpenAppVideo");
        on(r -> {
            for (java.io.File f : ads()) if (f.getName().equals(r.s("nm"))) return read(f);
            throw new NotFound("no ad " + r.s("nm"));
        }, "/god/ads/file");
        on(r -> {
            JsonObject o = empty("contact", "admins");
            o.add("keys", arr(doors(r)));
            JsonArray videos = groupVideos(r);
            o.add("msgsAfterOpen", videos);
            o.addProperty("isShowAfterOpen", videos.size() > 0 ? "Y" : "N");
            return o;
        }, "/god/intercom/getBuildingInfoQm");
        // the door devices are a stand-in: an open of a door of the group's community is taken, a temporary password is made up
        on(r -> door(r) ? ok() : err("-1", "no such door"), "/god/intercom/openDoor");
        on(r -> {
            if (!door(r)) return err("-1", "no such door");
            JsonObject o = ok();
            String pwd = String.format("%06d", new java.util.Random().nextInt(1000000));
            o.addProperty("pwd", pwd);
            o.addProperty("sms", "门禁临时开门密码：" + pwd);
            return o;
        }, "/god/intercom/genTmpOpenPwd");
        // the platform's service group, named by -Dbackend.serviceGroup, made on first use; the caller joins it
        on(r -> {
            String nm = System.getProperty("backend.serviceGroup");
            if (nm == null) return err("-1", "no such group");
            JsonObject g = null;
            for (JsonObject x : groups.values()) if (x.has("service")) g = x;
            if (g == null) {
                g = newGroup(platform(), "30", new ArrayList<>());
                g.addProperty("service", "Y");
            }
            g.addProperty("nm", nm);
            mem(str(g, "gno")).add(str(needMe(r), "uoid"));
            return groupView(g, r.me);
        }, "/god/friend/getCtGp");
        on(r -> err("-1", "no such code"), "/god/group/269899");
        on(r -> err("-1", "no game here"), "/god/game/goal/shake", "/god/game/goal/shoot", "/god/game/goal/catchBall");
        on(r -> err("-1", "no mini program key"), "/god/groupLiveRoom/getWxAppKey");
    }
}
