// Stand-in for the app's own backend server: its data, kept in memory from stubs/backend/world.json,
// and the JSON shapes the app parses (API.md §4; keys are the app's model field names).
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class World {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final Map<String, Object> system, settings, pages;
    final List<String> quickReplies, questions;
    final List<Map<String, Object>> users, products, grid, plans, follows, orders, reviews, messages,
            posts, replies, newsTypes, news, newsReviews, credits, feedback = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    private int nextId = 90000;
    private final Random random = new Random();

    @SuppressWarnings("unchecked")
    private World(Map<String, Object> w) {
        system = (Map<String, Object>) w.get("system");
        settings = (Map<String, Object>) w.get("settings");
        pages = (Map<String, Object>) w.get("pages");
        quickReplies = (List<String>) w.get("quick_replies");
        questions = (List<String>) w.get("questions");
        users = list(w, "users");
        products = list(w, "products");
        grid = list(w, "grid");
        plans = list(w, "plans");
        follows = list(w, "follows");
        orders = list(w, "orders");
        reviews = list(w, "reviews");
        messages = list(w, "messages");
        posts = list(w, "posts");
        replies = list(w, "replies");
        newsTypes = list(w, "newstypes");
        news = list(w, "news");
        newsReviews = list(w, "newsreviews");
        credits = list(w, "credits");
    }

    static World load(Path file) throws IOException {
        Map<String, Object> w = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(Files.readString(file), new TypeToken<Map<String, Object>>() {}.getType());
        return new World(w);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> w, String key) {
        Object v = w.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    // ---- values ----

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static int i(Map<String, Object> m, String k) {
        return (int) d(m, k);
    }

    static long l(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        return (long) d(m, k);
    }

    static double d(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Money as the app shows it: "100" or "99.5". */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static Map<String, Object> copy(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, s(from, k));
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (!(v instanceof List)) m.put(k, v = new ArrayList<String>());
        return (List<String>) v;
    }

    String nextId() {
        return String.valueOf(++nextId);
    }

    String newDoid() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder("ZX");
        while (b.length() < 12) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    // ---- time ----

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static String fmt(LocalDateTime t) {
        return TIME.format(t);
    }

    static LocalDateTime time(String s) {
        try {
            return LocalDateTime.parse(s, TIME);
        } catch (RuntimeException e) {
            return now();
        }
    }

    static long epoch(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** "Y-M-D" from the app. */
    static LocalDate appDay(String s) {
        try {
            String[] p = s.trim().split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    /** "Y-M-D HH:MM" from the app. */
    static LocalDateTime appTime(String s) {
        String[] hm = s.trim().contains(" ") ? s.trim().split(" ")[1].split(":") : new String[]{"0", "0"};
        return appDay(s).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
    }

    // ---- look-ups ----

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list)
            if (s(m, key).equalsIgnoreCase(value)) return m;
        return null;
    }

    Map<String, Object> user(String uid) {
        return uid.isEmpty() ? null : find(users, "UID", uid);
    }

    Map<String, Object> product(int dpid) {
        return find(products, "DPID", String.valueOf(dpid));
    }

    static boolean isMaster(Map<String, Object> u) {
        return u != null && i(u, "Utype") == 2;
    }

    static String name(Map<String, Object> u) {
        if (u == null) return "";
        return isMaster(u) && !s(u, "ByName").isEmpty() ? s(u, "ByName") : s(u, "NickName");
    }

    static boolean isVip(Map<String, Object> u) {
        return l(u, "VipEndTime") > epoch(now());
    }

    List<Map<String, Object>> masters() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : users) if (isMaster(u)) out.add(u);
        return out;
    }

    /** The master's own entry for a product (Price, PlanPrice), or null when he doesn't offer it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> offer(Map<String, Object> master, int dpid) {
        Object v = master.get("Products");
        if (v instanceof List)
            for (Map<String, Object> p : (List<Map<String, Object>>) v)
                if (i(p, "DPID") == dpid) return p;
        return null;
    }

    /** Price per hour (per letter for DPID 4) that the client pays; members pay PlanPrice when set. */
    int price(Map<String, Object> master, int dpid, Map<String, Object> client) {
        Map<String, Object> o = master == null ? null : offer(master, dpid);
        if (o == null) return i(product(dpid), "Price");
        return isVip(client) && i(o, "PlanPrice") > 0 ? i(o, "PlanPrice") : i(o, "Price");
    }

    List<Map<String, Object>> reviewsOf(String muid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : reviews) if (s(r, "MUID").equals(muid)) out.add(0, r);
        return out;
    }

    double score(Map<String, Object> master) {
        List<Map<String, Object>> rs = reviewsOf(s(master, "UID"));
        if (rs.isEmpty()) return d(master, "MScore");
        double sum = 0;
        for (Map<String, Object> r : rs) sum += d(r, "Level");
        return Math.round(sum / rs.size() * 10) / 10.0;
    }

    int finished(Map<String, Object> master) {
        int n = i(master, "Torder");
        for (Map<String, Object> o : orders) if (s(o, "MUID").equals(s(master, "UID")) && i(o, "Status") == 3) n++;
        return n;
    }

    int fans(String muid) {
        int n = 0;
        for (Map<String, Object> f : follows) if (s(f, "MUID").equals(muid)) n++;
        return n;
    }

    /** Accepted orders start and end with the clock: 6 → 7 at StartTime, 7 → 8 at EndTime (letters excepted). */
    void advance() {
        LocalDateTime now = now();
        for (Map<String, Object> o : orders) {
            if (i(o, "DPID") == 4) continue;
            int st = i(o, "Status");
            if (st == 6 && !now.isBefore(time(s(o, "StartTime")))) st = 7;
            if (st == 7 && !now.isBefore(time(s(o, "EndTime")))) st = 8;
            o.put("Status", st);
        }
    }

    void addCredit(Map<String, Object> u, int credit, boolean gain, String why) {
        u.put("Credit", i(u, "Credit") + (gain ? credit : -credit));
        credits.add(rec("CID", nextId(), "UID", s(u, "UID"), "Credit", credit, "Description", why,
                "CFunction", 1, "CreateTime", fmt(now()), "Ctype", gain ? 1 : 2));
    }

    /** A page of this server as an absolute URL (the app loads these in a WebView). */
    static String url(String host, String path) {
        return path.startsWith("/") ? "http://" + host + path : path;
    }

    // ---- shapes ----

    static Map<String, Object> userInfo(Map<String, Object> u) {
        return rec("UID", s(u, "UID"), "CellPhone", s(u, "CellPhone"), "Utype", i(u, "Utype"),
                "NickName", name(u), "PhotoURL", s(u, "PhotoURL"));
    }

    Map<String, Object> masterItem(Map<String, Object> m, int dpid) {
        Map<String, Object> out = copy(m, "UID", "GPSmap", "PhotoURL", "Resume", "IsVerify", "Rank", "ByName", "age",
                "IsUrgency", "City");
        int price = Integer.MAX_VALUE;
        if (dpid > 0) price = i(offer(m, dpid), "Price");
        else for (Map<String, Object> p : products) if (offer(m, i(p, "DPID")) != null) price = Math.min(price, i(offer(m, i(p, "DPID")), "Price"));
        out.put("Title", s(m, "Resume"));
        out.put("Price", price == Integer.MAX_VALUE ? "" : String.valueOf(price));
        out.put("MScore", String.valueOf(score(m)));
        out.put("Torder", String.valueOf(finished(m)));
        if (s(m, "IsUrgency").isEmpty()) out.put("IsUrgency", "0");
        return out;
    }

    Map<String, Object> productItem(Map<String, Object> p, Map<String, Object> master, Map<String, Object> client) {
        Map<String, Object> out = copy(p, "DPID", "ImageURL", "DPName", "Resume", "Summary");
        int dpid = i(p, "DPID");
        Map<String, Object> o = master == null ? null : offer(master, dpid);
        int count = 0;
        for (Map<String, Object> ord : orders)
            if (i(ord, "DPID") == dpid && (master == null || s(ord, "MUID").equals(s(master, "UID")))) count++;
        out.putAll(rec("Status", 1, "IsFeature", 0, "SortValue", dpid, "OrderCount", count,
                "MUID", master == null ? "" : s(master, "UID"), "PScore", master == null ? 0 : score(master), "Discount", 1,
                "IsUrgency", master == null ? "0" : s(master, "IsUrgency"),
                "Price", o == null ? i(p, "Price") : i(o, "Price"), "PlanPrice", o == null ? 0 : i(o, "PlanPrice")));
        return out;
    }

    Map<String, Object> review(Map<String, Object> r) {
        Map<String, Object> out = copy(r, "MUID", "DOID", "UID", "DRID", "Tag", "Content", "PhotosURL", "CreateTime");
        out.putAll(rec("Level", d(r, "Level"), "Status", 1, "Manner", i(r, "Manner"), "Respond", i(r, "Respond"),
                "Precision", i(r, "Precision"), "NickName", name(user(s(r, "UID")))));
        return out;
    }

    /** OrderListItem as the viewer sees it: ByName/PhotoURL are the other side, Utype is the viewer's. */
    Map<String, Object> orderItem(Map<String, Object> o, Map<String, Object> viewer) {
        Map<String, Object> master = user(s(o, "MUID")), client = user(s(o, "UID"));
        Map<String, Object> other = isMaster(viewer) && s(viewer, "UID").equals(s(o, "MUID")) ? client : master;
        Map<String, Object> p = product(i(o, "DPID"));
        Map<String, Object> out = copy(o, "DOID", "UID", "MUID", "DOName", "Birth_Address", "Now_Address", "Industry",
                "Birthday", "CreateTime", "UpdateTime", "StartTime", "EndTime", "IsShare");
        out.putAll(rec("DPID", i(o, "DPID"), "DPName", s(p, "DPName"), "ImageURL", s(p, "ImageURL"),
                "ByName", other == null ? "待匹配咨询师" : name(other),
                "PhotoURL", other == null ? "/images/default_avatar.png" : s(other, "PhotoURL"),
                "Resume", s(master, "Resume"), "MScore", master == null ? "0" : String.valueOf(score(master)),
                "Torder", master == null ? "0" : String.valueOf(finished(master)), "Utype", i(viewer, "Utype"),
                "Sex", i(o, "Sex"), "DTID", Math.max(1, i(o, "DTID")), "PayWay", i(o, "PayWay"),
                "QTID", List.of(s(p, "DPName")), "Discount", 1, "Status", i(o, "Status"), "SortValue", 0, "IsOpen", 0,
                "Scale", 0, "SendEmail", 0, "NeedPlan", 0, "RenewStatus", i(o, "RenewStatus"),
                "timeLength", i(o, "timeLength"), "Amount", i(o, "Amount")));
        if (s(o, "IsShare").isEmpty()) out.put("IsShare", "0");
        return out;
    }

    Map<String, Object> chatItem(Map<String, Object> f, String host) {
        Map<String, Object> u = user(s(f, "UID"));
        Map<String, Object> out = copy(f, "DOFID", "DOID", "UID", "Content", "ImagesURL", "CreateTime");
        out.putAll(rec("IsMaster", i(f, "IsMaster"), "IsPrimary", i(f, "IsPrimary"), "NickName", name(u),
                "PhotoURL", url(host, s(u, "PhotoURL"))));
        return out;
    }

    /** One forum post as every list reads it (MasterSayBean.List1, FriendCollectionListItem, IndexBean.List1). */
    Map<String, Object> postItem(Map<String, Object> b) {
        Map<String, Object> u = user(s(b, "UID"));
        Map<String, Object> out = copy(b, "BID", "UID", "Title", "Content", "CreateTime", "ImagesURL", "ImagesURL2",
                "ImagesURL3", "Birthday", "Birth_Address", "DOID", "MUID");
        List<String> imgs = images(b), likers = new ArrayList<>();
        for (String uid : strings(b, "Likes")) likers.add(s(user(uid), "PhotoURL"));
        out.putAll(rec("SID", s(b, "BID"), "NickName", name(u), "PhotoURL", s(u, "PhotoURL"), "ShareImg", imgs,
                "SharePhoto", likers, "ShareLike", String.valueOf(likers.size()), "ShareContent", s(b, "Content"),
                "DPName", s(product(i(b, "DPID")), "DPName"), "Amount", s(b, "Btype").equals("1") ? s(b, "Credit") : s(b, "Amount"),
                "ReadCount", i(b, "ReadCount"), "ReplyNum", replyCount(s(b, "BID")), "Type", 0,
                "DTID", i(b, "DTID"), "Credit", i(b, "Credit"), "Sex", i(b, "Sex"), "Btype", i(b, "Btype")));
        return out;
    }

    static List<String> images(Map<String, Object> b) {
        List<String> out = new ArrayList<>();
        for (String k : new String[]{"ImagesURL", "ImagesURL2", "ImagesURL3"}) if (!s(b, k).isEmpty()) out.add(s(b, k));
        return out;
    }

    int replyCount(String bid) {
        int n = 0;
        for (Map<String, Object> r : replies) if (s(r, "BID").equals(bid)) n++;
        return n;
    }

    Map<String, Object> replyItem(Map<String, Object> r) {
        Map<String, Object> u = user(s(r, "UID"));
        Map<String, Object> out = copy(r, "FBID", "BID", "UID", "Content", "CreateTime", "ReContent", "ReplyTime", "PID",
                "ReplyType", "ImagesURL");
        out.putAll(rec("Grade", 2, "Credit", 0, "IsSelected", i(r, "IsSelected"), "LikeNum", strings(r, "Likes").size(),
                "NickName", name(u), "PhotoURL", s(u, "PhotoURL"), "ReplyName", name(user(s(r, "RUID"))), "Utype", i(u, "Utype")));
        return out;
    }

    /** ShaiDanDetailsBean of a post (a 晒单 or a master-say post). */
    Map<String, Object> shareDetail(Map<String, Object> b, String viewer, String host) {
        Map<String, Object> item = postItem(b), master = user(s(b, "MUID"));
        List<String> imgs = images(b);
        Map<String, Object> out = copy(item, "DOID", "Amount", "CreateTime", "ShareContent", "ShareLike", "NickName",
                "PhotoURL", "DPName", "Title", "MUID");
        out.putAll(rec("Share_Title", s(b, "Title"), "Share_URL", url(host, "/index.php?m=ZTM&c=Appwx&a=share&bid=" + s(b, "BID")),
                "Share_Description", cut(s(b, "Content"), 60),
                "Share_IMG", url(host, imgs.isEmpty() ? s(user(s(b, "UID")), "PhotoURL") : imgs.get(0)),
                "ShareImg", imgs, "SharePhoto", item.get("SharePhoto"), "ByName", name(master),
                "MasterPhoto", s(master, "PhotoURL"), "Resume", s(master, "Resume"),
                "MScore", master == null ? "0" : String.valueOf(score(master)),
                "Torder", master == null ? "0" : String.valueOf(finished(master)), "DPID", s(b, "DPID"),
                "Like", strings(b, "Likes").contains(viewer) ? "1" : "0", "Subject", s(b, "Title")));
        return out;
    }

    static String cut(String s, int n) {
        s = s.replaceAll("<[^>]*>", "");
        return s.length() > n ? s.substring(0, n) : s;
    }

    Map<String, Object> newsItem(Map<String, Object> n) {
        Map<String, Object> out = copy(n, "NID", "Title", "ImageURL", "CreateTime");
        out.putAll(rec("ReadCount", i(n, "ReadCount"), "ReviewNum", newsReviewsOf(s(n, "NID")).size(),
                "LikeNum", strings(n, "Likes").size(), "FavoutNum", 0));
        return out;
    }

    List<Map<String, Object>> newsReviewsOf(String nid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : newsReviews) if (s(r, "NID").equals(nid)) out.add(0, r);
        return out;
    }

    Map<String, Object> scoreItem(Map<String, Object> c) {
        Map<String, Object> out = copy(c, "CID", "UID", "Description", "CreateTime");
        out.putAll(rec("Credit", i(c, "Credit"), "CFunction", i(c, "CFunction"), "Ctype", i(c, "Ctype")));
        return out;
    }

    /**
     * Whether the order is in the user's order tab of that status: "" all, "-1" unpaid, "1" paid (to accept),
     * "6" in progress, "8" to finish (masters) or to review (clients: finished, 3 or 8, and not reviewed yet).
     * Clients don't see the orders they hid.
     */
    boolean inTab(Map<String, Object> o, Map<String, Object> u, String status) {
        boolean master = isMaster(u);
        if (!s(o, master ? "MUID" : "UID").equals(s(u, "UID")) || (!master && i(o, "Hidden") == 1)) return false;
        int st = i(o, "Status");
        switch (status) {
            case "": return true;
            case "-1": return st == 0;
            case "1": return st == 1;
            case "6": return st == 6 || st == 7;
            case "8": return master ? st == 8 : (st == 3 || st == 8) && find(reviews, "DOID", s(o, "DOID")) == null;
            default: return false;
        }
    }

    /** Order counts behind the tab dots: [accept, chat, review] (master tabs 0-2, client tabs 1-3). */
    int[] orderCounts(Map<String, Object> u) {
        String[] tabs = {isMaster(u) ? "1" : "-1", "6", "8"};
        int[] c = new int[tabs.length];
        for (Map<String, Object> o : orders)
            for (int k = 0; k < tabs.length; k++) if (inTab(o, u, tabs[k])) c[k]++;
        return c;
    }
}
