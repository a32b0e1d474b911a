/*
 * Shows one news article. The activity reads the article id, an optional thumbnail URL and a
 * notification flag from its launching intent, then asks APIManager for the article. When the
 * reply arrives, the article's share URL is loaded into a WebView with JavaScript turned off, and
 * the like icon is set from the article's like flag. fillData then writes the title, time, read
 * count, header image and HTML body into the views and keeps the article in newsContent. Likes and
 * comments are sent with the same article id, and the share dialog's five targets each build a
 * share bean from newsContent.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogShare;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.NewsContent;
import com.online.xingzhi.model.NewsContentData;
import com.online.xingzhi.model.SianShareBean;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;

import java.util.HashMap;

import org.firefox.event.ICallBack;
import org.firefox.utils.AsyncImageLoader;
import org.firefox.utils.BitmapUtils;
import org.firefox.utils.GetViewUtils;

public class ArticleDetailActivity extends BaseActivity {

    protected Header header;
    /**
     * View holder created in initUI. Every listener reaches the widgets through it, so it must
     * exist before any click or server reply can arrive.
     */
    protected Views v;

    // 新闻id
    protected String nid;

    /**
     * Thumbnail URL from the intent's "thumb" extra. When it is null or empty, no thumbnail is
     * fetched and bmpThumb stays null.
     */
    protected String imgThumb;

    /**
     * Takes whatever the image loader returns straight away, which may be null. The loader's
     * callback assigns it again when the bitmap is delivered later.
     */
    protected Bitmap bmpThumb;

    // 新闻数据
    protected NewsContent newsContent;

    /**
     * Shows the article's share URL once the content reply arrives.
     */
    private WebView mWebView;

    //判断是否是从通知启动的
    protected boolean isFromNotifaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        // initUI must run before the request is sent, because the response callback writes into
        // mWebView and the Views holder.
        initUI();
        Intent intent = getIntent();
        nid = intent.getStringExtra("nid");
        imgThumb = intent.getStringExtra("thumb");
        // Defaults to false, so on a normal launch the back button simply finishes the activity.
        isFromNotifaction = intent.getBooleanExtra("fromNotifaction", false);

        if (!TextUtils.isEmpty(imgThumb)) {
            bmpThumb = AsyncImageLoader.getImage(imgThumb, new AsyncImageLoader.ICallBack() {
                @Override
                public void callback(Bitmap bmp) {
                    bmpThumb = bmp;
                }
            });
        }

        // The id goes to the API call as read from the intent, even if the extra was missing.
        getRemoteData(nid);

    }

    protected void initUI() {
        mWebView = (WebView)findViewById(R.id.webView);
        //设置是否使用JS 不使用就关闭
        mWebView.getSettings().setJavaScriptEnabled(false);
        // 标题
        header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.ARTICLE_DETAIL_MODE);
        // Header events are routed by name. The right button forwards to the share icon's
        // listener.
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
        header.AddEventListener("header_btn_right_click", onHeaderBtnRightClick);

        // The holder is built from this window using R.id.class, and the listeners below can only
        // be attached after that.
        v = (Views) GetViewUtils.CreateViewByHolder(this.getWindow(), Views.class, R.id.class);
        v.ivShare.setOnClickListener(onImageViewShareClick);
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        v.editInput.setOnEditorActionListener(onEditorActionListener);
        v.tvUp.setOnClickListener(onTVUPClick);   //绑定点赞按钮的点击事件
    }
    //点赞
    protected View.OnClickListener onTVUPClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        //判断是否登陆
            if(!UserHelper.isLogin()){
                showToast("请登录成功后再进行点赞");
            }else{
                  // The reply comes through the named completion event. A result of 1 means the
                  // like was recorded and switches the icon to the liked image; any other result
                  // shows the server's message instead.
                  APIManager apimanger = getAPIManager("send_article_up_complete",
                       new ICallBack<APIManagerEvent<APIResult>>() {
                           @Override
                           public void CallBackFunction(APIManagerEvent<APIResult> e) {
                               if(e.data.getResult()==1){
                                   v.tvUp.setBackgroundResource(R.drawable.like_yes);
                                   showToast("点赞成功");
                               }else {
                               showToast(e.data.getMsg());
                               }
                           }
                       });
              apimanger.SendArticleUp(nid);
            }
        }
    };
    // 右按钮(分享)
    protected ICallBack onHeaderBtnRightClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // Delegating to the share icon gives the header button the same not-yet-loaded check
            // and the same dialog.
            v.ivShare.performClick();

        }
    };

    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_SEND) {
                v.btnSubmit.performClick();
            }

            // Returning false does not consume the action, so the editor's default handling still
            // runs after the submit click.
            return false;
        }
    };

    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // When checkAndLogin returns false, nothing is sent.
            if (checkAndLogin()) {

                // Only an empty string is rejected here. Input made only of spaces, such as "  ",
                // passes this check.
                if (TextUtils.isEmpty(v.editInput.getText().toString())) {
                    showToast("请输入回复内容");
                    return;
                }
                // 回复评论
                APIManager apiManager = getAPIManager("submit_news_comment_complete",
                        new ICallBack<APIManagerEvent<APIResult>>() {
                            // Runs on the comment completion event. It clears the box and moves
                            // focus back to it for the next reply, without reading the result in
                            // e.
                            public void CallBackFunction(APIManagerEvent<APIResult> e) {

                                showToast("回复成功");
                                v.editInput.setText("");
                                v.editInput.setFocusable(true);
                                v.editInput.requestFocus();

                            }
                        });
                // The listener is registered before the request goes out, and the text is read
                // again at send time.
                apiManager.SendNewsComment(nid, v.editInput.getText().toString());

            }
        }
    };

    // 点击分享的监听事件
    protected View.OnClickListener onImageViewShareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each share target reads the article, so nothing is shared before it loads.
            if (newsContent == null) return;
            // A new dialog and a new set of listeners are created on every click.
            DialogShare ds = new DialogShare(ArticleDetailActivity.this);
            //添加QQ好友分享事件
            ds.AddEventListener("qq_share",onQQShareClick);
            //微信好友
            ds.AddEventListener("wx_share", onWXShareClick);
            //朋友圈
            ds.AddEventListener("wx_friend_share", onWXFriendShareClick);
            //新浪微博
            ds.AddEventListener("sina_share",onSinaShareClick);
            //QQ空间
            ds.AddEventListener("qqZone_share",onQZoneShareClick);

            ds.ShowDialog();
        }
    };
    //QQ空间
    protected ICallBack onQZoneShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // Title, description and URL come from newsContent, which the share icon's guard
            // ensures is set before this dialog can open. No picture is attached.
            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(newsContent.getShare_Title());
            bean.setShareContent(newsContent.getShare_Description());
            bean.setShareUrl(newsContent.getShare_URL());
            bean.setSharePic(null);
            Util.ShareQzone(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast("分享到QQ空间成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    showToast("分享到QQ空间失败！");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    showToast("取消分享！");
                }
            },ArticleDetailActivity.this,bean,Cfg.Share_PARAMS_NEWS);
        }
    };
    //新浪微博
    private ICallBack onSinaShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // Builds the same bean as the QQ Zone handler and posts it to Weibo. The toasts report
            // success, failure or cancel.
            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(newsContent.getShare_Title());
            bean.setShareContent(newsContent.getShare_Description());
            bean.setShareUrl(newsContent.getShare_URL());
            bean.setSharePic(null);
            Util.shareSina(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast("分享到微博成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    showToast("分享到微博失败！");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    showToast("取消分享");
                }
            },ArticleDetailActivity.this,bean,Cfg.Share_PARAMS_NEWS);
        }
    };
    //QQ好友分享
    protected ICallBack onQQShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            SystemDataHelper.getSystemData();
            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(newsContent.getShare_Title());
            bean.setShareContent(newsContent.getShare_Description());
            bean.setShareUrl(newsContent.getShare_URL());
            bean.setSharePic(null);
            // Shares the article to a QQ friend with the news share parameters. Each outcome is
            // shown as a toast.
            Util.ShareQQ(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast("分享到QQ成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    showToast("分享到QQ失败！");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    showToast("取消分享！");
                }
            },ArticleDetailActivity.this,bean,Cfg.Share_PARAMS_NEWS);

        }
    };
    //微信好友
    protected ICallBack onWXShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(newsContent.getShare_Title());
            bean.setShareContent(newsContent.getShare_Description());
            bean.setShareUrl(newsContent.getShare_URL());
            bean.setSharePic(null);
            // Results of the WeChat share are only written to the log and are never shown to the
            // user.
            Util.ShareWX(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到微信成功","分享到微信成功");

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到微信失败","分享到微信失败");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享","取消分享");

                }
            },ArticleDetailActivity.this,bean,Cfg.Share_PARAMS_NEWS);

        }
    };
    //微信朋友圈
    protected ICallBack onWXFriendShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            SystemDataHelper.getSystemData();
            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(newsContent.getShare_Title());
            bean.setShareContent(newsContent.getShare_Description());
            bean.setShareUrl(newsContent.getShare_URL());
            bean.setSharePic(null);
            // Like the WeChat friend share, this moments share only logs its outcome.
            Util.ShareWXFriends(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到微信朋友圈成功","分享到微信朋友圈成功");

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到微信朋友圈失败","分享到微信朋友圈失败");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享","取消分享");

                }
            },ArticleDetailActivity.this,bean,Cfg.Share_PARAMS_NEWS);

        }
    };


    // 标题栏左按钮(返回)
    protected ICallBack onHeaderBtnBackClick = new ICallBack() {

        @Override
        public void CallBackFunction(Object e) {
            // When the article was opened from a notification, back starts the main tab screen
            // instead of finishing. CLEAR_TOP removes any activities above an existing main tab
            // instance in its task.
            if(isFromNotifaction) {
                Intent intent = new Intent(ArticleDetailActivity.this ,MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else {
                finish();
            }
        }
    };


    // 获取数据
    protected void getRemoteData(String nid) {
        // Registers for the content completion event first, then requests the article by its id.
        APIManager apiManager = getAPIManager("get_news_content_complete",
                new ICallBack<APIManagerEvent<APIResult<NewsContentData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<NewsContentData>> e) {
                        NewsContentData data = e.data.getData();
                        if (data != null && data.getList() != null) {
                            // The WebView shows the share URL, while fillData fills the native
                            // text views from the same reply.
                            mWebView.loadUrl(data.getList().getShare_URL());
                            if(data.getList().getLike()==1){
                                v.tvUp.setBackgroundResource(R.drawable.like_yes);
                            }else{
                                v.tvUp.setBackgroundResource(R.drawable.like_no);
                            }
                        }
                        // fillData is called even when the data or its list is null, and in that
                        // case it shows the no-data toast.
                        fillData(data);
                    }
                });
        apiManager.GetNewsContent(nid);

    }

    protected void fillData(NewsContentData data) {

        if (data == null || data.getList() == null) {
            showToast("暂无文章数据");
            return;
        }

        NewsContent d = data.getList();
        // Kept for the share handlers, which read the share title, description and URL from it.
        newsContent=d;

        v.tvTitle.setText(d.getTitle());
        v.tvTime.setText(d.getCreateTime());
        // Appending an empty string turns the read count into a String for setText.
        v.tvView.setText(d.getReadCount() + "");

        // The picture view is made visible only when an image URL exists. Otherwise it keeps the
        // visibility it had.
        if (!TextUtils.isEmpty(d.getImageURL())) {
            v.ivImg.setVisibility(View.VISIBLE);
            Util.SetFitMarginWidthImage(d.getImageURL(), v.ivImg);
        }
        // 处理图文
        v.tvContent.setText(Html.fromHtml(d.getContent(), new Html.ImageGetter() {
            // Html.fromHtml calls this for each img tag, and Util.GetImageUrl turns the tag's
            // source into the URL to fetch. If the loader has no bitmap yet, null is returned and
            // that image is left out for now. When the download finishes, the callback posts
            // fillData(data) to the UI thread, which parses the HTML again and asks for every
            // image again.
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                Bitmap bmpReturn = AsyncImageLoader.getImage(Util.GetImageUrl(source), new AsyncImageLoader.ICallBack() {
                    @Override
                    public void callback(Bitmap bmp) {
                        // 刷新图片
                        v.tvContent.post(new Runnable() {
                            public void run() {
                                fillData(data);
                            }
                        });

                    }
                });

                if (bmpReturn != null) {
                    // The drawable is given its bitmap's intrinsic size as bounds. A drawable with
                    // no bounds has zero size and would not appear in the text.
                    drawable = BitmapUtils.BitmapToDrawable(bmpReturn);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }

                return drawable;
            }
        }, null));
    }

    /**
     * Widgets of the screen, filled by GetViewUtils.CreateViewByHolder from the activity window
     * together with R.id.class. ivImg stays hidden unless the article has an image URL.
     */
    public class Views {
        protected TextView tvTitle;
        protected TextView tvTime;
        protected TextView tvView;
        protected ImageView tvUp;
        protected TextView tvContent;
        protected ImageView ivImg; // 文章配图(可能没有)
        protected ImageView ivShare;

        protected EditText editInput;
        protected Button btnSubmit;
    }
}
