/*
 * Manages a screen's title bar inside a given RelativeLayout: it finds the back button, title
 * text, right text button, right image button, tab area and title image by id, then shows or hides
 * them to match the screen. setViewMode is the main entry point. It first calls clearHeader and
 * hides title_img, then dispatches on the mode id to one protected setter, which switches on only
 * the controls that mode needs and sets the title. Clicks on the three buttons are not handled
 * here. initEvent turns each click into a named Event sent through EventDispatcher, so the owning
 * screen reacts by listening for those names. setLeftFinish is the one exception: it replaces the
 * back button's listener directly.
 */
package com.online.xingzhi.component;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;

public class Header extends EventDispatcher
{
    /**
     * These strings are the Event types that initEvent dispatches. Listeners match on them, so
     * changing a value breaks every listener registered for the old name.
     */
    public static final String HEADER_BTN_BACK_CLICK                    = "header_btn_back_click";
    public static final String HEADER_BTN_RIGHT_CLICK                   = "header_btn_right_click";
    public static final String HEADER_IMAGE_RIGHT_CLICK                   = "header_image_right_click";

    /**
     * Mode ids matched by the switch in setViewMode. Each id is a case label, so the values must
     * stay distinct, because duplicate labels do not compile. An id with no case leaves the header
     * cleared and keeps its old title.
     */
    public static final int    REG_MODE                                 = 1;
    public static final int    LOGIN_MODE                               = 2;
    public static final int    INDEX_MODE                               = 3;
    public static final int    MASTER_LIST_MODE                         = 4;
    public static final int    MINE_MODE                                = 5;
    public static final int    PROFILE_MODE                             = 6;
    public static final int    MASTER_DETAIL_MODE                       = 7;
    public static final int    DEAL_ORDER_MODE                          = 8;
    public static final int    SETTING_MODE                             = 9;
    public static final int    RECHARGE_MODE                            = 10;
    public static final int    CHANGE_PASSWORD_MODE                     = 11;
    public static final int    PAY_ORDER                                = 12;
    public static final int    ORDER_DETAIL                             = 13;
    public static final int    QUESTION_MODE                            = 14;
    public static final int    MY_ORDER_MODE                            = 15;
    public static final int    COMMENT_MODE                             = 16;
    public static final int    FRIEND_COLLECTION_MODE                   = 17;
    public static final int    SCORE_LOG_MODE                           = 18;
    public static final int    CHAT_MODE                                = 19;
    public static final int    BBS_DETAIL_MODE                          = 20;
    public static final int    ARTICLE_DETAIL_MODE                      = 21;
    public static final int    NEWS_MODE                                = 22;
    public static final int    MASTER_BY_DPID_MODE                      = 23;
    public static final int    MY_BBS_LIST_MODE                         = 24;
    public static final int    SEND_BBS_MODE                            = 25;
    public static final int    FEEDBACK_MODE                            = 26;
    public static final int    ADDITIONAL_MODE                          = 27;
    public static final int    SERVICE_MODE                             = 28;
    public static final int    REWARD_MODE                              = 29;
    public static final int    ABOUT_US_MODE                            = 30;
    public static final int    MESSAGE_MODE                             = 31;

    /**
     * Ids outside the 1 to 31 run are matched in the same way. The switch only requires that they
     * do not collide with any other id.
     */
    public static final int    RELEASE_SHAIDAN                          = 1001;

    public static final int    WEB_ACTIVITY                             = 20000;


    public static final int    SELECT_PROJECT                           = 2019;
    public static final int    PERSON_CENTER                            = 2020;

    public static final int    MATCH_MASTER                             = 1653;

    public static final int    FIND_MODE                             = 2016;


    public static final int    SHAIDAN_DETAILS                             = 1000;




    /**
     * Every child view is looked up inside this layout. If it lacks one of the ids, that field is
     * null, and the first setter or listener that uses it fails.
     */
    protected RelativeLayout   headerContainer;

    protected ImageView        iv_pic;
    protected ImageButton      ibBack;
    protected TextView         tvTitle;
    protected Button           btnRight;
    protected ImageButton      ibRight;
    private int UType = 1;

    private LinearLayout tab_select;
    private View title_img;
    private ImageView imageView;

    /**
     * Caches the child views. It must run before initEvent and before any mode setter, because all
     * of them dereference these fields.
     */
    protected void initUI()
    {
        iv_pic = (ImageView) headerContainer.findViewById(R.id.iv_pic);

        ibBack = (ImageButton) headerContainer.findViewById(R.id.btnBack);
        tvTitle = (TextView) headerContainer.findViewById(R.id.headerTitle);
        btnRight = (Button) headerContainer.findViewById(R.id.btnRight);
        ibRight = (ImageButton) headerContainer.findViewById(R.id.ibRight);
        tab_select = (LinearLayout) headerContainer.findViewById(R.id.tab_select);
        title_img = headerContainer.findViewById(R.id.title_img);
    }

    /**
     * Replaces the listener that initEvent attached. After a non-null listener is passed, back
     * clicks call that listener and no longer dispatch HEADER_BTN_BACK_CLICK. With null, the
     * button is only made visible and keeps dispatching.
     */
    public void setLeftFinish(View.OnClickListener listener){
        ibBack.setVisibility(View.VISIBLE);
        if (listener != null){
            ibBack.setOnClickListener(listener);
        }
    }
    /**
     * INVISIBLE rather than GONE keeps the right-hand space reserved, so the title does not shift.
     */
    public void setRightGone(){
        btnRight.setVisibility(View.INVISIBLE);
        ibRight.setVisibility(View.INVISIBLE);
    }
    public void showImageTitle(){
        title_img.setVisibility(View.VISIBLE);
    }
    public void hideImageTitle(){
        title_img.setVisibility(View.GONE);
    }
    /**
     * Each click becomes a new Event dispatched to this header's listeners, with no handling here.
     * A screen that never listens for the name gets no response from the button.
     */
    protected void initEvent()
    {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = new Event(HEADER_BTN_BACK_CLICK);
                DispatchEvent(event);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = new Event(HEADER_BTN_RIGHT_CLICK);
                DispatchEvent(event);
            }
        });
        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = new Event(HEADER_IMAGE_RIGHT_CLICK);
                DispatchEvent(event);
            }
        });
    }
    /**
     * Order matters: initUI fills the fields that initEvent then attaches click listeners to.
     */
    public Header(RelativeLayout container)
    {
        headerContainer = container;

        initUI();

        initEvent();
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Resets visibility only. Title text, button text, icons, colors and layout params stay as the
     * last mode left them. INVISIBLE keeps each view's space in the layout.
     */
    public void clearHeader()
    {
        ibBack.setVisibility(View.INVISIBLE);
        ibRight.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.INVISIBLE);
        tab_select.setVisibility(View.INVISIBLE);
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }
    public void setRightButtonText(String text){
        btnRight.setText(text);
    }
    /**
     * Acts on the whole container, unlike clearHeader, which hides individual controls.
     */
    public void setVisibility(int visibility)
    {
        headerContainer.setVisibility(visibility);
    }

    public void setViewMode(int viewMode)
    {
        setViewMode(viewMode, null);
    }

    /**
     * Every mode starts from the same cleared state, and the chosen setter turns on only what it
     * needs. For example, with SETTING_MODE (9), back, both right controls and tab_select go
     * invisible and title_img goes gone. Then setSettingMode shows back and sets the setting
     * title.
     */
    public void setViewMode(int viewMode, Object param)
    {
        clearHeader();
        title_img.setVisibility(View.GONE);

        switch (viewMode)
        {
            case REG_MODE:{
                setRegMode();
            }break;
            case LOGIN_MODE:{
                setLoginMode();
            }break;
            case INDEX_MODE:{
                setIndexMode();
            }break;
            case MASTER_LIST_MODE:{
                setMasterListMode();
            }break;
            case MINE_MODE:{
                setMineMode();
            }break;
            case PROFILE_MODE:{
                setProfileMode();
            }break;
            case MASTER_DETAIL_MODE:{
                setMasterDetailMode();
            }break;
            case DEAL_ORDER_MODE:{
                setDealOrderMode();
            }break;
            case SETTING_MODE:{
                setSettingMode();
            }break;
            case RECHARGE_MODE:{
                setRechargeMode();
            }break;
            case CHANGE_PASSWORD_MODE:{
                setChangePasswordMode();
            }break;
            case PAY_ORDER:{
                setPayOrder();
            }break;
            case ORDER_DETAIL:{
                setOrderDetail();
            }break;
            case QUESTION_MODE:{
                setQuestionMode();
            }break;
            case MY_ORDER_MODE:{
                setMyOrderMode();
            }break;
            case COMMENT_MODE:{
                setCommentMode();
            }break;
            case FRIEND_COLLECTION_MODE:{
                setFriendCollectionMode();
            }break;
            case SCORE_LOG_MODE:{
                setScoreLogMode();
            }break;
            case CHAT_MODE:{
                setChatMode();
            }break;
            case BBS_DETAIL_MODE:{
                setBbsDetailMode();
            }break;
            case ARTICLE_DETAIL_MODE:{
                setArticleDetailMode();
            }break;
            case NEWS_MODE:{
                setNewsMode();
            }break;
            case MASTER_BY_DPID_MODE:{
                setMasterByDpidMode();
            }break;
            case MY_BBS_LIST_MODE:{
                setMyBbsListMode();
            }break;
            case SEND_BBS_MODE:{
                setSendBbsMode();
            }break;
            case FEEDBACK_MODE:{
                setFeedbackMode();
            }break;
            case ADDITIONAL_MODE:{
                setAdditionalMode();
            }break;
            case SERVICE_MODE:{
                setServiceMode();
            }break;
            // This mode only shows the back button and sets no title, so the previous title text
            // remains until the caller uses setTitle.
            case WEB_ACTIVITY:{
                setWebActivity();
            }break;
            case REWARD_MODE:{
                setRewardMode();
            }break;
            case ABOUT_US_MODE:{
                setAboutUsMode();
            }break;
            case MESSAGE_MODE:{
                setMessageMode();
            }break;

            case SELECT_PROJECT:{
                setSelectProject();
            }break;
            case PERSON_CENTER:{
                setPersonCenter();
            }break;

            case MATCH_MASTER:{

                setMatchMaster();
            }break;

            case FIND_MODE:{

                setFindMode();
            }break;

            case SHAIDAN_DETAILS:{
                setShaidanDetails();
            }break;
            case RELEASE_SHAIDAN:{
                setReleaseShaidan();
            }break;
        }
    }

    protected void setRegMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Reg);
    }

    protected void setFindMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_find);
    }

    protected void setSelectProject()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText("选择咨询时间");
    }
    protected void setPersonCenter()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText("个人中心");
    }

    protected void setLoginMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Login);
    }

    /**
     * The second setText overrides the first, leaving the title empty. title_img, which this mode
     * makes visible, fills the bar instead. There is no back button.
     */
    protected void setIndexMode()
    {
        title_img.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.TAB_INDEX);
        tvTitle.setText("");

    }


    protected void setMatchMaster()
    {
        tvTitle.setText("匹配咨询师");
        ibBack.setVisibility(View.VISIBLE);

    }
    /**
     * Shows only a title with no back button, as the mine, news and message modes also do.
     * clearHeader has already hidden it.
     */
    protected void setMasterListMode()
    {
        tvTitle.setText(R.string.Header_Title_Master_List);
    }

    protected void setMineMode()
    {
        tvTitle.setText(R.string.TAB_MINE);
    }

    protected void setProfileMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Profile);
    }

    /**
     * The right button carries the share text. Tapping it dispatches HEADER_BTN_RIGHT_CLICK for
     * the screen to handle.
     */
    protected void setMasterDetailMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        ibRight.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.share_text);
        tvTitle.setText(R.string.Header_Title_Master_Detail);
    }

    protected void setDealOrderMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Deal_Order);
    }

    protected void setSettingMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Setting);
    }

    protected void setRechargeMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Recharge);
    }

    protected void setChangePasswordMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Change_Password);
    }

    protected void setPayOrder()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Pay_Order);
    }

    protected void setOrderDetail()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Order_Detail);
    }

    protected void setQuestionMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Question);
    }

    protected void setMyOrderMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_My_Order);
    }

    protected void setCommentMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Comment_Mode);
    }

    /**
     * Shows the add icon on the right image button and no back button. Tapping the icon dispatches
     * HEADER_IMAGE_RIGHT_CLICK.
     */
    protected void setFriendCollectionMode()
    {
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setImageResource(R.drawable.header_add);
        tvTitle.setText("畅聊专区");
    }

    /**
     * Restyles btnRight: right-aligned and vertically centered, with new text color, text size,
     * background and text. clearHeader undoes none of this, so any later mode that shows btnRight
     * keeps this look unless it sets these properties again.
     */
    protected void setScoreLogMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Score_Log);

        btnRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // setMargins takes pixels. The top and bottom 12 are converted from dip through
        // Util.dip2px, while the right margin of 10 is used as raw pixels.
        lp.setMargins(0, Util.dip2px(tvTitle.getContext(), 12), 10, Util.dip2px(tvTitle.getContext(), 12));
        // An ARGB int whose top byte FF makes the color fully opaque.
        btnRight.setTextColor(0xFF7F5200);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        btnRight.setLayoutParams(lp);

        btnRight.setBackgroundResource(R.drawable.btn_reply);
        btnRight.setText(R.string.buy_score);
    }

    protected void setChatMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Chat);
    }

    protected void setBbsDetailMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText("帖子详情");
    }

    /**
     * The share button here uses the color from R.color.common_color. Its click dispatches
     * HEADER_BTN_RIGHT_CLICK like the master detail share button.
     */
    protected void setArticleDetailMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Article_Detail);

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("分享");
        btnRight.setTextColor(btnRight.getContext().getResources().getColor(R.color.common_color));
    }

    protected void setNewsMode()
    {
        tvTitle.setText(R.string.TAB_UKNOW);
    }

    protected void setMasterByDpidMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Master_List);
    }

    protected void setMyBbsListMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_My_BBS);
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setImageResource(R.drawable.header_add);
    }

    protected void setSendBbsMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Send_BBS);
    }

    protected void setFeedbackMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Feedback);
    }

    protected void setAdditionalMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.Button_Skip);
        tvTitle.setText(R.string.Header_Title_Additional);
    }

    protected void setServiceMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText("服务协议");
    }

    protected void setWebActivity()
    {
        ibBack.setVisibility(View.VISIBLE);
    }

    protected void setRewardMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_Reward);
    }

    protected void setAboutUsMode()
    {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Header_Title_AboutUs);
    }

    protected void setMessageMode()
    {
        tvTitle.setText(R.string.TAB_MESSAGE);
    }

    /**
     * Private, unlike the other mode setters, so a subclass cannot override it.
     */
    private void setReleaseShaidan() {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.release_shaidan_title);
    }

    /**
     * Sets no title, so the previous title text stays. The like_no icon on ibRight can later be
     * swapped through setRightImage, and its clicks dispatch HEADER_IMAGE_RIGHT_CLICK.
     */
    protected void setShaidanDetails()
    {
        ibBack.setVisibility(View.VISIBLE);
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setImageResource(R.drawable.like_no);
    }




    public interface OnTabSelectListener{
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Changes the icon only. Whether ibRight is visible is left to the current mode.
     */
    public void setRightImage(int res){
        ibRight.setImageResource(res);
    }

    /**
     * clearHeader never hides iv_pic, so once shown it stays visible across mode changes. picPath
     * is appended to the string from Cfg.GetServer, and Util.SetRoundCornerBitmap loads that
     * address into iv_pic with rounded corners.
     */
    public void setImagePic(String picPath){
        iv_pic.setVisibility(View.VISIBLE);
        Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.sample.example") + picPath,iv_pic);
    }
}
