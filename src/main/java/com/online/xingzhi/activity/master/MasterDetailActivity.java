/*
 * Shows one master's profile page and lets the user follow the master, pick a consultation
 * product, order it and share the page. onCreate reads uid, dpid, doid and type from the launching
 * intent, builds the header and the view holder in initUI, then getRemoteData requests the detail.
 * When the response arrives it is stored in masterDetailData and fillData renders the profile,
 * news, products and reviews. Tapping a product replaces dpid, and the next button routes on dpid,
 * type and doid to a web order page, SelectProjectActivity, or a direct order edit that opens
 * payment, after a login round trip if needed.
 */
package com.online.xingzhi.activity.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.addactivity.SelectProjectActivity;
import com.online.xingzhi.activity.user.ArticleDetailActivity;
import com.online.xingzhi.activity.user.JoinMember;
import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.activity.user.WebViewActivity;
import com.online.xingzhi.adapter.NewsAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogShare;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.CommentListItem;
import com.online.xingzhi.model.MasterDetailData;
import com.online.xingzhi.model.ProductListItem;
import com.online.xingzhi.model.SianShareBean;
import com.online.xingzhi.model.XZOrderResult;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

/**
 * Screen state lives in instance fields: onCreate fills them from the intent, the detail callback
 * fills masterDetailData, and product taps overwrite dpid, so later clicks always see the latest
 * choice.
 */
public class MasterDetailActivity extends BaseActivity {

    /**
     * Filled in initUI by GetViewUtils.CreateViewByHolder; fillData and every listener dereference
     * it, so it must exist before any data arrives.
     */
    protected Views views;
    protected LayoutInflater layoutInflater;

    /**
     * Inflated product rows in display order, used only to clear the highlight before a new
     * selection; rebuilt by fillProductsData, so it stays null until a non-null product list has
     * been rendered.
     */
    protected List<LinearLayout> listPv;
    /**
     * The full product list last passed to fillProductsData, including entries skipped for the
     * "help" type.
     */
    private List<ProductListItem> list;
    /**
     * Master uid from the "uid" extra; sent with the detail, follow, comment and order requests.
     */
    protected String muid;
    /**
     * Chosen product id: starts as the "dpid" extra and is replaced by onProductClick, and
     * gotoOrderPage branches on its value.
     */
    protected String dpid;
    /**
     * Null until the detail request completes; the share button returns early while it is null, so
     * the share handlers can read it directly.
     */
    protected MasterDetailData masterDetailData;

    /**
     * When equal to "help", products with DPID "3" or "4" are not listed and ordering goes to the
     * web page with this type passed along.
     */
    private String type;
    /**
     * Read from the "isMainGoin" extra, false when absent.
     */
    private boolean isMainGoin;
    /**
     * From the "doid" extra; when non-empty, ordering goes to project selection or a direct order
     * edit instead of the plain web order page.
     */
    private String doid;
    private NoScrollListView news;
    private View aboutThis;
    private TextView moreFile;
    /**
     * Request code for SelectProjectActivity; a RESULT_OK reply closes this screen as well.
     */
    public static final int REQUEST_FILL_ORDER = 20001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_master_detail);

        // muid has to be read before getRemoteData runs, because that request is sent with it.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        muid = intent.getStringExtra("uid");
        dpid = intent.getStringExtra("dpid");
        doid = intent.getStringExtra("doid");
        isMainGoin = getIntent().getBooleanExtra("isMainGoin", false);
        // initUI must come before getRemoteData since fillData writes into the views and holder
        // that initUI creates.
        initUI();
        getRemoteData();

    }

    protected void initUI() {

        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.MASTER_DETAIL_MODE);
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
        news = (NoScrollListView) findViewById(R.id.news);
        // The news list is kept out of focus handling so it cannot take focus when its rows are
        // added after the detail loads.
        news.setFocusable(false);
        news.setFocusableInTouchMode(false);
        // Stays in its layout state unless fillNews receives at least one news item and makes it
        // visible.
        aboutThis = findViewById(R.id.aboutThis);
        moreFile = (TextView) findViewById(R.id.moreFile);
        // Opens MainTabActivity with the "Type" extra set to 2.
        moreFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MasterDetailActivity.this,MainTabActivity.class);
                intent.putExtra("Type",2);
                startActivity(intent);

            }
        });
        // Listeners can only be attached after the holder is built, which is why these calls
        // follow it.
        views = (Views) GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
        views.llSeeMore.setOnClickListener(onBtnCommentMoreClick);
        views.btnNext.setOnClickListener(onBtnNextClick);
        // The same listener is removed and re-added in fillData so that setting the server state
        // does not fire a request.
        views.cbAttention.setOnCheckedChangeListener(onCbAttentionCheckChanged);
        layoutInflater = LayoutInflater.from(this);
        header.setRightButtonText("分享");
        header.AddEventListener("header_btn_right_click", new ICallBack() {
            @Override
            public void CallBackFunction(Object event) {
                // Each share target reads the master's detail, so nothing is shared before it loads.
                if (masterDetailData == null) return;
                DialogShare dialog = new DialogShare(MasterDetailActivity.this);
                dialog.AddEventListener("qq_share", onQQShareClick);
                dialog.AddEventListener("wx_friend_share", onWXFriendShareClick);
                dialog.AddEventListener("wx_share", onWXShareClick);
                dialog.AddEventListener("sina_share", onSinaShareClick);
                dialog.AddEventListener("qqZone_share", onQZoneShareClick);
                dialog.ShowDialog();
            }
        });

    }

    /**
     * The callback adjusts the shown count by one instead of reloading, reading the current number
     * from tvAttention; e.g. "5" becomes 6 on check or 4 on uncheck, and an uncheck at "0" stays 0
     * because of the clamp.
     */
    protected CompoundButton.OnCheckedChangeListener onCbAttentionCheckChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            APIManager manager = getAPIManager("master_attention_complete", new ICallBack() {
                @Override
                public void CallBackFunction(Object event) {
                    int count = Integer.valueOf(views.tvAttention.getText().toString());

                    if (isChecked) {

                        count++;

                    } else {

                        count--;

                        if (count < 0) count = 0;

                    }

                    views.tvAttention.setText("" + count);

                }
            }, false);
            // isChecked is captured final, so the request kind and the later count change always
            // agree.
            if (isChecked) {

                manager.MasterAttentionAdd(muid);

            } else {

                manager.MasterAttentionRemove(muid);

            }
        }
    };

    /**
     * Opens the full comment list for this master, passing muid.
     */
    protected View.OnClickListener onBtnCommentMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MasterDetailActivity.this, CommentActivity.class);
            intent.putExtra("muid", muid);
            startActivity(intent);
        }
    };

    /**
     * A logged-out user is sent to LoginActivity with request code 10000; onActivityResult calls
     * gotoOrderPage again on RESULT_OK, so the order continues after login.
     */
    protected View.OnClickListener onBtnNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserHelper.isLogin()) {
                gotoOrderPage();
            } else {
                Intent intent = new Intent(MasterDetailActivity.this, LoginActivity.class);
                startActivityForResult(intent, 10000);
            }
        }
    };

    /**
     * Routing order: empty dpid shows a toast; DPID "4" goes to the web page with type "appmail"
     * without a doid, or to submit with one; otherwise type "help" goes to the web page with that
     * type; otherwise no doid means the web page; anything left opens SelectProjectActivity. E.g.
     * dpid "2", type null, doid "7" reaches SelectProjectActivity.
     */
    protected void gotoOrderPage() {
        if (TextUtils.isEmpty(dpid)) {
            showToast("请选择咨询方式!");
        } else {
            if ("4".equals(dpid)) {

                if (TextUtils.isEmpty(doid)) {
                    Intent intent = new Intent();
                    // The order URL is the server base from Cfg.GetServer plus a createOrder query
                    // with the user's UID, dpid and muid; callers reach this only after a login
                    // check, so getUserInfo is expected to be set.
                    String url = Cfg.GetServer("http://api.mentor-app.example/") + "index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + UserHelper.getUserInfo().getUID() + "&dpid=" + dpid + "&muid=" + muid;

                    intent.putExtra("title", "站内信咨询");
                    intent.putExtra("url", url);
                    intent.putExtra("muid", muid);
                    intent.putExtra("dpid", dpid);
                    intent.putExtra("type", "appmail");
                    intent.setClass(this, WebViewActivity.class);
                    startActivity(intent);
                } else {
                    // Takes the direct order path, which opens payment rather than a web page.
                    submit(muid, doid, dpid);
                }
            } else if ("help".equals(type)) {
                Intent intent = new Intent();
                // Same URL as the mail branch; this branch also forwards type, so the web page
                // receives "help".
                String url = Cfg.GetServer("http://api.mentor-app.example/") + "index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + UserHelper.getUserInfo().getUID() + "&dpid=" + dpid + "&muid=" + muid;

                intent.putExtra("title", "立即咨询");
                intent.putExtra("url", url);
                intent.putExtra("muid", muid);
                intent.putExtra("dpid", dpid);
                intent.putExtra("type", type);
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            } else if (TextUtils.isEmpty(doid)) {
                Intent intent = new Intent();
                String url = Cfg.GetServer("http://api.mentor-app.example/") + "index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + UserHelper.getUserInfo().getUID() + "&dpid=" + dpid + "&muid=" + muid;

                intent.putExtra("title", "预约咨询");
                intent.putExtra("url", url);
                intent.putExtra("muid", muid);
                intent.putExtra("dpid", dpid);
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MasterDetailActivity.this, SelectProjectActivity.class);
                intent.putExtra("muid", muid);
                intent.putExtra("dpid", dpid);
                intent.putExtra("doid", doid);
                // Started for a result so that a finished order (RESULT_OK) also closes this
                // screen.
                startActivityForResult(intent,REQUEST_FILL_ORDER);
            }
        }

    }

    /**
     * Callers pass (muid, doid, dpid), while edit_order_master takes muid, dpid, doid in that
     * order, with fixed "1" and "2" first and two null trailing arguments. The completion callback
     * turns the response data into an order object and opens PayOrderActivity with it.
     */
    private void submit(String muid, String doid, String dpid) {
        APIManager manager = getAPIManager("edit_order_master", new ICallBack<APIManagerEvent<APIResult<XZOrderResult>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<XZOrderResult>> event) {

                Intent intent = new Intent(MasterDetailActivity.this, PayOrderActivity.class);
                intent.putExtra("orderResult", event.data.getData().toOrderResule());
                startActivity(intent);
            }
        });
        manager.edit_order_master("1", "2", muid, dpid, doid, null, null);
    }

    /**
     * The response is stored in masterDetailData before fillData, so the share button is usable as
     * soon as the page is drawn.
     */
    protected void getRemoteData() {
        APIManager manager = getAPIManager("get_master_detail_complete", new ICallBack<APIManagerEvent<APIResult<MasterDetailData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<MasterDetailData>> event) {

                masterDetailData = event.data.getData();
                fillData(event.data.getData());

            }
        });
        manager.GetMasterDetail(muid);
    }

    /**
     * The photo URL is rewritten in place through Util.GetImageUrl, so after this call the model
     * holds the resolved URL, not the value the server sent.
     */
    protected void fillData(MasterDetailData data) {

        data.getInfo().setPhotoURL(Util.GetImageUrl(data.getInfo().getPhotoURL()));
        Util.SetRoundCornerBitmap(data.getInfo().getPhotoURL(), views.ivHead);
        views.tvName.setText(data.getInfo().getByName());
        // Setting the checked state with the listener attached would send a follow request and
        // change the count; detaching first keeps the server value as is.
        views.cbAttention.setOnCheckedChangeListener(null);
        if (data.getIsFans() == 0) {
            views.cbAttention.setChecked(false);
        } else {
            views.cbAttention.setChecked(true);
        }
        views.cbAttention.setOnCheckedChangeListener(onCbAttentionCheckChanged);

        // This server count is the base that the follow listener later adjusts by one.
        views.tvAttention.setText(data.getInfo().getFansNum() + "");
        views.rating.setRating(data.getInfo().getMScore());
        views.tvRate.setText(Util.countFormat(data.getInfo().getMScore()));
        views.tvIntroduction.setText(data.getInfo().getSummary());
        // Tapping toggles on the current laid-out line count: at five lines or fewer it expands to
        // up to 200 lines with no ellipsis, above five it collapses back to five with a trailing
        // ellipsis. Text that fits in five lines stays expanded, so tapping it has no visible
        // effect.
        views.tvIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (views.tvIntroduction.getLineCount() <= 5) {
                            views.tvIntroduction.setEllipsize(null);
                            views.tvIntroduction.setMaxLines(200);
                        } else {
                            views.tvIntroduction.setEllipsize(TextUtils.TruncateAt.END);
                            views.tvIntroduction.setMaxLines(5);
                        }
                        Log.e("Count", views.tvIntroduction.getLineCount() + "");
                    }
                });


            }
        });


        // News, products and reviews are filled independently; each method handles its own null
        // case.
        fillNews(data.getNews());

        fillProductsData(data.getProducts());
        fillCommentData(data.getReviews());
    }

    /**
     * Shows the related-articles section only for a non-empty list. A row tap uses its position to
     * index the same list, so adapter rows must stay in list order.
     */
    private void fillNews(final List<MasterDetailData.News> list) {
        if (list != null && list.size() > 0) {
            aboutThis.setVisibility(View.VISIBLE);
            final NewsAdapter newsAdapter = new NewsAdapter(this);
            news.setAdapter(newsAdapter);
            newsAdapter.setData(list);
            news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(MasterDetailActivity.this, ArticleDetailActivity.class);
                    // The article screen receives the tapped item's NID as "nid".
                    intent.putExtra("nid", list.get(i).getNID());
                    startActivity(intent);

                }
            });
        }

    }


    /**
     * A null list leaves any existing rows untouched. Otherwise the old rows are removed before
     * rebuilding, so refilling does not stack duplicates, and listPv is recreated to match the new
     * rows.
     */
    protected void fillProductsData(List<ProductListItem> list) {

        if (list != null) {

            this.list = list;

            listPv = new ArrayList<>();

            if (views.llOrderItemContainer.getChildCount() > 0) {

                listPv.clear();

                views.llOrderItemContainer.removeAllViews();

            }

            boolean isHelp = false;
            if ("help".equals(type)) {
                isHelp = true;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {

                ProductListItem pItem = list.get(i);

                // A product is shown unless the type is "help" and its DPID is "3" or "4"; for
                // other types every product is shown.
                if (!isHelp || (!"3".equals(pItem.getDPID()) && !"4".equals(pItem.getDPID()))) {
                    LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.item_order_master_detail, null);
                    item.setOnClickListener(onProductClick);
                    ProductViews pv = (ProductViews) GetViewUtils.CreateViewByHolder(item, ProductViews.class, R.id.class);
                    // Product images come as server-relative paths, so the server base is
                    // prepended here.
                    Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.mentor-app.example") + pItem.getImageURL(), pv.ivIcon);


                    pv.tvName.setText(pItem.getDPName());
                    boolean isMail = false;
                    // DPID "4" prices read per use ("/次"); every other product reads per hour
                    // ("/时").
                    if ("4".equals(pItem.getDPID())) {
                        isMail = true;
                        pv.tvPrice.setText("￥" + pItem.getPrice() + "/次");
                    } else {
                        pv.tvPrice.setText("￥" + pItem.getPrice() + "/时");
                    }
                    // A member price is appended only when nonzero, and the whole appended text is
                    // one clickable span that opens JoinMember. E.g. price 100, plan price 80,
                    // DPID "2" gives "￥100/时(会员￥80/时)".
                    if (pItem.getPlanPrice() != 0) {
                        String res;
                        if (isMail) {
                            res = "(会员￥" + pItem.getPlanPrice() + "/次)";
                        } else {
                            res = "(会员￥" + pItem.getPlanPrice() + "/时)";
                        }
                        SpannableString spannableString = new SpannableString(res);
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setFakeBoldText(true);//加粗
                                ds.setColor(Color.parseColor("#ff7800"));
                                ds.setUnderlineText(false);//去除文字下边的下划线
                            }

                            @Override
                            public void onClick(View widget) {
                                // 点击事件
                                startActivity(new Intent(MasterDetailActivity.this, JoinMember.class));
                            }
                        }, 0, res.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pv.tvPrice.setHighlightColor(Color.TRANSPARENT);// 解决点击后的和Link有关的背景色问题
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod, which is why it is set before appending.
                        pv.tvPrice.setMovementMethod(LinkMovementMethod.getInstance());
                        pv.tvPrice.append(spannableString);
                    }
                    pv.tvDes.setText(pItem.getResume());

                    // The item is stored on the row so onProductClick can read its DPID without an
                    // index lookup.
                    item.setTag(R.id.productValue, pItem);
                    views.llOrderItemContainer.addView(item);

                    listPv.add(item);

                }


            }

        }

    }

    /**
     * A null list hides the review area, while an empty list shows it with no rows. Rows are
     * appended to whatever the container already holds.
     */
    protected void fillCommentData(List<CommentListItem> list) {


        if (list == null) {

            views.llCommentArea.setVisibility(View.GONE);

        } else {

            views.llCommentArea.setVisibility(View.VISIBLE);

            int size = list.size();

            for (int i = 0; i < size; i++) {

                CommentListItem cItem = list.get(i);

                LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.item_comment, null);

                CommentViews cv = (CommentViews) GetViewUtils.CreateViewByHolder(item, CommentViews.class, R.id.class);

                cv.ratingComment.setRating(cItem.getLevel());

                cv.tvComment.setText(cItem.getContent());
                cv.tvCommentTime.setText(cItem.getCreateTime());
                cv.tvCommentUserName.setText(cItem.getNickName());

                // The dotted separator under the last review is hidden; e.g. with 3 reviews only
                // index 2 loses it.
                if (i == size - 1) {
                    cv.vDotLine1.setVisibility(View.INVISIBLE);
                }

                views.llCommentItemContainer.addView(item);


            }

        }


    }

    /**
     * Unselects every row in listPv, so at most one product looks selected; it relies on listPv
     * having been built by fillProductsData.
     */
    protected void clearSelect() {
        for (int i = 0; i < listPv.size(); i++) {
            listPv.get(i).setSelected(false);
        }
    }

    /**
     * The header back button just closes this screen.
     */
    protected ICallBack onHeaderBtnBackClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object event) {
            finish();
        }
    };


    /**
     * Keeps single selection: all rows are cleared, dpid takes the tapped row's DPID from its tag,
     * then that row is selected. gotoOrderPage reads dpid on the next button press.
     */
    protected View.OnClickListener onProductClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            clearSelect();
            ProductListItem item = (ProductListItem) v.getTag(R.id.productValue);
            dpid = item.getDPID();
            v.setSelected(true);

        }
    };

    /**
     * Builds the share content from the loaded detail's share fields, including the image. Success
     * and failure are only logged, while a cancel shows a toast.
     */
    protected ICallBack onQZoneShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object event) {
            SianShareBean share = new SianShareBean();
            share.setShareTitle(masterDetailData.getInfo().getShare_Title());
            share.setShareContent(masterDetailData.getInfo().getShare_Description());
            share.setShareUrl(masterDetailData.getInfo().getShare_URL());
            share.setSharePic(masterDetailData.getInfo().getShare_IMG());

            Util.ShareQzone(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到QQ控件成功！", "分享到QQ控件成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到QQ控件失败！", "分享到QQ控件失败！");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    showToast("取消分享！");

                }
            }, MasterDetailActivity.this, share, Cfg.Share_PARAMS_MASTER);


        }
    };

    /**
     * Same content as the QZone share, image included, with the same cancel toast.
     */
    protected ICallBack onQQShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object event) {

            SianShareBean share = new SianShareBean();
            share.setShareTitle(masterDetailData.getInfo().getShare_Title());
            share.setShareContent(masterDetailData.getInfo().getShare_Description());
            share.setShareUrl(masterDetailData.getInfo().getShare_URL());
            share.setSharePic(masterDetailData.getInfo().getShare_IMG());

            Util.ShareQQ(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到QQ成功！", "分享到QQ成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到QQ失败！", "分享到QQ失败！");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    showToast("取消分享！");

                }
            }, MasterDetailActivity.this, share, Cfg.Share_PARAMS_MASTER);


        }
    };

    /**
     * Share fields come from the loaded detail but the picture is set to null. Every outcome,
     * cancel included, is only logged.
     */
    protected ICallBack onWXFriendShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object event) {

            SianShareBean share = new SianShareBean();
            share.setShareTitle(masterDetailData.getInfo().getShare_Title());
            share.setShareContent(masterDetailData.getInfo().getShare_Description());
            share.setShareUrl(masterDetailData.getInfo().getShare_URL());
            share.setSharePic(null);

            Util.ShareWXFriends(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到微信朋友圈成功", "分享到微信朋友圈成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到微信朋友圈失败", "分享到微信朋友圈失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");
                }
            }, MasterDetailActivity.this, share, Cfg.Share_PARAMS_MASTER);

        }
    };

    /**
     * Same content as the moments share, with the picture left null and no toast on cancel.
     */
    protected ICallBack onWXShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object event) {

            SianShareBean share = new SianShareBean();
            share.setShareTitle(masterDetailData.getInfo().getShare_Title());
            share.setShareContent(masterDetailData.getInfo().getShare_Description());
            share.setShareUrl(masterDetailData.getInfo().getShare_URL());
            share.setSharePic(null);

            Util.ShareWX(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到微信成功", "分享到微信成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到微信失败", "分享到微信失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");
                }
            }, MasterDetailActivity.this, share, Cfg.Share_PARAMS_MASTER);

        }
    };

    /**
     * Same content as the WeChat shares, with the picture set to null; results are only logged.
     */
    private ICallBack onSinaShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object event) {
            SianShareBean share = new SianShareBean();
            share.setShareTitle(masterDetailData.getInfo().getShare_Title());
            share.setShareContent(masterDetailData.getInfo().getShare_Description());
            share.setShareUrl(masterDetailData.getInfo().getShare_URL());
            share.setSharePic(null);

            Util.shareSina(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到新浪成功", "分享到新浪成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到新浪失败", "分享到新浪失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");
                }
            }, MasterDetailActivity.this, share, Cfg.Share_PARAMS_MASTER);

        }
    };



    /**
     * Code 10000 is the login started by the next button: on success the order flow resumes.
     * REQUEST_FILL_ORDER success closes this page. Other codes and non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:

                if (resultCode == Activity.RESULT_OK) {
                    gotoOrderPage();
                }

                break;
                case REQUEST_FILL_ORDER:
                    if (resultCode == Activity.RESULT_OK){
                        this.finish();
                    }
                    break;
            default:
                break;
        }
    }

    /**
     * View holder for the page, filled by GetViewUtils.CreateViewByHolder in initUI and read by
     * fillData and the click and check listeners.
     */
    public class Views {

        protected Button btnNext;
        protected CheckBox cbAttention;
        protected TextView tvName;
        protected TextView tvAttention;
        protected ImageView ivHead;
        protected RatingBar rating;
        protected TextView tvRate;
        protected TextView tvCommentCount;
        protected TextView tvIntroduction;

        protected LinearLayout llOrderItemContainer;

        protected LinearLayout llCommentArea;
        protected LinearLayout llSeeMore;
        protected LinearLayout llCommentItemContainer;

        private ScrollView scrollView;
        private View more_lin;
        private ImageView more_image;

    }

    /**
     * One instance per inflated product row, built against that row rather than the window.
     */
    public class ProductViews {

        protected ImageView ivIcon;
        protected TextView tvName;
        protected TextView tvPrice;
        protected TextView tvDes;
        protected View vDotLine1;

    }

    /**
     * One instance per inflated review row; vDotLine1 is the separator hidden on the last row.
     */
    public class CommentViews {

        protected RatingBar ratingComment;
        protected TextView tvComment;
        protected TextView tvCommentTime;
        protected TextView tvCommentUserName;
        protected View vDotLine1;

    }


}
