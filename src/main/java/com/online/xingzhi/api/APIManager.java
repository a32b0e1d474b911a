/*
 * Sends one HTTP request per server action and turns each response into an event on this
 * dispatcher. Each method that sends a request builds its URL with Util.GetAPIUrl, gets a POST
 * request from createRequest (which also hooks the no-internet and request-start listeners), adds
 * form or file fields, and attaches a request_complete listener. That listener hands the raw text,
 * an event name and a Gson target type to dispatchResult. dispatchResult parses and validates the
 * text, then dispatches the named event or an "error" event, always followed by a request_complete
 * event; GetPayInfo instead dispatches the raw text unparsed. The evt field is shared state that
 * the validators and the no-internet callback overwrite, and dispatchResult sends whatever it
 * holds at the end.
 */
package com.online.xingzhi.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.online.xingzhi.bean.CountDownBean;
import com.online.xingzhi.bean.MailBean;
import com.online.xingzhi.bean.PersonCenterBean;
import com.online.xingzhi.bean.SelectProject;
import com.online.xingzhi.bean.SelectUseTime;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.AlertPersonBean;
import com.online.xingzhi.model.BBSDetailData;
import com.online.xingzhi.model.ChatListData;
import com.online.xingzhi.model.CommentListData;
import com.online.xingzhi.model.FindPassWordData;
import com.online.xingzhi.model.FriendCollectionListData;
import com.online.xingzhi.model.IndexBean;
import com.online.xingzhi.model.LoginData;
import com.online.xingzhi.model.MasterDetailData;
import com.online.xingzhi.model.MasterListData;
import com.online.xingzhi.model.MasterSayBean;
import com.online.xingzhi.model.MessageListData;
import com.online.xingzhi.model.NewsCommentListData;
import com.online.xingzhi.model.NewsContentData;
import com.online.xingzhi.model.NewsIndexData;
import com.online.xingzhi.model.NewsListData;
import com.online.xingzhi.model.OrderDetail;
import com.online.xingzhi.model.OrderListData;
import com.online.xingzhi.model.OrderResult;
import com.online.xingzhi.model.ProductListItem;
import com.online.xingzhi.model.Profile;
import com.online.xingzhi.model.RegistData;
import com.online.xingzhi.model.ScoreListData;
import com.online.xingzhi.model.ShaiDanDetailsBean;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.model.UserInfo;
import com.online.xingzhi.model.VipBean;
import com.online.xingzhi.model.XZOrderResult;
import com.online.xingzhi.util.Util;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.http.HttpsEvent;
import org.firefox.http.HttpsRequest;
import org.firefox.utils.DebugUtils;

/**********************************
 * 这里是所有的网络请求统一入口，一个方法代表一个接口请求
 *
 */
public class APIManager extends EventDispatcher {

    private static final String DEBUG = "APIManager";

    /**
     * Error code used when the response text is empty or the parsed result has null data. A server
     * result code of 0 is copied through unchanged by validateResultData, so errorCode 0 on its
     * own does not tell these cases apart; errorMsg does.
     */
    public static final int ERROR_EMPTY = 0;
    /**
     * Error code for responses that throw during parsing or validation, used by both failure
     * branches of dispatchResult. The no-internet callback does not assign any code.
     */
    public static final int ERROR_UNKNOW = -1;
    //获取返回错误的事件
    private APIManagerEvent evt;

    /**
     * Registers callBack on this dispatcher under the event name type, for example
     * "login_complete" to hear Login results or "error" to hear failures. The business methods
     * dispatch either a named event or "error" for a response, plus "request_complete" afterwards.
     */
    public APIManager(String type, ICallBack callBack) {
        this.AddEventListener(type, callBack);
    }

    /**
     * 验证文本内容是否有非法值
     *
     * @param result
     * @return
     */
    protected boolean validResultStr(String result) {
        boolean flag = true;
        // Returns true for any non-empty text. For null or "" it replaces the shared evt with an
        // error event (code ERROR_EMPTY, message 加载失败) and returns false, so dispatchResult skips
        // parsing and sends that error with null data. Text that is only whitespace still counts
        // as non-empty here.
        if (TextUtils.isEmpty(result)) {
            evt = new APIManagerEvent<>("error");
            evt.errorCode = ERROR_EMPTY;
            evt.errorMsg = "加载失败";
            flag = false;
        }

        return flag;
    }

    /************************************
     * 验证API返回Data
     * @param resData
     */
    protected void validateResultData(APIResult resData) {
        // Runs only after a parse has produced an object. A result code other than 1 turns evt
        // into an error carrying the server's code and msg. For example,
        // {"result":3,"data":{},"msg":"x"} gives errorCode 3 and errorMsg x.
        if (resData.getResult() != 1) {
            evt = new APIManagerEvent<>("error");
            evt.errorCode = resData.getResult();
            evt.errorMsg = resData.getMsg();
        }
        // Checked after the code test and overwrites it, so a response failing both reports
        // ERROR_EMPTY rather than the server code. A result of 1 with null data, such as
        // {"result":1,"data":null,"msg":"ok"}, also becomes an error, coded 0 with message ok.
        // When msg is null the fallback text 加载失败 is used instead.
        if (resData.getData() == null) {
            evt = new APIManagerEvent<>("error");
            evt.errorCode = ERROR_EMPTY;
            evt.errorMsg = resData.getMsg() == null ? "加载失败" : resData.getMsg();
        }
    }

    /**
     * 请求创建
     *
     * @param url
     * @return
     */
    protected HttpsRequest createRequest(String url) {

        DebugUtils.d("API URL:" + url);
        HttpsRequest request = new HttpsRequest(url);
        // Both framework listeners are attached here so every request inherits the no-internet
        // error and the request_start notification. The request_complete listener is left to each
        // caller because its event name and target type differ per action.
        request.AddEventListener("no_internet", onRequestNoInternet);
        request.AddEventListener("request_start", onRequestStart);
        // POST is the method for every action; the business methods only add fields on top of it.
        request.setMethod("POST");
        return request;
    }

    /***********************************
     * 主动对外事件
     */

    public void shareSuccess() {

    }

    //请求开始
    protected ICallBack<HttpsEvent> onRequestStart = new ICallBack<HttpsEvent>() {

        @Override
        public void CallBackFunction(HttpsEvent e) {
            // Uses a local event rather than the shared evt field, so a start notification does
            // not replace an error or result event that dispatchResult may be building.
            APIManagerEvent<String> evt = new APIManagerEvent<>("request_start");
            DispatchEvent(evt);
        }
    };

    //请求无网络
    protected ICallBack<HttpsEvent> onRequestNoInternet = new ICallBack<HttpsEvent>() {

        @Override
        public void CallBackFunction(HttpsEvent e) {
            //请求没有网络的时候直接显示网络错误的页面即可
            evt = new APIManagerEvent<>("error");
            // errorCode is not assigned on this path, and no request_complete event follows,
            // unlike dispatchResult. A listener that waits for request_complete to end a loading
            // state does not receive it when there is no connection.
            evt.errorMsg = "请连接网络!";
            DispatchEvent(evt);
        }
    };

    /****************************************
     * 业务接口
     */

    /**
     * 账户充值
     *
     * @param uid
     * @param token
     * @param amount
     */
    public void buyScore(String uid, String token, String amount) {
        // Action balance_buy_credit on controller Ztm. Util.GetAPIUrl builds the URL from these
        // two name/value pairs, and every method below follows the same pattern with a different
        // action name.
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "balance_buy_credit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", uid);
        request.addParam("token", token);
        // The amount argument travels under the field name money; uid and token come from the
        // arguments here, not from UserHelper.
        request.addParam("money", amount);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // A raw APIResult is enough because only result and msg are needed.
                // validateResultData still requires a non-null data field, so a success response
                // without data reaches listeners as an error event with ERROR_EMPTY.
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "buy_score", type);
            }
        });
        // Request() is called only after every field and the completion listener are in place.
        request.Request();
    }


    /**
     * 帮手接受订单，拒绝订单
     *
     * @param act
     * @param doid
     */
    public void acceptOrder(String act, String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "master_confirm_order"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.setMethod("POST");
        request.addParam("doid", doid);
        // uid and token come from the session held by UserHelper rather than from arguments. act
        // carries the accept or reject choice exactly as the caller passes it.
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("act", act);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "accept_order", type);
            }
        });
        request.Request();
    }

    /**
     * 求测报告
     *
     * @param doid
     */
    public void getPersonCenterReport(String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_user_order_report"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("token", UserHelper.getToken());
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        // doid selects the order whose report is fetched. The result is a raw APIResult delivered
        // as person_center_report, so listeners read the data field without a typed bean.
        request.addParam("doid", doid);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "person_center_report", type);
            }
        });
        request.Request();
    }

    /**
     * 选择时间页面获取帮手排期接口
     *
     * @param muid
     */
    public void getSelectProject(String muid, String timeLength, String date, String startDate, String dpid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_calendar"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("token", UserHelper.getToken());
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("muid", muid);
        request.addParam("timeLength", timeLength);
        // The date argument is sent under the field name nowDate. muid, timeLength, startDate and
        // dpid go under their own names as given.
        request.addParam("nowDate", date);
        request.addParam("startDate", startDate);
        request.addParam("dpid", dpid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
                    @Override
                    public void CallBackFunction(HttpsEvent e) {
                        // Parsed into APIResult<SelectProject>. The event name matches the action
                        // name, get_master_calendar.
                        Type type = new TypeToken<APIResult<SelectProject>>() {
                        }.getType();
                        dispatchResult(e.result, "get_master_calendar", type);
                    }
                }
        );
        request.Request();
    }

    /**
     * 获取帮手时间段
     *
     * @param start
     * @param end
     * @param muid
     */
    public void refreshTime(String start, String end, String muid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_time_bucket"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("muid", muid);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // start and end are sent as starttime and endtime, exactly as given, with no format checks
        // here.
        request.addParam("starttime", start);
        request.addParam("endtime", end);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The time slots parse into SelectUseTime and are delivered as refresh_time.
                Type type = new TypeToken<APIResult<SelectUseTime>>() {
                }.getType();
                dispatchResult(e.result, "refresh_time", type);
            }
        });
        request.Request();
    }

    /**
     * 登录
     *
     * @param cellphone
     * @param password
     */
    public void Login(String cellphone, String password) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "login"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Login sends no uid or token, only the credentials. The LoginData inside the result is
        // delivered with login_complete.
        request.addParam("cellphone", cellphone);
        request.addParam("password", password);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<LoginData>>() {
                }.getType();
                dispatchResult(e.result, "login_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 获取首页数据
     */
    public void index() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "index"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        String uid = UserHelper.getUserInfo().getUID();
        // uid is sent even when empty. shaidanDetails, masterDetails and GetSystemData instead
        // leave out a blank uid.
        request.addParam("uid", uid);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<IndexBean>>() {
                }.getType();
                dispatchResult(e.result, "index_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 帮手写的信接口
     */
    public void getMailData(String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_order_mail"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("token", UserHelper.getToken());
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("doid", doid);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MailBean>>() {
                }.getType();
                // The letter for the order parses into MailBean and is dispatched under the event
                // name GoMail.
                dispatchResult(e.result, "GoMail", type);
            }
        });
        request.Request();
    }

    /**
     * 获取帮手说列表
     *
     * @param index
     * @param isGetMyBBS
     */
    public void masterSay(int index, boolean isGetMyBBS) {
        // isGetMyBBS switches between the caller's own list and the public list. Only the own list
        // needs uid and token, which are added just below. Both parse into MasterSayBean, so
        // listeners handle one shape either way.
        String tempUrl = isGetMyBBS ? "get_bbs_list_by_uid" : "get_bbs_list";
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", tempUrl), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // The page number is sent as text; for example index 2 becomes p=2.
        request.addParam("p", "" + index);
        if (isGetMyBBS) {
            request.addParam("uid", UserHelper.getUserInfo().getUID());
            request.addParam("token", UserHelper.getToken());
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MasterSayBean>>() {
                }.getType();
                dispatchResult(e.result, "master_say_list_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 晒单更多列表
     *
     * @param index
     */
    public void shaidanMoreList(int index) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_orders_share_list"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("p", "" + index);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Page results reuse IndexBean, the same type as the home page, and arrive as
                // shaidan_load_more.
                Type type = new TypeToken<APIResult<IndexBean>>() {
                }.getType();
                dispatchResult(e.result, "shaidan_load_more", type);
            }
        });
        request.Request();
    }

    /**
     * 晒单点赞
     *
     * @param uid
     * @param token
     * @param doid
     */
    public void shaidanDetailsLike(String uid, String token, String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "set_divine_share_likenum"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.setMethod("POST");
        // Unlike most methods, uid and token here come from the arguments, not from UserHelper.
        request.addParam("doid", doid);
        request.addParam("uid", uid);
        request.addParam("token", token);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "shaidan_order_like", type);
            }
        });
        request.Request();
    }

    /**
     * 添加/修改订单接口
     *
     * @param start    开始时间
     * @param end      结束时间
     * @param muid     帮手id
     * @param dpid     类型
     * @param doid     订单id
     * @param act      操作
     * @param duration 订单时长
     */
    public void edit_order_master(String start, String end, String muid, String dpid, String doid, String act, String duration) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "edit_order_master"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("token", UserHelper.getToken());
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("muid", muid);
        request.addParam("dpid", dpid);
        request.addParam("doid", doid);
        request.addParam("starttime", start);
        request.addParam("endtime", end);
        // timelength and act are optional. A null value leaves the field out entirely rather than
        // sending an empty one, so with both null the request carries only token, uid, muid, dpid,
        // doid, starttime and endtime.
        if (duration != null) {
            request.addParam("timelength", duration);
        }
        if (act != null) {
            request.addParam("act", act);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The result parses into XZOrderResult, the same type addTime uses.
                Type type = new TypeToken<APIResult<XZOrderResult>>() {
                }.getType();
                dispatchResult(e.result, "edit_order_master", type);
            }
        });
        request.Request();
    }

    /**
     * 帮手说点赞
     *
     * @param uid
     * @param token
     * @param sid   //帮手说详情id
     */
    public void masterDetailLike(String uid, String token, String sid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "set_bbs_share_likenum"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.setMethod("POST");
        // Same shape as shaidanDetailsLike but keyed by sid on set_bbs_share_likenum. It is
        // delivered as master_like_complete.
        request.addParam("sid", sid);
        request.addParam("uid", uid);
        request.addParam("token", token);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "master_like_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 晒单
     *
     * @param doid     订单id
     * @param uid
     * @param content  内容
     * @param token
     * @param imgPath1
     * @param imgPath2
     * @param imgPath3
     */
    public void releaseOrder(String doid, String uid, String content, String token, String imgPath1, String imgPath2,
                             String imgPath3) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_share_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Each image slot is attached only when its path is non-empty, under its own fixed field
        // name. Slots are not compacted: paths ("", "b.jpg", "") send only imagesurl2, and no
        // image field at all is sent when all three are empty.
        if (!TextUtils.isEmpty(imgPath1)) {
            request.addFileParam("imagesurl", imgPath1);
        }
        if (!TextUtils.isEmpty(imgPath2)) {
            request.addFileParam("imagesurl2", imgPath2);
        }
        if (!TextUtils.isEmpty(imgPath3)) {
            request.addFileParam("imagesurl3", imgPath3);
        }
        request.addParam("doid", doid);
        request.addParam("uid", uid);
        request.addParam("content", content);
        request.addParam("token", token);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                // The raw APIResult arrives as release_order_interface.
                dispatchResult(e.result, "release_order_interface", type);
            }
        });
        request.Request();
    }

    /**
     * 发布帮手说接口
     *
     * @param uid
     * @param content
     * @param token
     * @param imgPath1
     * @param imgPath2
     * @param imgPath3
     */
    public void sendMasterSay(String uid, String title, String content, String token, String imgPath1, String imgPath2,
                              String imgPath3) {
        // Posts to bbs_add, the same action SendBBS uses, but with a title and the caller's uid
        // and token instead of the session's, and without profile fields.
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "bbs_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Image handling is the same as in releaseOrder: each non-empty path is attached under its
        // own slot name, and empty slots are skipped without shifting the others.
        if (!TextUtils.isEmpty(imgPath1)) {
            request.addFileParam("imagesurl", imgPath1);
        }
        if (!TextUtils.isEmpty(imgPath2)) {
            request.addFileParam("imagesurl2", imgPath2);
        }
        if (!TextUtils.isEmpty(imgPath3)) {
            request.addFileParam("imagesurl3", imgPath3);
        }
        request.addParam("title", title);
        request.addParam("uid", uid);
        request.addParam("content", content);
        request.addParam("token", token);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "send_master_say_list_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 获取发表帮手说测试题分数
     *
     * @param uid
     * @param token
     */
    public void sendBBSCheckScore(String uid, String token) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_bbs_question"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Concatenating with "" turns a null uid into the text null before it is sent.
        request.addParam("uid", uid + "");
        request.addParam("token", token);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Parsed straight into AlertPersonBean instead of being wrapped in APIResult<…>
                // like the other typed calls.
                Type type = new TypeToken<AlertPersonBean>() {
                }.getType();
                dispatchResult(e.result, "send_bbs_activity_check_score", type);
            }
        });
        request.Request();
    }

    /**
     * 晒单详情
     *
     * @param doid
     */
    public void shaidanDetails(String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_orders_share_info"), new BasicNameValuePair("c", "Ztm"));
        // uid is read first and sent only when it is non-null and non-empty, so a blank session
        // uid leaves the field out instead of sending "".
        String uid = UserHelper.getUserInfo().getUID();
        HttpsRequest request = createRequest(url);
        request.addParam("doid", doid);
        if (uid != null && !"".equals(uid)) {
            request.addParam("uid", uid);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The share details parse into ShaiDanDetailsBean and are dispatched as
                // shaidan_order_details_complete.
                Type type = new TypeToken<APIResult<ShaiDanDetailsBean>>() {
                }.getType();
                dispatchResult(e.result, "shaidan_order_details_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 帮手说详情
     *
     * @param sid 传进来的ID
     */
    public void masterDetails(String sid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_bbs_share_info"), new BasicNameValuePair("c", "Ztm"));
        String uid = UserHelper.getUserInfo().getUID();
        HttpsRequest request = createRequest(url);
        request.addParam("sid", sid);
        // Same optional-uid rule as shaidanDetails, keyed by sid.
        if (null != uid && !"".equals(uid)) {
            request.addParam("uid", uid);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Reuses ShaiDanDetailsBean, the same payload type as shaidanDetails, but delivers
                // it as master_detail.
                Type type = new TypeToken<APIResult<ShaiDanDetailsBean>>() {
                }.getType();
                dispatchResult(e.result, "master_detail", type);
            }
        });
        request.Request();
    }


    /**
     * 注册
     *
     * @param cellphone
     * @param password
     * @param nickname
     * @param code
     * @param channel
     */
    public void Regist(String cellphone, String password, String nickname, String code, String channel) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "register"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("cellphone", cellphone);
        request.addParam("password", password);
        request.addParam("nickname", nickname);
        request.addParam("code", code);
        // All five registration fields are sent as given. The RegistData from the server arrives
        // with regist_complete.
        request.addParam("channel", channel);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<RegistData>>() {
                }.getType();
                dispatchResult(e.result, "regist_complete", type);
            }
        });
        request.Request();
    }

    //找回密码
    public void FindPassWord(String cellphone, String password) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "password_edit_by_cellphone"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("cellphone", cellphone);
        request.addParam("password", password);
        // source is always android for this action. The new password is sent with the phone number
        // and no token.
        request.addParam("source", "android");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<FindPassWordData>>() {
                }.getType();
                dispatchResult(e.result, "findpassword_complete", type);
            }
        });
        request.Request();
    }

    //聊天详情页头像昵称
    public void GetNicknamePhotoByUid(String uid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_user_nickname_photo"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Uses the BasicNameValuePair overload of addParam. The uid is the caller's argument, not
        // the session user, and no token is sent.
        request.addParam(new BasicNameValuePair("uid", uid));
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<UserInfo>>() {
                }.getType();
                dispatchResult(e.result, "get_nickname_photo_complete", type);
            }
        });
        request.Request();
    }


    /**
     * 获取VIP信息
     */
    public void getVipData() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_user_vip"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // VIP data for the session user parses into VipBean and is delivered as
                // get_user_vip.
                Type type = new TypeToken<APIResult<VipBean>>() {
                }.getType();
                dispatchResult(e.result, "get_user_vip", type);
            }
        });
        request.Request();
    }

    /**
     * 检测是否能开始聊天
     *
     * @param uid 发起聊天者ID
     * @param muid 帮手ID
     */
    public void CheckUserChat(String uid,String muid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "check_user_chat"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // uid comes from the argument while the token is the session's.
        request.addParam("uid", uid);
        request.addParam("muid", muid);
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The CountDownBean result is dispatched as check_order_chat_complete.
                Type type = new TypeToken<APIResult<CountDownBean>>() {
                }.getType();
                dispatchResult(e.result, "check_order_chat_complete", type);
            }
        });

        request.Request();
    }

    //个人档案
    public void GetProfile(String UID) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_user_info"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // The profile's uid comes from the argument, paired with the session token. The result
        // parses into Profile.
        request.addParam("uid", UID);
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<Profile>>() {
                }.getType();
                dispatchResult(e.result, "get_profile_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 获取用户个人中心信息
     *
     * @param uid
     * @param duid
     */
    public void get_user_order_home(String uid, String duid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_user_order_home"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", uid);
        request.addParam("token", UserHelper.getToken());
        // duid is sent next to uid and the session token. The result parses into PersonCenterBean
        // under person_center.
        request.addParam("duid", duid);

        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<PersonCenterBean>>() {
                }.getType();
                dispatchResult(e.result, "person_center", type);
            }
        });
        request.Request();
    }

    //获取产品清单
    public void GetProductList() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_products_list"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The TypeToken keeps the List<ProductListItem> element type, which a class
                // literal would lose to erasure. With it Gson builds ProductListItem objects
                // instead of generic maps.
                Type type = new TypeToken<APIResult<List<ProductListItem>>>() {
                }.getType();
                dispatchResult(e.result, "get_product_list_complete", type);
            }
        });
        request.Request();
    }

    //匹配合适的帮手
    public void getMatchMasterList(String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "match_master"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // doid identifies the order that masters are matched against.
        request.addParam("doid", doid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MasterListData>>() {
                }.getType();
                // Shares get_match_master_list_complete with getHelpMasterList, so a listener on
                // that name cannot tell which call produced a given MasterListData.
                dispatchResult(e.result, "get_match_master_list_complete", type);
            }
        });
        request.Request();
    }

    //获取紧急帮手列表
    public void getHelpMasterList() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_urgency_master_list"), new BasicNameValuePair("c", "Ztm"));
        // No fields are added: the urgent list is fetched without uid or token.
        HttpsRequest request = createRequest(url);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MasterListData>>() {
                }.getType();
                dispatchResult(e.result, "get_match_master_list_complete", type);
            }
        });
        request.Request();
    }

    //添加到紧急帮手列表
    public void addHelpList(boolean open) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "set_master_info"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        // open maps to txt 1 or 0, and act is fixed at 2 for this action.
        request.addParam("txt", open ? "1" : "0");
        request.addParam("act", "2");
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "add_help_list", type);
            }
        });
        request.Request();
    }

    //获取帮手列表
    public void GetMasterList(int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_list"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // String.valueOf yields the same text as pageIndex + "" elsewhere, for example 3 becomes
        // "3".
        request.addParam("p", String.valueOf(pageIndex));
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MasterListData>>() {
                }.getType();
                // Shares get_master_list_complete with GetMasterListByDPID, so both list sources
                // feed the same listener.
                dispatchResult(e.result, "get_master_list_complete", type);
            }
        });
        request.Request();
    }

    //获取帮手详情
    public void GetMasterDetail(String MUID) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_info"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // muid selects the master. The session uid and token are sent alongside it, and the result
        // parses into MasterDetailData.
        request.addParam("muid", MUID);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MasterDetailData>>() {
                }.getType();
                dispatchResult(e.result, "get_master_detail_complete", type);
            }
        });
        request.Request();
    }

    //关注帮手
    public void MasterAttentionAdd(String muid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "user_to_master_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("muid", muid);
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // APIResult.class works as the Type argument because Class implements Type. The
                // result is a raw APIResult.
                dispatchResult(e.result, "master_attention_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //取消关注帮手
    public void MasterAttentionRemove(String muid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "user_to_master_cancel"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("muid", muid);
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Add and remove both dispatch master_attention_complete, so a listener must track
                // which one it called.
                dispatchResult(e.result, "master_attention_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //根据排序获取帮手列表
    public void GetMasterListByDPID(int pageIndex, String dpid, String sort) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_list_by_dpid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("dpid", dpid);
        request.addParam("p", pageIndex + "");
        // sort is optional. TextUtils.isEmpty treats both null and "" as absent, so either leaves
        // the field out.
        if (!TextUtils.isEmpty(sort)) {
            request.addParam("sort", sort);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MasterListData>>() {
                }.getType();
                dispatchResult(e.result, "get_master_list_complete", type);
            }
        });
        request.Request();
    }

    //提交订单
    public void SubmitOrder(String muid, String name, String dpid, String content, String imgPath1, String imgPath2,
                            String imgPath3, int sex, String birthDay, String birth_address, String now_address,
                            String industry) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("muid", muid);
        request.addParam("doname", name);
        request.addParam("dpid", dpid);
        // dtid is fixed to 1 for every order placed through this method.
        request.addParam("dtid", "1");
        request.addParam("content", content);
        // Image slots follow the same rule as releaseOrder: each non-empty path is attached under
        // its own fixed name.
        if (!TextUtils.isEmpty(imgPath1)) {
            request.addFileParam("imagesurl", imgPath1);
        }
        if (!TextUtils.isEmpty(imgPath2)) {
            request.addFileParam("imagesurl2", imgPath2);
        }
        if (!TextUtils.isEmpty(imgPath3)) {
            request.addFileParam("imagesurl3", imgPath3);
        }
		// sex is sent as its decimal text; for example 2 becomes "2". The birth and address fields
		// and industry are sent as given.
		request.addParam("sex", sex + "");
		request.addParam("birthday", birthDay);
		request.addParam("birth_address", birth_address);
		request.addParam("now_address", now_address);
		request.addParam("industry", industry);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The created order parses into OrderResult and arrives as submit_order_complete.
                Type type = new TypeToken<APIResult<OrderResult>>() {
                }.getType();
                dispatchResult(e.result, "submit_order_complete", type);
            }
        });
        request.Request();
    }

    //发送订单对话
    public void SendOrderChat(String doid, String content, String imgPath) {
        String ismaster = "0";
        // Users whose UType is 2 post with ismaster 1; any other type posts with 0.
        if (UserHelper.getUserInfo().getUType() == 2) {
            ismaster = "1";
        }
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_follow_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("doid", doid);
        request.addParam("content", content);
        // A single optional image, attached only when the path is non-empty.
        if (!TextUtils.isEmpty(imgPath)) {
            request.addFileParam("imagesurl", imgPath);
        }
        request.addParam("ismaster", ismaster);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "submit_order_chat_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //评论帮手
    public void SendComment(String muId, float level, String comment, String doid, float respond, float precision) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "reviews_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("muid", muId);
        // The three ratings are floats cast to int before sending, which truncates toward zero.
        // For example, level 4.5 sends "4" and 0.9 sends "0".
        request.addParam("level", (int) level + "");
        request.addParam("respond", (int) respond + "");
        request.addParam("precision", (int) precision + "");
        request.addParam("content", comment);
        request.addParam("doid", doid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The raw APIResult is delivered as submit_comment_complete.
                dispatchResult(e.result, "submit_comment_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //获取消息列表数据
    public void GetMessageList(int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_message_list_by_uid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // Messages are paged through p with the session uid and token. The result parses into
        // MessageListData.
        request.addParam("p", pageIndex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<MessageListData>>() {
                }.getType();
                dispatchResult(e.result, "get_message_list_complete", type);
            }
        });
        request.Request();
    }

    //获取我的订单列表数据
    public void GetMyOrderList(int pageIndex, String status) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_orders_list_by_uid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("p", pageIndex + "");
        // status is optional, and a null value leaves it out. When it is present it is also logged
        // with Log.e.
        if (status != null) {
            Log.e("status", status);
            request.addParam("status", status);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<OrderListData>>() {
                }.getType();
                // Order pages parse into OrderListData, the same type getMasterMoneyList uses.
                dispatchResult(e.result, "get_my_order_list_complete", type);
            }
        });
        request.Request();
    }

    //获取订单详情数据
    public void GetOrderDetail(String DOID) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_orders_info"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("doid", DOID);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Detail for one order parses into OrderDetail and is dispatched as
                // get_order_detail_complete.
                Type type = new TypeToken<APIResult<OrderDetail>>() {
                }.getType();
                dispatchResult(e.result, "get_order_detail_complete", type);
            }
        });
        request.Request();
    }

    //根据帮手Id获取评论列表数据
    public void GetCommentListByMUID(String muid, int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_reviews_list_by_muid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("muid", muid);
        // Reviews are paged by muid and p without any session fields.
        request.addParam("p", pageIndex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<CommentListData>>() {
                }.getType();
                dispatchResult(e.result, "get_comment_list_complete", type);
            }
        });
        request.Request();
    }

    //获取帖子列表数据
    public void GetFriendCollectionList(int pageIndex, String dtid, String isnew) {
        // The page number goes into the URL as a third pair and again into the body as the p
        // field.
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_bbs_list"), new BasicNameValuePair("c", "Ztm"),
                new BasicNameValuePair("p", pageIndex + ""));
        HttpsRequest request = createRequest(url);
        request.addParam("p", pageIndex + "");
        // type is fixed at 1 for this list.
        request.addParam("type", "1");
        // dtid and isnew are both optional, and null leaves each out. isnew is sent under the
        // field name status.
        if (dtid != null) {
            request.addParam("dtid", dtid);
        }
        if (isnew != null) {
            request.addParam("status", isnew);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<FriendCollectionListData>>() {
                }.getType();
                // Shares get_friend_collection_list_complete and FriendCollectionListData with
                // GetMyBBSList.
                dispatchResult(e.result, "get_friend_collection_list_complete", type);
            }
        });
        request.Request();
    }

    //获取积分列表数据
    public void GetScoreList(int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_credit_list_by_uid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // Credit history is paged by p for the session user and parses into ScoreListData.
        request.addParam("p", pageIndex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<ScoreListData>>() {
                }.getType();
                dispatchResult(e.result, "get_score_list_complete", type);
            }
        });
        request.Request();
    }

    //获取对话列表数据
    public void GetChatList(String doid, int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_orders_follow_list_by_doid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("doid", doid);
        // Chat entries for the order doid are paged by p and parse into ChatListData.
        request.addParam("p", pageIndex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<ChatListData>>() {
                }.getType();
                dispatchResult(e.result, "get_chat_list_complete", type);
            }
        });
        request.Request();
    }

    //获取资讯首页数据
    public void GetNewsIndex() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "news_index"), new BasicNameValuePair("c", "Ztm"));
        // No fields are sent. The news home page parses into NewsIndexData.
        HttpsRequest request = createRequest(url);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<NewsIndexData>>() {
                }.getType();
                dispatchResult(e.result, "get_news_index_complete", type);
            }
        });
        request.Request();
    }

    //获取资讯栏目列表数据
    public void GetNewsList(String NTID, int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_news_list_by_ntid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // ntid picks the column and p the page. The result parses into NewsListData.
        request.addParam("ntid", NTID);
        request.addParam("p", pageIndex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<NewsListData>>() {
                }.getType();
                dispatchResult(e.result, "get_news_list_complete", type);
            }
        });
        request.Request();
    }

    //获取资讯详细数据
    public void GetNewsContent(String NID) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_news_info"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // uid is added only when UserHelper reports a login; otherwise the article is requested
        // with nid alone.
        if (UserHelper.isLogin()) {
            request.addParam("uid", UserHelper.getUserInfo().getUID());
        }
        request.addParam("nid", NID);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<NewsContentData>>() {
                }.getType();
                dispatchResult(e.result, "get_news_content_complete", type);
            }
        });
        request.Request();
    }

    /**
     * 删除自己的帖子
     *
     * @param bid
     */
    public void deleteMyPosts(String bid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "bbs_del"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // bid names the post to delete. The raw APIResult arrives as delete_posts_success.
        request.addParam("bid", bid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "delete_posts_success", APIResult.class);
            }
        });
        request.Request();
    }

    /**
     * 统计分享状态接口
     *
     * @param uid
     * @param token
     * @param channel
     * @param model
     */
    public void ShareSuccess(String uid, String token, String channel, String model) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "share_success"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // channel and model go to share_success along with the session uid and token. This
        // overload dispatches share_success, while the no-argument ShareSuccess dispatches
        // share_success_complete for the same action.
        request.addParam("channel", channel);
        request.addParam("model", model);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "share_success", APIResult.class);
            }
        });
        request.Request();
    }

    /**
     * 隐藏我的订单
     *
     * @param uid
     * @param token
     * @param doid
     */
    public void deleteMyOrder(String uid, String token, String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "order_action"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("doid", doid);
        // act is fixed to hidden on the general order_action endpoint, and the event is named
        // order_action as well.
        request.addParam("act", "hidden");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "order_action", APIResult.class);
            }
        });
        request.Request();
    }

    //发送资讯评论
    public void SendNewsComment(String NID, String comment) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "news_reviews_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // nid names the article and content carries the comment text. The result arrives as
        // submit_news_comment_complete.
        request.addParam("nid", NID);
        request.addParam("content", comment);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "submit_news_comment_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //获取资讯评论列表数据
    public void GetNewsCommentList(String NID, int pageIndex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_news_reviews_list_by_nid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Comments are paged by nid and p and parse into NewsCommentListData.
        request.addParam("nid", NID);
        request.addParam("p", pageIndex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<NewsCommentListData>>() {
                }.getType();
                dispatchResult(e.result, "get_news_comment_complete", type);
            }
        });
        request.Request();
    }

    //获取支付data
    public void GetPayInfo(String inputString) {
        // Unlike the Ztm actions, this URL adds m=ZTM and targets the Pingpp controller.
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "index"), new BasicNameValuePair("m", "ZTM"),
                new BasicNameValuePair("c", "Pingpp"));
        HttpsRequest request = createRequest(url);
        // The body is the caller's JSON string as is, sent with content type application/json
        // instead of form fields.
        request.setContentType("application/json");
        request.setPostContent(inputString);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // The response is neither parsed nor validated: the raw text becomes the event
                // data, so an empty or failing response still arrives as get_pay_info rather than
                // as an error. A request_complete event follows, as in dispatchResult.
                APIManagerEvent<String> apiManagerEvent = new APIManagerEvent<>(
                        "get_pay_info");
                apiManagerEvent.data = e.result;
                DebugUtils.d(e.result);
                DispatchEvent(apiManagerEvent);
                APIManagerEvent completeEvt = new APIManagerEvent<>("request_complete");
                DispatchEvent(completeEvt);
            }
        });
        request.Request();
    }

    //获取BalancePay
    public void OrderBalancePay(String DOID, boolean isXF) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_balance_pay"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("doid", DOID);
        // type XF is sent only when isXF is true. byHolderMoneyPayMember uses the same action with
        // type HY.
        if (isXF) {
            request.addParam("type", "XF");
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "pay_balance_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改密码
    public void ChangePassword(String oldpwd, String newpassword) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "password_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("oldpwd", oldpwd);
        // oldpwd and the new password travel with the session uid and token, and the reply arrives
        // as change_password_complete.
        request.addParam("password", newpassword);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "change_password_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改头像
    public void ChangeHead(String filePath) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "photourl_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // The photo file is attached under photourl unconditionally, with no emptiness check on
        // the path.
        request.addFileParam("photourl", filePath);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "change_photo_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改性别
    public void ChangeSex(int sex) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "sex_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // sex is sent as decimal text, for example 1 becomes "1".
        request.addParam("sex", sex + "");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "change_sex_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改birthday
    public void ChangeBirthday(String birthday) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "birthday_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // birthday is sent exactly as given.
        request.addParam("birthday", birthday);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "change_birthday_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改昵称
    public void ChangeNickname(String nickname) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "nickname_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // nickname is sent exactly as given, and the reply arrives as change_nickname_complete.
        request.addParam("nickname", nickname);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "change_nickname_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改个人资料
    public void editUserInfo(String content, String act) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "edit_user_info"), new BasicNameValuePair("c", "Ztm"));
        // Logs the session uid with Log.e before the request is built.
        Log.e("UID", UserHelper.getUserInfo().getUID() + "");
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("act", act);
        request.addParam("content", content);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Listeners must register with this exact spelling, change_persion_complete.
                dispatchResult(e.result, "change_persion_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //修改真实姓名
    public void ChangeRealname(String realname) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "truename_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // The real name is sent under the field name truename.
        request.addParam("truename", realname);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "change_realname_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //朋友圈详情
    public void GetBBSDetail(String bid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_bbs_info"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("bid", bid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                // Post detail parses into BBSDetailData and is dispatched as
                // get_bbs_detail_complete.
                Type type = new TypeToken<APIResult<BBSDetailData>>() {
                }.getType();
                dispatchResult(e.result, "get_bbs_detail_complete", type);
            }
        });
        request.Request();
    }

    //获取我的帖子
    public void GetMyBBSList(int pageIndex, String dtid, String status) {
        Log.e("GetMyBBSList", "get_bbs_list_by_uid");
        // Same optional dtid and status handling as GetFriendCollectionList, without the type
        // field but with the session uid and token. It also uses the same event name and payload
        // type.
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_bbs_list_by_uid"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("p", pageIndex + "");
        if (dtid != null) {
            request.addParam("dtid", dtid);
        }
        if (status != null) {
            request.addParam("status", status);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<FriendCollectionListData>>() {
                }.getType();
                dispatchResult(e.result, "get_friend_collection_list_complete", type);
            }
        });
        request.Request();
    }

    //朋友圈详情回复
    public void SendBBSReply(String bid, String content, String filePath, String fbidPid, String ruid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "bbs_reply_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("bid", bid);
        request.addParam("content", content);
        // pid carries fbidPid and ruid is sent as given.
        request.addParam("pid", fbidPid);
        request.addParam("ruid", ruid);
        // The image is attached whenever filePath is non-null, so an empty string is still
        // attached. The other methods use TextUtils.isEmpty instead.
        if (filePath != null) {
            request.addFileParam("imagesurl", filePath);
        }
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "submit_bbs_reply_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //朋友圈回复的回复
    public void SendBBSReplyReply(String bid, String pid, String content) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "bbs_reply_reply"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("bid", bid);
        // The pid argument is sent under the field name fbid. Both reply methods dispatch
        // submit_bbs_reply_complete.
        request.addParam("fbid", pid);
        request.addParam("content", content);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "submit_bbs_reply_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //发帖
    public void SendBBS(String dtid, String doname, String dpid, String credit, String content, String imgPath1, String imgPath2,
                        String imgPath3, int sex, String birthDay, String birth_address, String now_address, String industry, String jsonString) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "bbs_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.addParam("doname", doname);
        // dpid and btype are fixed at 1 for every post sent this way.
        request.addParam("dpid", "1");
        request.addParam("credit", credit);
        request.addParam("dtid", dtid);
        request.addParam("btype", "1");
        request.addParam("content", content);
		// The industry field carries jsonString, sent as "" when it is null; the same text is
		// logged on the next line.
		request.addParam("industry", jsonString == null ? "" : jsonString);
		Log.e("TAG", jsonString == null ? "" : jsonString);
        // Image slots follow the same non-empty rule as releaseOrder.
        if (!TextUtils.isEmpty(imgPath1)) {
            request.addFileParam("imagesurl", imgPath1);
        }
        if (!TextUtils.isEmpty(imgPath2)) {
            request.addFileParam("imagesurl2", imgPath2);
        }
        if (!TextUtils.isEmpty(imgPath3)) {
            request.addFileParam("imagesurl3", imgPath3);
        }
		// sex becomes decimal text, and the birthday and address fields are sent as given.
		request.addParam("sex", sex + "");
		request.addParam("birthday", birthDay);
		request.addParam("birth_address", birth_address);
		request.addParam("now_address", now_address);


        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "send_bbs_complete", APIResult.class);
            }
        });
        request.Request();
    }

    /**
     * 提交订单进度日志
     */
    public void submitOrderLog(String content, String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "master_add_order_report"), new BasicNameValuePair("c", "Ztm"));
        Log.e("doid", doid);
        HttpsRequest request = createRequest(url);
        // content and doid are sent with the session uid and token. doid is also logged with Log.e
        // beforehand.
        request.addParam("content", content);
        request.addParam("doid", doid);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "submit_order_log", APIResult.class);
            }
        });
        request.Request();
    }

    /**
     * 提交私密日志
     */
    public void submitPrivateMail(String content, String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_follow_add"), new BasicNameValuePair("c", "Ztm"));
        Log.e("doid", doid);
        HttpsRequest request = createRequest(url);
        request.addParam("content", content);
        request.addParam("doid", doid);
        // Uses the same orders_follow_add action as SendOrderChat but is marked isprimary=1, has
        // no image or ismaster field, and is dispatched as submit_private_order.
        request.addParam("isprimary", "1");
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "submit_private_order", APIResult.class);
            }
        });
        request.Request();
    }

    //提交反馈
    public void SendFeedback(String feedback) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "message_add"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("content", feedback);
        // mtype is fixed at 1 for feedback messages.
        request.addParam("mtype", "1");
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "send_feedback_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //资讯点赞
    public void SendArticleUp(String nid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "set_news_likenum"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // nid names the liked article. The reply arrives as send_article_up_complete.
        request.addParam("nid", nid);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "send_article_up_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //设置最佳回复
    public void SendBBSReplyBestAnswer(String fbid, String bid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "bbs_status_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // fbid names the reply chosen as best answer and bid the post it belongs to, both sent to
        // bbs_status_edit.
        request.addParam("fbid", fbid);
        request.addParam("bid", bid);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "send_bbs_reply_best_answer_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //回复点赞
    public void SendBBSReplyUp(String fbid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "set_bbs_reply_likenum"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // fbid names the liked reply. The reply arrives as send_bbs_reply_up_complete.
        request.addParam("fbid", fbid);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "send_bbs_reply_up_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //补充用户资料
    public void SendAdditionalInfo(String birthDay, String referer, int sex, String content, String birth_address, String now_address,
	                               String industry) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "birth_referer_edit"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // All profile fields are sent as given, with no null checks; sex is turned into its
        // decimal text.
        request.addParam("referer", referer);
        request.addParam("birthday", birthDay);
        request.addParam("sex", sex + "");
        request.addParam("content", content);
        request.addParam("birth_address", birth_address);
        request.addParam("now_address", now_address);
        request.addParam("industry", industry);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "send_additional_info_complete", APIResult.class);
            }
        });
        request.Request();
    }

    //分享成功
    public void ShareSuccess() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "share_success"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // Sends only the session uid and token to share_success, without channel or model, and
        // dispatches share_success_complete.
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                dispatchResult(e.result, "share_success_complete", APIResult.class);
            }
        });
        request.Request();
    }

    // 获取全局变量
    public void GetSystemData() {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_system_set"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        // uid is added only when the session uid is non-empty, so the system settings can be
        // fetched before login.
        if (!TextUtils.isEmpty(UserHelper.getUserInfo().getUID()))
            request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<SystemData>>() {
                }.getType();
                dispatchResult(e.result, "get_system_data_complete", type);
            }
        });
        request.Request();
    }

    //添加时间
    public void addTime(int time, String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "order_renew"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // time is sent as decimal text, for example 30 becomes "30". The XZOrderResult is
        // delivered under the event name Help.
        request.addParam("time", String.valueOf(time));
        request.addParam("doid", doid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<XZOrderResult>>() {
                }.getType();
                dispatchResult(e.result, "Help", type);
            }
        });
        request.Request();
    }

    /**
     * This three-argument form always passes true, so every result routed through it must carry an
     * APIResult-style code and data.
     */
    protected void dispatchResult(String result, String type, Type calaType) {
        dispatchResult(result, type, calaType, true);
    }

    /**
     * 统一分发请求结果~
     *
     * @param result     字符串
     * @param type       对外事件类型名字
     * @param calaType   bean对象
     * @param isNeedAPIV 是否需要文中的result（类似于这种返回的: {"result":1,"data":null,"msg":"ok","attr":null}）
     */
    protected void dispatchResult(String result, String type, Type calaType, boolean isNeedAPIV) {
        DebugUtils.d(result);
        // resData stays null when the text is empty, and the finally block then stores null as the
        // event data.
        Object resData = null;
        // A fresh event with the caller's name is created for every response. The validators may
        // replace it with an error event, and whatever evt holds after the try block is
        // dispatched.
        evt = new APIManagerEvent<>(type);
        try {
            //验证数据是否正常
            if (validResultStr(result)) {
                // Gson fills calaType. A document that is only whitespace or the literal null
                // yields null here, and the later cast and validation then fail with a
                // NullPointerException reported as error 002.
                resData = new Gson().fromJson(result, calaType);
            }
            // Skipped for empty text because validResultStr already set the error. For any other
            // text the parsed object is cast to APIResult, so calaType must describe APIResult or
            // a subtype; otherwise the ClassCastException lands in the 002 branch.
            if (isNeedAPIV && !TextUtils.isEmpty(result)) {
                //验证是否有Result code
                validateResultData((APIResult) resData);
            }
        } catch (JsonParseException e1) { //解析失败时按通用结构重新解析
            // JsonParseException covers malformed text and shape mismatches. The text is parsed
            // again as APIResult<Object>, so a response whose data does not fit the bean, such as
            // an array where an object is expected, still yields its code and msg. evt then keeps
            // its success name, with data holding Gson's generic maps and lists, unless validation
            // turns it into an error.
            try {
                Type genericType = new TypeToken<APIResult<Object>>() {
                }.getType();
                resData = new Gson().fromJson(result, genericType);
                validateResultData((APIResult) resData);
            } catch (Exception e) {
                // Reached when even the generic parse fails, for example on text that is not JSON
                // at all, such as an HTML error page. The event gets ERROR_UNKNOW, message 001 and
                // the exception.
                evt = new APIManagerEvent<>("error");
                evt.errorCode = ERROR_UNKNOW;
                evt.errorMsg = "数据解析错误!001";
                evt.exception = e;
                DebugUtils.PrintStackTrace(e);
            }
        } catch (Exception e) {
            // Covers any other failure, such as a ClassCastException from the cast above or a
            // NullPointerException when the parse returned null. The event gets ERROR_UNKNOW with
            // message 002.
            evt = new APIManagerEvent<>("error");
            evt.errorCode = ERROR_UNKNOW;
            evt.errorMsg = "数据解析错误!002";
            evt.exception = e;
            DebugUtils.PrintStackTrace(e);
        } finally {
            // Runs on every path, so even error events carry the parsed object, which may be null,
            // and the raw text for listeners that want to inspect them.
            evt.data = resData;
            evt.rawString = result;
        }
        //事件分发
        DispatchEvent(evt);
        //发起请求结束事件
        APIManagerEvent completeEvt = new APIManagerEvent<>("request_complete");
        // request_complete follows every result handled here, success or error, so it is the event
        // to rely on for ending a loading state. The no-internet callback does not pass through
        // this method and sends no such event.
        DispatchEvent(completeEvt);
    }

    //用户订单取消接口
    public void cancelOrder(String doid) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "set_cancel_order"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // doid names the order to cancel. The raw APIResult arrives as set_cancel_order.
        request.addParam("doid", doid);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "set_cancel_order", type);
            }
        });
        request.Request();
    }

    //获取帮手收益列表
    public void getMasterMoneyList(String start, String end) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_order_finance"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // start and end are sent as starttime and endtime. The earnings reuse OrderListData and
        // arrive as masterMoneyList.
        request.addParam("starttime", start);
        request.addParam("endtime", end);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult<OrderListData>>() {
                }.getType();
                dispatchResult(e.result, "masterMoneyList", type);
            }
        });
        request.Request();
    }

    //会员卡订单确认接口
    public void joinMember(String timeType) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "member_card"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // timeType is sent under the field name type.
        request.addParam("type", timeType);
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                // The raw response is logged with Log.e before it is dispatched as join_member.
                Log.e("DDDDDD", e.result);
                dispatchResult(e.result, "join_member", type);
            }
        });
        request.Request();
    }

    /**
     * 会员卡余额支付接口
     *
     * @param id
     */
    public void byHolderMoneyPayMember(int id) {
        String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_balance_pay"), new BasicNameValuePair("c", "Ztm"));
        HttpsRequest request = createRequest(url);
        request.addParam("uid", UserHelper.getUserInfo().getUID());
        request.addParam("token", UserHelper.getToken());
        // The int id becomes the doid text, for example 12 becomes "12". type is fixed at HY on
        // the orders_balance_pay action that OrderBalancePay also uses.
        request.addParam("doid", id + "");
        request.addParam("type", "HY");
        request.AddEventListener("request_complete", new ICallBack<HttpsEvent>() {
            @Override
            public void CallBackFunction(HttpsEvent e) {
                Type type = new TypeToken<APIResult>() {
                }.getType();
                dispatchResult(e.result, "byHolderMoneyPayMember", type);
            }
        });
        request.Request();
    }

}
