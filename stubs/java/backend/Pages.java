// Stand-in for the web pages of the app's own server (index.php?m=ZTM&c=Appwx&a=… and the news share page
// ?g=Wap&m=News&a=get_news_info) that the app opens in its WebViews, as plain HTML.
package backend;

import static backend.World.*;

import java.util.List;
import java.util.Map;

class Pages {

    static class Page {
        String html, redirect;
    }

    private final World w;
    private final Actions actions;

    Pages(World w, Actions actions) {
        this.w = w;
        this.actions = actions;
    }

    Page show(BackendServer.Req r) {
        Page page = new Page();
        String a = r.p("a");
        synchronized (actions) {
            if (r.p("g").equals("Wap")) {
                Map<String, Object> n = find(w.news, "NID", r.p("nid"));
                page.html = n == null ? html("文章", "文章不存在") : html(s(n, "Title"),
                        "<p>" + esc(s(n, "CreateTime")) + "</p>" + s(n, "Content").replace("src=\"/", "src=\"http://" + r.host + "/"));
            } else if (a.equals("createOrder")) {
                createOrder(r, page);
            } else if (a.equals("orderDone")) {
                page.html = html("提交成功", "订单 " + esc(r.p("doid")) + " 已创建，请选择咨询时间。");
            } else if (a.equals("updateSuccess")) {
                page.html = html("修改成功", "订单 " + esc(r.p("doid")) + " 已修改。");
            } else if (a.equals("master")) {
                Map<String, Object> m = w.user(r.p("muid"));
                page.html = m == null ? html("咨询师", "咨询师不存在") : html(name(m), esc(s(m, "Resume")) + "<p>" + esc(s(m, "Summary")) + "</p>");
            } else if (a.equals("share")) {
                Map<String, Object> b = find(w.posts, "BID", r.p("bid"));
                page.html = b == null ? html("分享", "内容不存在") : html(s(b, "Title"), esc(s(b, "Content")));
            } else if (a.equals("menu")) {
                Map<String, Object> u = w.user(r.p("uid"));
                boolean ok = u != null && r.p("token").equals(w.tokens.get(r.p("uid")));
                page.html = !ok ? html("咨询师中心", "请先登录") : isMaster(u)
                        ? html("咨询师中心", esc(name(u)) + "，您已完成 " + w.finished(u) + " 单咨询，当前评分 " + w.score(u) + "。")
                        : html("咨询师入驻", esc(name(u)) + "，如需成为咨询师，请通过意见反馈留下您的资历与联系方式。");
            } else if (w.pages.get(a) instanceof List) {
                List<?> p = (List<?>) w.pages.get(a);
                page.html = html(String.valueOf(p.get(0)), esc(String.valueOf(p.get(1))));
            } else {
                page.html = html("页面", "页面不存在");
            }
        }
        return page;
    }

    /**
     * The order form. Sent (POST, or GET with save=1) it creates the order, or with doid updates it, and
     * redirects to a URL that ends in the 12-character DOID (updates: one that contains "Success").
     */
    private void createOrder(BackendServer.Req r, Page page) {
        Map<String, Object> u = w.user(r.p("uid"));
        String doid = r.p("doid");
        Map<String, Object> o = doid.isEmpty() ? null : find(w.orders, "DOID", doid);
        if (u == null) {
            page.html = html("预约咨询", "请先登录");
            return;
        }
        if (!doid.isEmpty() && (o == null || !s(o, "UID").equals(s(u, "UID")) || i(o, "Status") != 0)) {
            page.html = html("修改订单", "订单不存在或已支付，不能修改");
            return;
        }
        if (r.method.equals("POST") || r.p("save").equals("1")) {
            if (r.p("doname").isEmpty() || r.p("content").isEmpty()) {
                page.html = form(r, o, "请填写姓名和咨询内容");
                return;
            }
            if (o == null) {
                int dpid = num(r.p("dpid"), 1);
                Map<String, Object> m = w.user(r.p("muid"));
                o = actions.newOrder(r, u, isMaster(m) ? s(m, "UID") : "", w.product(dpid) == null ? 1 : dpid);
                page.redirect = url(r.host, "/index.php?m=ZTM&c=Appwx&a=orderDone&doid=" + s(o, "DOID"));
            } else {
                for (String[] k : new String[][]{{"doname", "DOName"}, {"birthday", "Birthday"}, {"birth_address", "Birth_Address"},
                        {"now_address", "Now_Address"}, {"industry", "Industry"}, {"content", "Content"}})
                    o.put(k[1], r.p(k[0]));
                o.put("Sex", num(r.p("sex"), 0));
                o.put("UpdateTime", fmt(now()));
                page.redirect = url(r.host, "/index.php?m=ZTM&c=Appwx&a=updateSuccess&doid=" + s(o, "DOID"));
            }
            return;
        }
        page.html = form(r, o, "");
    }

    private String form(BackendServer.Req r, Map<String, Object> o, String error) {
        StringBuilder action = new StringBuilder("index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + r.p("uid"));
        for (String k : new String[]{"dpid", "muid", "doid"})
            if (!r.p(k).isEmpty()) action.append('&').append(k).append('=').append(r.p(k));
        StringBuilder b = new StringBuilder();
        if (!error.isEmpty()) b.append("<p style=\"color:red\">").append(esc(error)).append("</p>");
        b.append("<form method=\"post\" action=\"").append(esc(action.toString())).append("\">");
        if (r.p("dpid").isEmpty() && o == null) {
            b.append("<p>咨询方式 <select name=\"dpid\">");
            for (Map<String, Object> p : w.products)
                b.append("<option value=\"").append(s(p, "DPID")).append("\">").append(esc(s(p, "DPName"))).append("</option>");
            b.append("</select></p>");
        }
        b.append(field("姓名", "doname", pick(r, o, "doname", "DOName")));
        String sex = pick(r, o, "sex", "Sex");
        b.append("<p>性别 <label><input type=\"radio\" name=\"sex\" value=\"1\"").append(sex.equals("2") ? "" : " checked")
                .append(">男</label> <label><input type=\"radio\" name=\"sex\" value=\"2\"").append(sex.equals("2") ? " checked" : "")
                .append(">女</label></p>");
        b.append(field("出生时间（如 1990-1-1 08:00）", "birthday", pick(r, o, "birthday", "Birthday")));
        b.append(field("出生地", "birth_address", pick(r, o, "birth_address", "Birth_Address")));
        b.append(field("现居地", "now_address", pick(r, o, "now_address", "Now_Address")));
        b.append(field("行业", "industry", pick(r, o, "industry", "Industry")));
        b.append("<p>咨询内容<br><textarea name=\"content\" rows=\"5\" cols=\"30\">").append(esc(pick(r, o, "content", "Content")))
                .append("</textarea></p><p><button type=\"submit\">").append(o == null ? "提交订单" : "保存修改").append("</button></p></form>");
        return html(o == null ? "预约咨询" : "修改订单", b.toString());
    }

    private static String pick(BackendServer.Req r, Map<String, Object> o, String param, String key) {
        return r.has(param) ? r.p(param) : s(o, key);
    }

    private static String field(String label, String name, String value) {
        return "<p>" + label + "<br><input type=\"text\" name=\"" + name + "\" value=\"" + esc(value) + "\"></p>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
