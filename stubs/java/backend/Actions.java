// Stand-in for the app's own backend server: the Api actions (index.php?m=Api&c=Ztm&a=…) of API.md §2
// and the Pingpp charge, each answering the envelope {result, msg, data} the app parses.
package backend;

import static backend.World.*;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers one Api action per call: call stores the request, clears the caller and sets the message
 * to "ok" in fields that every action and helper then reads, so it is synchronized and those
 * helpers only work inside it. When the request carries a token, the caller becomes the user whose
 * uid maps to that exact non-empty token; otherwise it fails with code -2, except for a visitor
 * with an empty uid on an action in OPEN. act picks the action by name and returns its data, which
 * call wraps as {result 1, msg, data}; get_bbs_question builds its own envelope and is returned as
 * it is. Any Fail thrown on the way becomes an envelope with its code, its message and empty data,
 * and need() is how an action demands a logged-in caller. charge works apart from that state,
 * reading the JSON body and answering an unpaid charge record.
 */
class Actions {

    /** Thrown by an action to answer result 0 (or another code) with its message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(0, msg);
        }
    }

    /** Actions that send uid+token but also serve a visitor who isn't logged in. */
    private static final Set<String> OPEN = Set.of("get_master_info", "get_bbs_info");

    private final World w;
    private BackendServer.Req r;
    private Map<String, Object> me;
    private String msg;

    Actions(World w) {
        this.w = w;
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> call(String a, BackendServer.Req req) {
        r = req;
        me = null;
        msg = "ok";
        w.advance();
        try {
            if (r.has("token")) {
                Map<String, Object> u = w.user(r.p("uid"));
                boolean valid = u != null && !r.p("token").isEmpty() && r.p("token").equals(w.tokens.get(r.p("uid")));
                if (valid) me = u;
                else if (!(r.p("uid").isEmpty() && OPEN.contains(a)))
                    throw new Fail(-2, r.p("uid").isEmpty() ? "请先登录" : "登录已过期，请重新登录");
            }
            Object data = act(a);
            if (a.equals("get_bbs_question")) return (Map<String, Object>) data;
            return BackendServer.envelope(1, msg, data);
        } catch (Fail f) {
            return BackendServer.envelope(f.code, f.getMessage(), "");
        }
    }

    private Map<String, Object> need() {
        if (me == null) throw new Fail(-2, "请先登录");
        return me;
    }

    private Object act(String a) {
        switch (a) {
            // ---- account ----
            case "login": {
                Map<String, Object> u = find(w.users, "CellPhone", r.p("cellphone"));
                if (r.p("cellphone").isEmpty() || u == null || s(u, "Password").isEmpty()
                        || !s(u, "Password").equalsIgnoreCase(r.p("password"))) throw new Fail("手机号或密码错误");
                String token = w.newToken();
                w.tokens.put(s(u, "UID"), token);
                u.put("LoginNum", i(u, "LoginNum") + 1);
                u.put("LastTime", fmt(now()));
                return rec("token", token, "list", userInfo(u));
            }
            case "register": {
                String phone = r.p("cellphone");
                if (phone.isEmpty() || r.p("password").isEmpty()) throw new Fail("请填写手机号和密码");
                if (find(w.users, "CellPhone", phone) != null) throw new Fail("该手机号已注册");
                String uid = w.nextId();
                Map<String, Object> u = rec("UID", uid, "CellPhone", phone, "Password", r.p("password"), "Utype", 1,
                        "NickName", r.p("nickname").isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : r.p("nickname"),
                        "PhotoURL", "/images/default_avatar.png", "Sex", 0, "Birthday", "", "Balance", 0, "Credit", 0,
                        "VipEndTime", 0, "Channel", r.p("channel"), "CreateTime", fmt(now()), "LoginNum", 1, "LastTime", fmt(now()));
                w.users.add(u);
                int credit = num(s(w.settings, "RegCredit"), 0);
                if (credit > 0) w.addCredit(u, credit, true, "注册奖励");
                String token = w.newToken();
                w.tokens.put(uid, token);
                Map<String, Object> out = userInfo(u);
                out.putAll(rec("AddCredit", String.valueOf(credit), "ShareCredit", s(w.settings, "ShareCredit"),
                        "Alert", s(w.settings, "RegAlert"), "token", token));
                return out;
            }
            case "password_edit_by_cellphone": {
                Map<String, Object> u = find(w.users, "CellPhone", r.p("cellphone"));
                if (r.p("cellphone").isEmpty() || u == null) throw new Fail("该手机号未注册");
                if (r.p("password").isEmpty()) throw new Fail("请填写用户密码");
                u.put("Password", r.p("password"));
                w.tokens.remove(s(u, "UID"));
                msg = "修改成功";
                return rec();
            }
            case "password_edit": {
                if (!s(need(), "Password").equalsIgnoreCase(r.p("oldpwd"))) throw new Fail("原密码错误");
                if (r.p("password").isEmpty()) throw new Fail("请填写新密码");
                me.put("Password", r.p("password"));
                return "";
            }
            case "get_user_info":
                return profile(need());
            case "photourl_edit": {
                String photo = r.files.get("photourl");
                if (photo == null) throw new Fail("请选择头像");
                need().put("PhotoURL", photo);
                return photo;
            }
            case "sex_edit":
                need().put("Sex", num(r.p("sex"), 0));
                return "";
            case "birthday_edit":
                need().put("Birthday", r.p("birthday"));
                return "";
            case "nickname_edit":
                if (r.p("nickname").isEmpty()) throw new Fail("昵称不能为空");
                need().put("NickName", r.p("nickname"));
                return "";
            case "truename_edit":
                need().put("TrueName", r.p("truename"));
                return "";
            case "birth_referer_edit":
                need();
                if (!r.p("birthday").isEmpty()) me.put("Birthday", r.p("birthday"));
                if (!r.p("sex").isEmpty()) me.put("Sex", num(r.p("sex"), 0));
                if (!r.p("referer").isEmpty()) me.put("Referer", r.p("referer"));
                if (!r.p("content").isEmpty()) me.put("Content", r.p("content"));
                if (!r.p("birth_address").isEmpty()) me.put("Birth_Address", r.p("birth_address"));
                if (!r.p("now_address").isEmpty()) me.put("Now_Address", r.p("now_address"));
                if (!r.p("industry").isEmpty()) me.put("Industry", r.p("industry"));
                return "";
            case "edit_user_info": {
                String[] keys = {null, "Degree", "Marriage", "IsCounsel", "IsLx", "QQ", "WeixinCode", "WeixinName", "Job", "Area", "City", "Referer"};
                int act = num(r.p("act"), 0);
                if (act < 1 || act >= keys.length) throw new Fail("参数错误");
                need();
                if ((act == 3 || act == 11) && !s(me, keys[act]).isEmpty()) throw new Fail("该项已设置，不能修改");
                me.put(keys[act], r.p("content"));
                if (act == 7) me.put("Email", r.p("content"));
                return "";
            }
            case "get_user_nickname_photo": {
                if (r.p("uid").equals("admin"))
                    return rec("UID", "admin", "CellPhone", "", "Utype", 99, "NickName", "在线客服", "PhotoURL", "/images/admin.png");
                Map<String, Object> u = w.user(r.p("uid"));
                if (u == null) throw new Fail("用户不存在");
                return userInfo(u);
            }
            case "get_user_vip": {
                need();
                return rec("IsVip", isVip(me) ? "1" : "0", "VipEndTime", String.valueOf(l(me, "VipEndTime")),
                        "Balance", money(d(me, "Balance")), "Description", isVip(me) ? "会员有效" : "尚未开通会员");
            }
            case "get_user_order_home":
                return personCenter(need(), w.user(r.p("duid")));
            case "get_system_set":
                return systemSet(w.user(r.p("uid")));
            case "share_success": {
                int credit = num(s(w.settings, "ShareCredit"), 0);
                if (me != null && credit > 0) w.addCredit(me, credit, true, "分享奖励");
                return "";
            }
            case "message_add":
                if (r.p("content").isEmpty()) throw new Fail("反馈意见内容为空");
                w.feedback.add(rec("UID", s(need(), "UID"), "Content", r.p("content"), "Mtype", r.p("mtype"), "CreateTime", fmt(now())));
                return "";

            // ---- balance, credits, membership ----
            case "balance_buy_credit": {
                int money = num(r.p("money"), 0);
                if (money <= 0) throw new Fail("请选择金额");
                pay(need(), money);
                int credit = money * num(s(w.settings, "CreditPerYuan"), 10);
                w.addCredit(me, credit, true, "余额购买积分");
                msg = "购买成功，获得" + credit + "积分";
                return "";
            }
            case "get_credit_list_by_uid": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : w.credits) if (s(c, "UID").equals(s(need(), "UID"))) list.add(0, w.scoreItem(c));
                Map<String, Object> out = page(list);
                out.put("url", url(r.host, "/index.php?m=ZTM&c=Appwx&a=credit"));
                return out;
            }
            case "member_card":
                buyVip(need(), num(r.p("type"), 0));
                msg = "购买会员成功";
                return "";

            // ---- masters ----
            case "get_master_list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : w.masters()) list.add(w.masterItem(m, 0));
                return page(list);
            }
            case "get_master_list_by_dpid":
                return mastersOf(num(r.p("dpid"), 0));
            case "get_urgency_master_list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : w.masters()) if (s(m, "IsUrgency").equals("1")) list.add(w.masterItem(m, 0));
                return page(list);
            }
            case "match_master":
                return mastersOf(i(order(true), "DPID"));
            case "set_master_info": {
                if (!isMaster(need())) throw new Fail("只有咨询师可以设置");
                if (r.p("act").equals("2")) me.put("IsUrgency", r.p("txt").equals("1") ? "1" : "0");
                return "";
            }
            case "get_master_info":
                return masterDetail(master(r.p("muid")));
            case "user_to_master_add":
            case "user_to_master_cancel": {
                Map<String, Object> m = master(r.p("muid"));
                w.follows.removeIf(f -> s(f, "UID").equals(s(need(), "UID")) && s(f, "MUID").equals(s(m, "UID")));
                if (a.equals("user_to_master_add")) w.follows.add(rec("UID", s(me, "UID"), "MUID", s(m, "UID")));
                return String.valueOf(w.fans(s(m, "UID")));
            }
            case "get_reviews_list_by_muid": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> rv : w.reviewsOf(r.p("muid"))) list.add(w.review(rv));
                return page(list);
            }
            case "get_products_list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> p : w.products) list.add(w.productItem(p, null, null));
                return list;
            }
            case "get_master_calendar":
                return calendar(master(r.p("muid")));
            case "get_master_time_bucket": {
                Map<String, Object> m = master(r.p("muid"));
                List<Object> busy = new ArrayList<>();
                for (Map<String, Object> o : w.orders)
                    if (s(o, "MUID").equals(s(m, "UID")) && busy(o))
                        busy.add(rec("DOID", s(o, "DOID"), "StartTime", s(o, "StartTime"), "EndTime", s(o, "EndTime")));
                return rec("list", busy);
            }
            case "get_master_order_finance":
                return finance(need());

            // ---- orders ----
            case "orders_add": {
                Map<String, Object> m = master(r.p("muid"));
                Map<String, Object> o = newOrder(r, need(), s(m, "UID"), num(r.p("dpid"), 1));
                LocalDateTime start = now();
                int minutes = i(o, "DPID") == 4 ? 0 : 60;
                setTimes(o, start, i(o, "DPID") == 4 ? start.plusDays(3) : start.plusMinutes(minutes), minutes);
                o.put("Amount", w.price(m, i(o, "DPID"), me));
                return orderResult(o, i(o, "Amount"), s(o, "EndTime"));
            }
            case "edit_order_master":
                return editOrder();
            case "orders_balance_pay": {
                String type = r.p("type");
                if (type.equals("HY")) {
                    buyVip(need(), num(r.p("doid"), 0));
                    msg = "购买会员成功";
                    return "";
                }
                Map<String, Object> o = order(true);
                if (type.equals("XF")) {
                    int minutes = i(o, "RenewMinutes");
                    if (minutes <= 0) throw new Fail("没有待支付的续时");
                    pay(me, i(o, "RenewAmount"));
                    LocalDateTime end = time(s(o, "EndTime"));
                    if (i(o, "Status") == 8 && end.isBefore(now())) end = now();
                    o.put("EndTime", fmt(end.plusMinutes(minutes)));
                    o.put("timeLength", i(o, "timeLength") + minutes / 30);
                    o.put("Amount", i(o, "Amount") + i(o, "RenewAmount"));
                    o.put("RenewStatus", 1);
                    o.put("RenewMinutes", 0);
                    o.put("RenewAmount", 0);
                    if (i(o, "Status") == 8) o.put("Status", 7);
                } else {
                    if (i(o, "Status") != 0) throw new Fail("订单已支付");
                    if (i(o, "Amount") <= 0) throw new Fail("请先选择咨询时间");
                    pay(me, i(o, "Amount"));
                    o.put("Status", 1);
                    o.put("PayWay", 1);
                }
                o.put("UpdateTime", fmt(now()));
                msg = "支付成功";
                return "";
            }
            case "order_renew": {
                Map<String, Object> o = order(true);
                if (i(o, "DPID") == 4 || (i(o, "Status") != 7 && i(o, "Status") != 8)) throw new Fail("当前订单不能续时");
                int minutes = minutes(r.p("time"), 30);
                int amount = (int) Math.round(w.price(w.user(s(o, "MUID")), i(o, "DPID"), me) * minutes / 60.0);
                o.put("RenewMinutes", minutes);
                o.put("RenewAmount", amount);
                LocalDateTime end = time(s(o, "EndTime"));
                if (end.isBefore(now())) end = now();
                return orderResult(o, amount, fmt(end.plusMinutes(minutes)));
            }
            case "master_confirm_order": {
                Map<String, Object> o = order(false);
                if (!s(o, "MUID").equals(s(me, "UID"))) throw new Fail("这不是您的订单");
                if (i(o, "Status") != 1) throw new Fail("订单状态已改变");
                if (r.p("act").equals("1")) o.put("Status", i(o, "DPID") == 4 ? 7 : 6);
                else refundAndClose(o);
                o.put("UpdateTime", fmt(now()));
                w.advance();
                return "";
            }
            case "set_cancel_order": {
                Map<String, Object> o = order(true);
                int st = i(o, "Status");
                if (st != 0 && st != 1 && st != 6) throw new Fail("当前状态不能取消订单");
                refundAndClose(o);
                return "";
            }
            case "order_action": {
                Map<String, Object> o = order(true);
                if (r.p("act").equals("hidden")) o.put("Hidden", 1);
                return "";
            }
            case "get_orders_list_by_uid":
                return orderList(need(), r.p("status"));
            case "get_orders_info": {
                Map<String, Object> o = order(false);
                Map<String, Object> rv = find(w.reviews, "DOID", s(o, "DOID"));
                Map<String, Object> out = rec("imagesURL", s(o, "ImagesURL"), "info", w.orderItem(o, me),
                        "reviews", rv == null ? null : w.review(rv), "content", s(o, "Content"), "reply", s(o, "Reply"),
                        "plan", "", "balance", d(me, "Balance"),
                        "editTimeMsg", "修改预约时间后需要咨询师重新确认，确定修改吗？",
                        "cancelMsg", "取消订单后，已支付的费用将退回您的余额，确定取消吗？");
                return out;
            }
            case "orders_follow_add": {
                Map<String, Object> o = order(false);
                boolean isMaster = s(o, "MUID").equals(s(me, "UID"));
                if (r.p("isprimary").equals("1")) {
                    if (!isMaster) throw new Fail("只有咨询师可以回复站内信");
                    if (r.p("content").isEmpty()) throw new Fail("站内信内容不可为空");
                    o.put("Mail", r.p("content"));
                    if (i(o, "Status") == 7) o.put("Status", 8);
                } else if (r.p("content").isEmpty() && !r.files.containsKey("imagesurl")) {
                    throw new Fail("文字内容不能为空");
                }
                w.messages.add(rec("DOFID", w.nextId(), "DOID", s(o, "DOID"), "UID", s(me, "UID"), "Content", r.p("content"),
                        "ImagesURL", r.files.getOrDefault("imagesurl", ""), "CreateTime", fmt(now()),
                        "IsMaster", isMaster ? 1 : 0, "IsPrimary", r.p("isprimary").equals("1") ? 1 : 0, "Read", 0));
                o.put("UpdateTime", fmt(now()));
                return "";
            }
            case "get_orders_follow_list_by_doid": {
                Map<String, Object> o = order(false);
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> f : w.messages) if (s(f, "DOID").equals(s(o, "DOID"))) all.add(f);
                int size = pageSize(), p = Math.max(1, num(r.p("p"), 1));
                int to = Math.max(0, all.size() - (p - 1) * size), from = Math.max(0, to - size);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> f : all.subList(from, to)) {
                    // what the other side sent is read once it is fetched
                    if (!s(f, "UID").equals(s(me, "UID"))) f.put("Read", 1);
                    list.add(w.chatItem(f, r.host));
                }
                int st = i(o, "Status");
                return rec("list", list, "pages", Math.max(1, (all.size() + size - 1) / size),
                        "count", all.size(), "Utype", i(me, "Utype"),
                        "Status", st == -1 || st == 3 || st == 4 || st == 5 ? "1" : "0",
                        "Alert", "咨询时间：" + s(o, "StartTime") + " 至 " + s(o, "EndTime"));
            }
            case "get_order_mail": {
                Map<String, Object> o = order(false);
                return rec("Content", s(o, "Mail"), "NeedReply", i(o, "Status") == 7 && s(o, "Mail").isEmpty() ? "1" : "0");
            }
            case "master_add_order_report": {
                Map<String, Object> o = order(false);
                if (!s(o, "MUID").equals(s(me, "UID"))) throw new Fail("只有咨询师可以提交报告");
                if (r.p("content").isEmpty()) throw new Fail("报告内容不可为空");
                if (i(o, "Status") != 7 && i(o, "Status") != 8) throw new Fail("当前订单不能提交报告");
                o.put("Report", r.p("content"));
                o.put("Reply", r.p("content"));
                o.put("Status", 3);
                o.put("UpdateTime", fmt(now()));
                return "";
            }
            case "get_user_order_report": {
                Map<String, Object> o = order(false);
                return s(o, "Report").isEmpty() ? "咨询师尚未提交报告" : s(o, "Report");
            }
            case "reviews_add": {
                Map<String, Object> o = order(true);
                if (i(o, "Status") != 3 && i(o, "Status") != 8) throw new Fail("订单完成后才能评价");
                if (find(w.reviews, "DOID", s(o, "DOID")) != null) throw new Fail("您已评价过该订单");
                int level = Math.max(1, Math.min(5, num(r.p("level"), 5)));
                w.reviews.add(rec("DRID", w.nextId(), "MUID", s(o, "MUID"), "DOID", s(o, "DOID"), "UID", s(me, "UID"),
                        "Level", level, "Manner", level, "Respond", num(r.p("respond"), 5), "Precision", num(r.p("precision"), 5),
                        "Tag", "", "Content", r.p("content"), "CreateTime", fmt(now())));
                return "";
            }
            case "check_user_chat":
                return checkChat(need(), r.p("muid"));
            case "get_message_list_by_uid":
                return messageList(need());

            // ---- forum ----
            case "get_bbs_list":
            case "get_bbs_list_by_uid": {
                boolean mine = a.equals("get_bbs_list_by_uid");
                if (mine) need();
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : w.posts) {
                    if (mine ? !s(b, "UID").equals(s(me, "UID")) : i(b, "Btype") == 2) continue;
                    if (!mine && !r.p("type").isEmpty() && i(b, "Btype") != num(r.p("type"), -1)) continue;
                    if (!r.p("dtid").isEmpty() && i(b, "DTID") != num(r.p("dtid"), -1)) continue;
                    list.add(0, w.postItem(b));
                }
                return page(list);
            }
            case "get_bbs_info": {
                Map<String, Object> b = post(r.p("bid"));
                b.put("ReadCount", i(b, "ReadCount") + 1);
                Map<String, Object> item = w.postItem(b);
                Map<String, Object> info = copy(b, "BID", "UID", "DPID", "DTID", "Content", "ImagesURL", "CreateTime",
                        "Title", "Birth_Address", "Now_Address", "DOName", "Birthday");
                info.putAll(rec("UpdateTime", s(b, "CreateTime"), "Credit", i(b, "Credit"), "Status", 1, "Btype", i(b, "Btype"),
                        "SortValue", 0, "IsTop", 0, "ReadCount", i(b, "ReadCount"), "ReplyNum", item.get("ReplyNum"),
                        "NickName", item.get("NickName"), "PhotoURL", item.get("PhotoURL"), "ImagesList", images(b),
                        "Master", b.get("Master") instanceof List ? b.get("Master") : List.of(), "Sex", i(b, "Sex")));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> top : w.replies) {
                    if (!s(top, "BID").equals(s(b, "BID")) || !s(top, "ReplyType").equals("1")) continue;
                    list.add(w.replyItem(top));
                    for (Map<String, Object> sub : w.replies)
                        if (s(sub, "PID").equals(s(top, "FBID")) && !sub.equals(top)) list.add(w.replyItem(sub));
                }
                return rec("info", info, "list", list, "pages", 1, "count", list.size());
            }
            case "bbs_add":
                return addPost(need());
            case "bbs_del": {
                Map<String, Object> b = post(r.p("bid"));
                if (!s(b, "UID").equals(s(need(), "UID"))) throw new Fail("只能删除自己的帖子");
                w.posts.remove(b);
                w.replies.removeIf(x -> s(x, "BID").equals(s(b, "BID")));
                return "";
            }
            case "bbs_reply_add": {
                Map<String, Object> b = post(r.p("bid"));
                need();
                String image = r.files.getOrDefault("imagesurl", "");
                if (r.p("content").isEmpty() && image.isEmpty()) throw new Fail("请输入回复内容");
                String fbid = w.nextId(), pid = r.p("pid");
                if (!pid.isEmpty() && find(w.replies, "FBID", pid) == null) throw new Fail("回复的楼层不存在");
                w.replies.add(rec("FBID", fbid, "BID", s(b, "BID"), "UID", s(me, "UID"), "PID", pid.isEmpty() ? fbid : pid,
                        "ReplyType", pid.isEmpty() ? "1" : "2", "Content", r.p("content"), "ImagesURL", image,
                        "CreateTime", fmt(now()), "IsSelected", 0, "ReContent", "", "ReplyTime", "",
                        "RUID", pid.isEmpty() ? "" : r.p("ruid"), "Likes", new ArrayList<String>()));
                return "";
            }
            case "bbs_reply_reply": {
                Map<String, Object> b = post(r.p("bid")), fb = reply(r.p("fbid"));
                if (!s(b, "UID").equals(s(need(), "UID"))) throw new Fail("只有楼主可以回复");
                if (r.p("content").isEmpty()) throw new Fail("请输入回复内容");
                fb.put("ReContent", r.p("content"));
                fb.put("ReplyTime", fmt(now()));
                return "";
            }
            case "bbs_status_edit": {
                Map<String, Object> b = post(r.p("bid")), fb = reply(r.p("fbid"));
                if (!s(b, "UID").equals(s(need(), "UID"))) throw new Fail("只有楼主可以采纳答案");
                for (Map<String, Object> x : w.replies)
                    if (s(x, "BID").equals(s(b, "BID")) && i(x, "IsSelected") == 1) throw new Fail("已经采纳过最佳答案");
                fb.put("IsSelected", 1);
                Map<String, Object> winner = w.user(s(fb, "UID"));
                if (winner != null && i(b, "Credit") > 0) w.addCredit(winner, i(b, "Credit"), true, "最佳答案奖励");
                return "";
            }
            case "set_bbs_reply_likenum":
                like(reply(r.p("fbid")));
                return "";
            case "get_bbs_question": {
                need();
                int credit = i(me, "Credit");
                List<Object> ms = new ArrayList<>();
                for (Map<String, Object> m : w.masters()) ms.add(rec("UID", s(m, "UID"), "ByName", name(m)));
                Map<String, Object> out = BackendServer.envelope(1, credit < 100 ? "您的积分不足100分（当前" + credit + "分），暂不能发帖"
                        : "当前积分" + credit + "分", credit < 100 ? List.of() : w.questions);
                out.put("master", ms);
                return out;
            }

            // ---- 晒单 and shares ----
            case "index":
                return index();
            case "get_orders_share_list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : w.posts) if (i(b, "Btype") == 2) list.add(0, w.postItem(b));
                return page(list);
            }
            case "get_orders_share_info":
                return w.shareDetail(share(r.p("doid")), r.p("uid"), r.host);
            case "get_bbs_share_info":
                return w.shareDetail(post(r.p("sid")), r.p("uid"), r.host);
            case "set_divine_share_likenum":
                need();
                like(share(r.p("doid")));
                return "";
            case "set_bbs_share_likenum":
                need();
                like(post(r.p("sid")));
                return "";
            case "orders_share_add": {
                Map<String, Object> o = order(true);
                if (i(o, "Status") != 3 && i(o, "Status") != 8) throw new Fail("订单完成后才能晒单");
                if (r.p("content").isEmpty()) throw new Fail("晒单内容不能为空");
                o.put("IsShare", "1");
                Map<String, Object> b = rec("BID", w.nextId(), "UID", s(me, "UID"), "Btype", 2, "DOID", s(o, "DOID"),
                        "MUID", s(o, "MUID"), "DPID", i(o, "DPID"), "Amount", i(o, "Amount"),
                        "Title", s(w.product(i(o, "DPID")), "DPName") + "晒单", "Content", r.p("content"),
                        "CreateTime", fmt(now()), "ReadCount", 0, "Likes", new ArrayList<String>());
                b.putAll(uploads());
                w.posts.add(b);
                return "";
            }

            // ---- news ----
            case "news_index": {
                List<Object> list = new ArrayList<>(), featured = new ArrayList<>();
                for (Map<String, Object> n : w.news) {
                    list.add(0, w.newsItem(n));
                    if (i(n, "IsFeature") == 1) featured.add(0, w.newsItem(n));
                }
                Map<String, Object> out = page(list);
                out.put("featured", featured);
                out.put("newstype", w.newsTypes);
                return out;
            }
            case "get_news_list_by_ntid": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> n : w.news) if (s(n, "NTID").equals(r.p("ntid"))) list.add(0, w.newsItem(n));
                return page(list);
            }
            case "get_news_info": {
                Map<String, Object> n = news(r.p("nid"));
                n.put("ReadCount", i(n, "ReadCount") + 1);
                Map<String, Object> c = copy(n, "NID", "MUID", "Title", "Summary", "Content", "ImageURL", "NTID", "CreateTime");
                c.putAll(rec("ReadCount", i(n, "ReadCount"), "Status", 1, "IsFeature", i(n, "IsFeature"), "IsAdmin", i(n, "IsAdmin"),
                        "SortValue", 0, "ReviewNum", w.newsReviewsOf(s(n, "NID")).size(), "LikeNum", strings(n, "Likes").size(),
                        "FavourNum", 0, "Like", strings(n, "Likes").contains(r.p("uid")) && !r.p("uid").isEmpty() ? 1 : 0,
                        "Share_Title", s(n, "Title"), "Share_Description", s(n, "Summary"),
                        "Share_URL", url(r.host, "/index.php?g=Wap&m=News&a=get_news_info&nid=" + s(n, "NID"))));
                return rec("list", c, "reviews", !w.newsReviewsOf(s(n, "NID")).isEmpty());
            }
            case "set_news_likenum":
                need();
                like(news(r.p("nid")));
                return "";
            case "news_reviews_add": {
                Map<String, Object> n = news(r.p("nid"));
                if (r.p("content").isEmpty()) throw new Fail("请输入回复内容");
                w.newsReviews.add(rec("NID", s(n, "NID"), "UID", s(need(), "UID"), "Content", r.p("content"),
                        "CreateTime", fmt(now())));
                return "";
            }
            case "get_news_reviews_list_by_nid": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> rv : w.newsReviewsOf(r.p("nid"))) {
                    Map<String, Object> u = w.user(s(rv, "UID"));
                    Map<String, Object> item = copy(rv, "UID", "Content", "CreateTime");
                    item.put("NickName", name(u));
                    item.put("PhotoURL", s(u, "PhotoURL"));
                    list.add(item);
                }
                return page(list);
            }
            default:
                throw new Fail("未知接口：" + a);
        }
    }

    // ---- helpers of the actions ----

    private int pageSize() {
        return num(s(w.settings, "PageSize"), 10);
    }

    /** BaseList {list, pages, count} of page p (from 1). */
    private Map<String, Object> page(List<Object> all) {
        int size = pageSize(), p = Math.max(1, num(r.p("p"), 1));
        int from = Math.min(all.size(), (p - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", new ArrayList<>(all.subList(from, to)));
        out.put("pages", Math.max(1, (all.size() + size - 1) / size));
        out.put("count", all.size());
        return out;
    }

    /** The masters who offer the product, sorted as asked ("price…" or "mscore…", "…desc"), and the product as info. */
    private Map<String, Object> mastersOf(int dpid) {
        List<Map<String, Object>> ms = new ArrayList<>();
        for (Map<String, Object> m : w.masters()) if (offer(m, dpid) != null) ms.add(m);
        String sort = r.p("sort");
        if (sort.startsWith("price")) ms.sort(Comparator.comparingInt(m -> i(offer(m, dpid), "Price")));
        if (sort.startsWith("mscore")) ms.sort(Comparator.comparingDouble(w::score));
        if (sort.endsWith("desc")) java.util.Collections.reverse(ms);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : ms) list.add(w.masterItem(m, dpid));
        Map<String, Object> out = page(list);
        if (w.product(dpid) != null) out.put("info", w.productItem(w.product(dpid), null, null));
        return out;
    }

    private Map<String, Object> master(String muid) {
        Map<String, Object> m = w.user(muid);
        if (!isMaster(m)) throw new Fail("咨询师不存在");
        return m;
    }

    /** The order of the request's doid (any case) that the caller takes part in (as its client when ownOnly). */
    private Map<String, Object> order(boolean ownOnly) {
        need();
        Map<String, Object> o = must(w.orders, "DOID", r.p("doid"), "订单不存在");
        boolean client = s(o, "UID").equals(s(me, "UID")), master = s(o, "MUID").equals(s(me, "UID"));
        if (ownOnly ? !client : !client && !master) throw new Fail("这不是您的订单");
        return o;
    }

    /** The record whose key has this value (any case), or Fail with the message. */
    private static Map<String, Object> must(List<Map<String, Object>> list, String key, String value, String missing) {
        Map<String, Object> m = find(list, key, value);
        if (m == null) throw new Fail(missing);
        return m;
    }

    private Map<String, Object> post(String bid) {
        return must(w.posts, "BID", bid, "帖子不存在");
    }

    private Map<String, Object> reply(String fbid) {
        return must(w.replies, "FBID", fbid, "回复不存在");
    }

    private Map<String, Object> news(String nid) {
        return must(w.news, "NID", nid, "文章不存在");
    }

    /** The 晒单 (post of Btype 2) of the order doid. */
    private Map<String, Object> share(String doid) {
        for (Map<String, Object> b : w.posts) if (i(b, "Btype") == 2 && s(b, "DOID").equalsIgnoreCase(doid)) return b;
        throw new Fail("晒单不存在");
    }

    /** The uploaded images of the request, as a post keeps them. */
    private Map<String, Object> uploads() {
        return rec("ImagesURL", r.files.getOrDefault("imagesurl", ""), "ImagesURL2", r.files.getOrDefault("imagesurl2", ""),
                "ImagesURL3", r.files.getOrDefault("imagesurl3", ""));
    }

    /** One like per user; a repeat answers "已赞过". */
    private void like(Map<String, Object> target) {
        List<String> likes = strings(target, "Likes");
        if (likes.contains(s(need(), "UID"))) throw new Fail("已赞过");
        likes.add(s(me, "UID"));
    }

    /** Minutes from the app: AddTimeDialog sends seconds (time*60), other callers minutes. */
    private static int minutes(String v, int min) {
        int n = num(v, min);
        if (n >= 600) n /= 60;
        return Math.max(min, n - n % 30);
    }

    private void pay(Map<String, Object> u, int amount) {
        if (d(u, "Balance") < amount) throw new Fail("余额不足,请充值后支付或使用其他支付方式");
        u.put("Balance", d(u, "Balance") - amount);
    }

    private void buyVip(Map<String, Object> u, int plan) {
        Map<String, Object> p = null;
        for (Map<String, Object> x : w.plans) if (i(x, "id") == plan || i(x, "months") == plan) p = x;
        if (p == null) throw new Fail("请选择时长");
        pay(u, i(p, "price"));
        long from = Math.max(epoch(now()), l(u, "VipEndTime"));
        u.put("VipEndTime", from + i(p, "months") * 30L * 24 * 3600);
    }

    private void refundAndClose(Map<String, Object> o) {
        int st = i(o, "Status");
        Map<String, Object> client = w.user(s(o, "UID"));
        if (st != 0 && client != null) client.put("Balance", d(client, "Balance") + i(o, "Amount"));
        o.put("Status", -1);
        o.put("UpdateTime", fmt(now()));
    }

    private static boolean busy(Map<String, Object> o) {
        int st = i(o, "Status");
        return i(o, "DPID") != 4 && (st == 1 || st == 6 || st == 7);
    }

    private boolean free(String muid, LocalDateTime start, LocalDateTime end, String exceptDoid) {
        for (Map<String, Object> o : w.orders)
            if (s(o, "MUID").equals(muid) && busy(o) && !s(o, "DOID").equals(exceptDoid)
                    && start.isBefore(time(s(o, "EndTime"))) && time(s(o, "StartTime")).isBefore(end)) return false;
        return true;
    }

    /** A new unpaid order (status 0) from the fields of the order form or of orders_add. */
    Map<String, Object> newOrder(BackendServer.Req r, Map<String, Object> client, String muid, int dpid) {
        Map<String, Object> o = rec("DOID", w.newDoid(), "UID", s(client, "UID"), "MUID", muid, "DPID", dpid,
                "DOName", r.p("doname"), "Sex", num(r.p("sex"), 0), "Birthday", r.p("birthday"),
                "Birth_Address", r.p("birth_address"), "Now_Address", r.p("now_address"), "Industry", r.p("industry"),
                "Content", r.p("content"), "ImagesURL", r.files.getOrDefault("imagesurl", r.files.getOrDefault("imagesurl2",
                        r.files.getOrDefault("imagesurl3", ""))), "DTID", num(r.p("dtid"), 1),
                "CreateTime", fmt(now()), "UpdateTime", fmt(now()), "StartTime", fmt(now()), "EndTime", fmt(now()),
                "timeLength", 0, "Amount", 0, "Status", 0, "RenewStatus", 0, "PayWay", 0, "IsShare", "0");
        w.orders.add(o);
        return o;
    }

    private static void setTimes(Map<String, Object> o, LocalDateTime start, LocalDateTime end, int minutes) {
        o.put("StartTime", fmt(start));
        o.put("EndTime", fmt(end));
        o.put("timeLength", minutes / 30);
        o.put("UpdateTime", fmt(now()));
    }

    /** XZOrderResult / OrderResult for the payment screen. */
    private Map<String, Object> orderResult(Map<String, Object> o, int amount, String end) {
        return rec("DOID", s(o, "DOID"), "Amount", amount, "Balance", d(w.user(s(o, "UID")), "Balance"),
                "StartTime", s(o, "StartTime"), "EndTime", end);
    }

    /** edit_order_master: a chosen slot, a time change (act 1), an urgent order (1/2, act 0) or a letter (1/2). */
    private Object editOrder() {
        Map<String, Object> o = order(true);
        if (!r.p("muid").isEmpty()) o.put("MUID", s(master(r.p("muid")), "UID"));
        if (s(o, "MUID").isEmpty()) throw new Fail("请选择咨询师");
        if (num(r.p("dpid"), 0) > 0 && i(o, "Status") == 0) o.put("DPID", num(r.p("dpid"), 0));
        int dpid = i(o, "DPID");
        String act = r.p("act");
        LocalDateTime start, end;
        if (r.p("starttime").equals("1") && r.p("endtime").equals("2")) {
            start = now();
            end = dpid == 4 ? start.plusDays(3) : start.plusMinutes(act.equals("0") ? minutes(r.p("timelength"), 60) : 60);
        } else {
            try {
                start = appTime(r.p("starttime"));
                end = appTime(r.p("endtime"));
            } catch (RuntimeException e) {
                throw new Fail("时间选择有误");
            }
            if (!end.isAfter(start)) throw new Fail("时间选择有误");
        }
        int minutes = dpid == 4 ? 0 : (int) java.time.Duration.between(start, end).toMinutes();
        int st = i(o, "Status");
        if (act.equals("1")) {
            if (i(o, "RenewStatus") == 1 || dpid == 4 || (st != 0 && st != 1 && st != 6)) throw new Fail("该订单不能修改时间");
        } else if (st != 0) {
            throw new Fail("订单已支付，不能重新选择时间");
        }
        if (dpid != 4 && !free(s(o, "MUID"), start, end, s(o, "DOID"))) throw new Fail("该时段已被约满");
        setTimes(o, start, end, minutes);
        if (act.equals("1")) {
            if (st == 6) o.put("Status", 1);
        } else {
            int price = w.price(w.user(s(o, "MUID")), dpid, me);
            o.put("Amount", dpid == 4 ? price : (int) Math.round(price * minutes / 60.0));
        }
        return orderResult(o, i(o, "Amount"), s(o, "EndTime"));
    }

    private Object orderList(Map<String, Object> u, String status) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : w.orders) if (w.inTab(o, u, status)) mine.add(o);
        mine.sort(Comparator.comparing((Map<String, Object> o) -> s(o, "UpdateTime")).reversed());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : mine) list.add(w.orderItem(o, u));
        return page(list);
    }

    private Object finance(Map<String, Object> m) {
        if (!isMaster(m)) throw new Fail("只有咨询师可以查看");
        LocalDate today = LocalDate.now();
        LocalDate from = day(r.p("starttime"), today.withDayOfMonth(1)), to = day(r.p("endtime"), today);
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> o : w.orders) {
            int st = i(o, "Status");
            LocalDate created = time(s(o, "CreateTime")).toLocalDate();
            if (s(o, "MUID").equals(s(m, "UID")) && st != 0 && st != -1 && !created.isBefore(from) && !created.isAfter(to)) {
                list.add(0, w.orderItem(o, m));
                total += i(o, "Amount");
            }
        }
        msg = String.valueOf(total);
        return rec("list", list, "pages", 1, "count", list.size(), "starttime", DAY.format(from), "endtime", DAY.format(to));
    }

    private static LocalDate day(String v, LocalDate def) {
        try {
            String[] p = v.split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** SelectProject: seven day tabs from startDate and the half-hour slots of the chosen day (08:00-22:00). */
    private Object calendar(Map<String, Object> m) {
        LocalDate today = LocalDate.now();
        LocalDate first = r.p("startDate").isEmpty() ? today : appDay(r.p("startDate"));
        if (first.isBefore(today)) first = today;
        LocalDate sel = r.p("nowDate").isEmpty() ? first : appDay(r.p("nowDate"));
        if (sel.isBefore(first)) sel = first;
        if (sel.isAfter(first.plusDays(6))) first = sel;
        String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        List<Object> days = new ArrayList<>();
        for (int k = 0; k < 7; k++) {
            LocalDate d = first.plusDays(k);
            days.add(rec("date", d.getMonthValue() + "月" + d.getDayOfMonth() + "日",
                    "weel", d.equals(today) ? "今天" : week[d.getDayOfWeek().getValue() - 1]));
        }
        double hours;
        try {
            hours = Double.parseDouble(r.p("timeLength"));
        } catch (RuntimeException e) {
            hours = 1;
        }
        int minutes = Math.max(30, (int) Math.round(hours * 60));
        List<Object> slots = new ArrayList<>();
        LocalDateTime now = now();
        for (LocalDateTime t = sel.atTime(8, 0); !t.plusMinutes(minutes).isAfter(sel.atTime(22, 0)); t = t.plusMinutes(30)) {
            LocalDateTime end = t.plusMinutes(minutes);
            boolean open = t.isAfter(now.minusMinutes(30)) && free(s(m, "UID"), t, end, r.p("doid"));
            slots.add(rec("stime", hm(t.toLocalTime()), "etime", hm(end.toLocalTime()), "order", open ? "1" : "0"));
        }
        return rec("list", days, "date", slots);
    }

    private static String hm(LocalTime t) {
        return String.format("%02d:%02d", t.getHour(), t.getMinute());
    }

    /** CountDownBean: seconds left of a paid order between the two that is running now. */
    private Object checkChat(Map<String, Object> u, String peer) {
        LocalDateTime now = now();
        Map<String, Object> running = null, coming = null;
        for (Map<String, Object> o : w.orders) {
            boolean between = (s(o, "UID").equals(s(u, "UID")) && s(o, "MUID").equalsIgnoreCase(peer))
                    || (s(o, "MUID").equals(s(u, "UID")) && s(o, "UID").equalsIgnoreCase(peer));
            int st = i(o, "Status");
            if (!between || i(o, "DPID") == 4 || (st != 1 && st != 6 && st != 7)) continue;
            if (!now.isBefore(time(s(o, "StartTime"))) && now.isBefore(time(s(o, "EndTime")))) running = o;
            else if (now.isBefore(time(s(o, "StartTime")))) coming = o;
        }
        Map<String, Object> o = running != null ? running : coming;
        long left = running == null ? 0 : java.time.Duration.between(now, time(s(running, "EndTime"))).getSeconds();
        msg = running != null ? "咨询进行中" : coming != null ? "咨询时间未到，请在预约时间" + s(coming, "StartTime") + "开始咨询"
                : "您与对方没有进行中的咨询订单";
        return rec("TimeLeft", left, "DOID", s(o, "DOID"), "reply", w.quickReplies, "DPID", i(o, "DPID"));
    }

    /** MessageListData: one row per person the user has orders with, the latest first. */
    private Object messageList(Map<String, Object> u) {
        Map<String, Map<String, Object>> byPeer = new LinkedHashMap<>();
        List<Map<String, Object>> sorted = new ArrayList<>(w.orders);
        sorted.sort(Comparator.comparing((Map<String, Object> o) -> s(o, "UpdateTime")).reversed());
        for (Map<String, Object> o : sorted) {
            String peer = s(o, "UID").equals(s(u, "UID")) ? s(o, "MUID") : s(o, "MUID").equals(s(u, "UID")) ? s(o, "UID") : "";
            if (peer.isEmpty() || byPeer.containsKey(peer) || i(o, "Status") == 0) continue;
            Map<String, Object> p = w.user(peer);
            String last = s(w.product(i(o, "DPID")), "DPName") + "订单 " + s(o, "DOID");
            for (Map<String, Object> f : w.messages) if (s(f, "DOID").equals(s(o, "DOID"))) last = s(f, "Content");
            byPeer.put(peer, rec("uid", peer, "DOID", s(o, "DOID"), "NickName", name(p), "NewMessage", last,
                    "PhotoURL", url(r.host, s(p, "PhotoURL")), "NeedRead", unread(u, peer), "CreateTime", s(o, "UpdateTime"),
                    "LongTime", epoch(time(s(o, "UpdateTime"))) * 1000));
        }
        return page(new ArrayList<>(byPeer.values()));
    }

    /** The order messages to the user that he hasn't read yet: from this peer, or from anyone when peer is null. */
    private int unread(Map<String, Object> u, String peer) {
        int n = 0;
        for (Map<String, Object> f : w.messages) {
            Map<String, Object> o = find(w.orders, "DOID", s(f, "DOID"));
            String uid = s(u, "UID"), from = s(f, "UID");
            boolean toMe = o != null && !from.equals(uid) && (s(o, "UID").equals(uid) || s(o, "MUID").equals(uid));
            if (toMe && i(f, "Read") == 0 && (peer == null || from.equals(peer))) n++;
        }
        return n;
    }

    private Object addPost(Map<String, Object> u) {
        Map<String, Object> b = rec("BID", w.nextId(), "UID", s(u, "UID"), "Content", r.p("content"),
                "CreateTime", fmt(now()), "ReadCount", 0, "Likes", new ArrayList<String>());
        b.putAll(uploads());
        if (r.p("btype").equals("1")) {
            int credit = num(r.p("credit"), 0);
            if (r.p("content").isEmpty()) throw new Fail("请选择测算内容");
            if (credit <= 0) throw new Fail("请选择悬赏分数");
            if (i(u, "Credit") < credit) throw new Fail("积分不足");
            List<Map<String, Object>> masters = new ArrayList<>();
            try {
                List<Map<String, Object>> at = BackendServer.GSON.fromJson(r.p("industry"), new TypeToken<List<Map<String, Object>>>() {}.getType());
                if (at != null) for (Map<String, Object> m : at) masters.add(rec("UID", s(m, "UID"), "ByName", s(m, "ByName")));
            } catch (RuntimeException ignored) {
                // industry is "" when nobody is mentioned
            }
            w.addCredit(u, credit, false, "发布悬赏帖");
            b.putAll(rec("Btype", 1, "DTID", num(r.p("dtid"), 1), "DPID", num(r.p("dpid"), 1), "Credit", credit,
                    "Title", (r.p("doname").isEmpty() ? name(u) : r.p("doname")) + "的提问", "DOName", r.p("doname"),
                    "Sex", num(r.p("sex"), 0), "Birthday", r.p("birthday"), "Birth_Address", r.p("birth_address"),
                    "Now_Address", r.p("now_address"), "Master", masters));
        } else {
            if (r.p("content").isEmpty()) throw new Fail("内容不可为空");
            if (r.p("title").isEmpty()) throw new Fail("标题不可为空");
            b.putAll(rec("Btype", 0, "Title", r.p("title")));
        }
        w.posts.add(b);
        return "";
    }

    private Object index() {
        Map<String, Object> sys = system();
        List<Object> grid = new ArrayList<>(), pro2 = new ArrayList<>(), masters = new ArrayList<>(), shares = new ArrayList<>();
        for (Map<String, Object> g : w.grid) {
            Map<String, Object> item = copy(g, "DPName", "DPID", "ImageURL", "URL");
            item.put("Target", i(g, "Target"));
            if (!s(g, "URL").isEmpty()) item.put("URL", url(r.host, s(g, "URL") + "&uid=" + r.p("uid")));
            grid.add(item);
        }
        for (Map<String, Object> p : w.products) pro2.add(copy(p, "DPID", "DPName", "ImageURL"));
        for (Map<String, Object> m : w.masters()) masters.add(rec("UID", s(m, "UID"), "ByName", name(m), "PhotoURL", s(m, "PhotoURL")));
        for (Map<String, Object> b : w.posts) if (i(b, "Btype") == 2) shares.add(0, w.postItem(b));
        Map<String, Object> out = page(shares);
        List<?> banner = (List<?>) sys.get("BBS_Banner");
        out.putAll(rec("showBanner", banner != null && !banner.isEmpty() ? 1 : 0, "pro_one", grid, "pro_two", pro2, "master", masters));
        return out;
    }

    Map<String, Object> system() {
        Map<String, Object> out = new LinkedHashMap<>(w.system);
        for (String k : new String[]{"OpenURL", "DownloadURL", "AboutUs", "ServicePromise", "Agreement", "RewardPolicy",
                "Share_URL", "BBS_Default_URL"})
            out.put(k, url(r.host, s(w.system, k)));
        List<String> urls = new ArrayList<>();
        for (Object u : (List<?>) w.system.get("BBS_URL")) urls.add(url(r.host, String.valueOf(u)));
        out.put("BBS_URL", urls);
        return out;
    }

    /**
     * SystemData for the user the app names (logged in or not): his unread order messages, and the daily login
     * award, granted at his first call of a day while he is logged in.
     */
    private Map<String, Object> systemSet(Map<String, Object> u) {
        Map<String, Object> out = system();
        boolean loggedIn = u != null && w.tokens.containsKey(s(u, "UID"));
        String today = now().toLocalDate().toString();
        int award = loggedIn && !today.equals(s(u, "AwardDay")) ? num(s(w.settings, "LoginCredit"), 0) : 0;
        if (loggedIn) u.put("AwardDay", today);
        if (award > 0) w.addCredit(u, award, true, "每日登录奖励");
        out.putAll(rec("NeedRead", loggedIn ? unread(u, null) : 0, "AddCredit", String.valueOf(award),
                "TotalCredit", String.valueOf(loggedIn ? i(u, "Credit") : 0), "Alert", award > 0 ? s(w.settings, "LoginAlert") : ""));
        return out;
    }

    private Object profile(Map<String, Object> u) {
        Map<String, Object> out = copy(u, "UID", "TrueName", "QQ", "WeixinName", "WeixinCode", "PhotoURL", "Email", "CellPhone",
                "Birthday", "LastTime", "Referer", "Address", "Area", "Degree", "Marriage", "Job", "IsCounsel", "IsLx", "City");
        int[] c = w.orderCounts(u);
        out.putAll(rec("NickName", name(u), "Balance", d(u, "Balance"), "Credit", i(u, "Credit"), "Sex", i(u, "Sex"),
                "LoginNum", i(u, "LoginNum"), "Utype", i(u, "Utype"),
                "MenuURL", url(r.host, "/index.php?m=ZTM&c=Appwx&a=menu"), "MenuName", isMaster(u) ? "咨询师中心" : "咨询师入驻",
                "IsUrgency", s(u, "IsUrgency").isEmpty() ? "0" : s(u, "IsUrgency"), "IsVip", isVip(u) ? "1" : "0",
                "VipEndTime", String.valueOf(l(u, "VipEndTime")), "OrderAll", c[0] + c[1] + c[2], "OrderAccept", c[0],
                "OrderChat", c[1], "OrderReview", c[2]));
        return out;
    }

    private Object personCenter(Map<String, Object> viewer, Map<String, Object> u) {
        if (u == null) throw new Fail("用户不存在");
        Map<String, Object> out = copy(u, "TrueName", "Birthday", "Degree", "UID", "Email", "QQ", "WeixinCode", "WeixinName",
                "Marriage", "Job", "Address", "Area", "City", "IsLx", "IsCounsel", "Referer", "Summary", "CellPhone", "PhotoURL",
                "LastTime", "LoginNum", "Channel");
        out.putAll(rec("Sex", i(u, "Sex"), "NickName", name(u), "IsVip", isVip(u) ? "1" : "0", "VipEndTime", String.valueOf(l(u, "VipEndTime")),
                "Credit", String.valueOf(i(u, "Credit")), "Balance", money(d(u, "Balance")), "Utype", String.valueOf(i(u, "Utype")),
                "openid", "", "codeID", "", "codeUrl", "", "Device", "android", "MenuName", "", "MenuURL", ""));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : w.orders) {
            if (!s(o, "UID").equals(s(u, "UID")) || (isMaster(viewer) && !s(o, "MUID").equals(s(viewer, "UID")))) continue;
            Map<String, Object> info = copy(o, "MUID", "DOID", "UID", "DOName", "DPID", "StartTime", "EndTime", "RenewStatus",
                    "CreateTime", "Status", "Amount", "UpdateTime");
            info.put("RenewTime", "");
            info.put("ImageURL", s(w.product(i(o, "DPID")), "ImageURL"));
            info.put("PhotoURL", s(w.product(i(o, "DPID")), "ImageURL"));
            if (s(o, "DOName").isEmpty()) info.put("DOName", s(w.product(i(o, "DPID")), "DPName"));
            list.add(0, info);
        }
        out.put("list", list);
        return out;
    }

    private Object masterDetail(Map<String, Object> m) {
        Map<String, Object> info = copy(m, "UID", "GPSmap", "PhotoURL", "Resume", "Summary", "Telephone", "ByName");
        info.putAll(rec("MScore", w.score(m), "Torder", w.finished(m), "IsVerify", i(m, "IsVerify"), "Rank", i(m, "Rank"),
                "FansNum", w.fans(s(m, "UID")), "Share_URL", url(r.host, "/index.php?m=ZTM&c=Appwx&a=master&muid=" + s(m, "UID")),
                "Share_Title", name(m), "Share_Description", s(m, "Resume"), "Share_IMG", url(r.host, s(m, "PhotoURL"))));
        List<Object> products = new ArrayList<>(), reviews = new ArrayList<>(), news = new ArrayList<>();
        for (Map<String, Object> p : w.products) if (offer(m, i(p, "DPID")) != null) products.add(w.productItem(p, m, me));
        for (Map<String, Object> rv : w.reviewsOf(s(m, "UID"))) if (reviews.size() < 3) reviews.add(w.review(rv));
        for (Map<String, Object> n : w.news) if (s(n, "MUID").equals(s(m, "UID"))) news.add(0, w.newsItem(n));
        boolean fan = me != null && w.follows.stream().anyMatch(f -> s(f, "UID").equals(s(me, "UID")) && s(f, "MUID").equals(s(m, "UID")));
        return rec("info", info, "isFans", fan ? 1 : 0, "products", products, "reviews", reviews.isEmpty() ? null : reviews, "news", news);
    }

    /** Pingpp: a Ping++ charge for the PayRequestInfo body (channel, amount in cents, orderNo, type); nothing is paid here. */
    String charge(BackendServer.Req req) {
        Map<String, Object> in = BackendServer.GSON.fromJson(req.body, new TypeToken<Map<String, Object>>() {}.getType());
        String type = s(in, "type");
        return BackendServer.GSON.toJson(rec("id", "ch_" + w.newToken(), "object", "charge", "paid", false,
                "channel", s(in, "channel"), "order_no", s(in, "orderNo"), "amount", num(s(in, "amount"), 0), "currency", "cny",
                "subject", type.equals("CZ") ? "余额充值" : type.equals("HY") ? "会员购买" : "咨询订单"));
    }
}
