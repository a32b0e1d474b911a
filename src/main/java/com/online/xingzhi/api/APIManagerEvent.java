/*
 * Type strings and payload for the events an API request raises. A listener registers under one of
 * these strings with AddEventListener, and the event built with that string reaches it.
 * BaseActivity registers for REQUEST_START, REQUEST_COMPLETE and ERROR on every APIManager it
 * creates. The remaining constants name the outcome of a particular request. The public fields
 * carry that outcome to the listener: an error code and message, the raw response text, parsed
 * data typed by T, and any exception caught.
 */
package com.online.xingzhi.api;

import org.firefox.event.Event;

public class APIManagerEvent<T> extends Event
{
    /**
     * BaseActivity.getAPIManager shows its progress dialog on this event, but only when the caller
     * asked for a dialog.
     */
    public static final String REQUEST_START = "request_start";
    /**
     * BaseActivity registers for this event only when a progress dialog was requested, and uses it
     * to dismiss that dialog.
     */
    public static final String REQUEST_COMPLETE = "request_complete";
    /**
     * BaseActivity handles this event for every APIManager it builds. It shows errorMsg in a toast
     * and checks errorCode for an expired login token.
     */
    public static final String ERROR = "error";
    /**
     * Every value in this list is a distinct string. Keep new ones distinct, because the value is
     * the key a listener registers under, and a shared value would send both outcomes to the same
     * callbacks.
     */
    public static final String GET_PROFIEL_COMPLETE = "get_profile_complete";
    public static final String CHANGE_PERSION_COMPLETE = "change_persion_complete";
    public static final String CHANGE_PHOTO_COMPLETE="change_photo_complete";
    public static final String CHANGE_REALNAME_COMPLETE="change_realname_complete";
    public static final String CHANGE_BIRTHDAY_COMPLETE="change_birthday_complete";
    public static final String CHANGE_SEX_COMPLETE="change_sex_complete";
    public static final String CHANGE_PASSWORD_COMPLETE="change_password_complete";
    public static final String CHANGE_NICKNAME_COMPLETE="change_nickname_complete";

    public static final String GET_CHAT_LSIT_COMPLETE="get_chat_list_complete";

    //首页
    public static final String INDEX_COMPLETE="index_complete";
    //发帖
    public static final String SEND_BBS_COMPLETE="send_bbs_complete";
    /**
     * Not every type here ends in "_complete". A dispatcher and its listener must use the same
     * constant, not a string typed again by hand.
     */
    public static final String SEND_BBS_ACTIVITY_CHECK_SCORE="send_bbs_activity_check_score";
    //帖子内容
    public static final String GET_BBS_DETAIL_COMPLETE="get_bbs_detail_complete";
    public static final String SUBMIT_BBS_REPLY_COMPLETE="submit_bbs_reply_complete";
    //列表
    public static final String GET_MESSAGE_LIST_COMPLETE="get_message_list_complete";
    //帖子赞
    public static final String SEND_ARTICLE_UP_COMPLETE="send_article_up_complete";
    //主播列表
    public static final String GET_MASTER_LIST_COMPLETE="get_master_list_complete";
    public static final String SEND_BBS_REPLY_UP_COMPLETE="send_bbs_reply_up_complete";
    //回复最佳
    public static final String SEND_BBS_REPLY_BEST_ANSWER_COMPLETE="send_bbs_reply_best_answer_complete";
    public static final String GET_MATCH_MASTER_LIST_COMPLETE="get_match_master_list_complete";
    public static final String LOGIN_COMPLETE = "login_complete";

    //主播详情
    public static final String GET_MASTER_DETAIL_COMPLETE= "get_master_detail_complete";
    //评论列表
    public static final String GET_COMMENT_LIST_COMPLETE= "get_comment_list_complete";

    //主播喊话
    public static final String MASTER_SAY_LIST_COMPLETE= "master_say_list_complete";
    public static final String SEND_MASTER_SAY_LIST_COMPLETE= "send_master_say_list_complete";
    //主播喜欢接口
    public static final String MASTER_LIKE_CPMPLETE= "master_like_complete";
    //收藏，查看我关注和喜欢的主播
    public static final String MASTER_ATTENTION_COMPLETE= "master_attention_complete";
    public static final String GET_SCORE_LIST_COMPLETE= "get_score_list_complete";
    public static final String BUY_SCORE= "buy_score";

    //收藏列表
    public static final String GET_FRIEND_COLLECTION_LIST_COMPLETE= "get_friend_collection_list_complete";
    //意见反馈
    public static final String SEND_FEEDBACK_COMPLETE= "send_feedback_complete";

    public static final String REGIST_COMPLETE="regist_complete";
    //资讯列表
    public static final String GET_NEWS_LIST_COMPLETE= "get_news_list_complete";
    //资讯内容
    public static final String GET_NEWS_CONTENT_COMPLETE= "get_news_content_complete";
    //资讯评论
    public static final String GET_NEWS_COMMENT_COMPLETE= "get_news_comment_complete";
    //提交资讯评论
    public static final String SUBMIT_NEWS_COMMENT_COMPLETE= "submit_news_comment_complete";
    //忘记密码
    public static final String FINDPASSWORD_COMPLETE= "findpassword_complete";
    //完善资料
    public static final String SEND_ADDITIONAL_INFO_COMPLETE= "send_additional_info_complete";
    public static final String GET_NICKNAME_PHOTO_COMPLETE= "get_nickname_photo_complete";
    //资讯首页
    public static final String GET_NEWS_INDEX_COMPLETE= "get_news_index_complete";
    //获取服务器信息
    public static final String GET_SYSTEM_DATA_COMPLETE= "get_system_data_complete";
    /**
     * SHARE_SUCCESS and SHARE_SUCCESS_COMPLETE are separate keys. A listener on one is not called
     * for the other.
     */
    public static final String SHARE_SUCCESS= "share_success";

    public static final String SHARE_SUCCESS_COMPLETE= "share_success_complete";
    //下单
    public static final String RELEASE_ORDER_INTERFACE= "release_order_interface";
    public static final String GET_PRODUCT_LIST_COMPLETE= "get_product_list_complete";
    public static final String REFRESH_TIME= "refresh_time";
    public static final String SUBMIT_ORDER_LOG= "submit_order_log";
    public static final String  GET_MASTER_CALENDAR= "get_master_calendar";
    public static final String  MASTER_DETAIL= "master_detail";
    //用户取消订单
    public static final String  SET_CANCEL_ORDER= "set_cancel_order";
    // 用户个人中心
    public static final String  PERSON_CENTER= "person_center";
    // 用户举报订单
    public static final String  PERSON_CENTER_REPORT= "person_center_report";
    // 回复留言
    public static final String  ADD_HELP_LIST="add_help_list";
    // 获取下单页
    public static final String  GET_ORDER_DETAIL_COMPLETE="get_order_detail_complete";
    // 账户支付
    public static final String  PAY_BALANCE_COMPLETE="pay_balance_complete";
    // 用户订单列表
    public static final String  GET_MY_ORDER_LIST_COMPLETE="get_my_order_list_complete";
    // 主播接单
    public static final String  ACCEPT_ORDER="accept_order";
    // 获取支付参数
    public static final String  GET_PAY_INFO="get_pay_info";
    // 删除帖子
    public static final String DELETE_POSTS_SUCCESS="delete_posts_success";
    /**
     * Type strings in this group follow no single suffix pattern. Refer to the constant rather
     * than copying its value.
     */
    public static final String EDIT_ORDER_MASTER="edit_order_master";
    // 晒单详情
    public static final String  SHAIDAN_ORDER_DETAILS_COMPLETE="shaidan_order_details_complete";
    // 晒单点赞
    public static final String  SHAIDAN_ORDER_LIKE="shaidan_order_like";
    // 提交订单聊天
    public static final String   SUBMIT_ORDER_CHAT_COMPLETE="submit_order_chat_complete";
    public static final String   CHECK_ORDER_CHAT_COMPLETE="check_order_chat_complete";
    public static final String   SUBMIT_ORDER_COMPLETE="submit_order_complete";
    // 晒单加载更多接口
    public static final String   SHAIDAN_LOAD_MORE="shaidan_load_more";


    /**
     * BaseActivity compares this against Cfg.ERROR_TOKEN_EXPIRE. On a match the user is logged out
     * and sent to the login screen.
     */
    public int errorCode;
    /**
     * BaseActivity passes this straight to a toast, so it should hold text a user can read.
     */
    public String errorMsg;
    public String rawString;
    /**
     * Typed by T so a listener can read the parsed result without a cast. BaseActivity's raw
     * ICallBack<APIManagerEvent> sees it as Object.
     */
    public T data;
    public Exception exception;

    /**
     * The type alone is set here. Whoever dispatches the event must fill the payload fields before
     * dispatching.
     */
    public APIManagerEvent(String type)
    {
        super(type);
    }
}
