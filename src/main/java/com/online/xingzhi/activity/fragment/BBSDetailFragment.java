/*
 * Shows one forum post with its replies. The post id comes from the hosting activity's intent, and
 * getRemoteData fetches the post detail. fillData and createView render the post into a list
 * header view, and the same response is passed to the base list handling for the reply rows. The
 * input box, send button and picture button are looked up in the activity window, not in this
 * fragment's layout. pid and ruid are the state shared between tapping a reply and submitting
 * text, and sending either text or an image reloads the post from page 1 on success.
 */
package com.online.xingzhi.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.addactivity.ImageLookActivity;
import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.adapter.CardDetailListAdapter;
import com.online.xingzhi.adapter.IndexShaiDanAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.AlertPersonBean;
import com.online.xingzhi.model.BBSDetail;
import com.online.xingzhi.model.BBSDetailData;
import com.online.xingzhi.model.BBSReplyListItem;
import com.online.xingzhi.model.BaseList;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import java.util.List;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;

/**
 * Extends the paged list base class with CardDetailListAdapter for reply rows; header, listView,
 * adapter, listData, pageIndex, mSwipeRefreshLayout and fromNotifaction are used here but not
 * declared here.
 */
public class BBSDetailFragment extends BaseListFragment<CardDetailListAdapter, BBSReplyListItem> {
    protected Button btnSubmit;
    protected EditText editInput;
    protected ImageView ivPic;
    private ViewHolder viewHolder;
    /**
     * bid is the post id read from the intent and passed to every detail and reply request made by
     * this fragment.
     */
    protected String bid, fbid;
    protected BBSDetailData bbsDetailData;
    /**
     * pid and ruid hold the reply id and user id of the reply being answered; empty strings mean
     * the text reply goes to the post itself.
     */
    private String pid = "", ruid = "";
    protected boolean isHost = false;
    /**
     * True while the input targets the post and false after a reply row is tapped; it is assigned
     * here but not read.
     */
    private boolean isAskMain = true;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pull_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read before the base setup runs, so bid is already set if that setup starts a request.
        bid = getActivity().getIntent().getStringExtra("bid");
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initEvent();
    }

    @Override
    public void initHeadView() {

    }

    protected void initUI() {
        if (header != null) {
            header.setViewMode(Header.BBS_DETAIL_MODE);
        }
    }

    protected void initEvent() {
    }

    /**
     * Resets paging to the first page and refetches; both send paths call this on success so the
     * new reply shows up.
     */
    protected void clearReloadRemoteData() {
        pageIndex = 1;
        getRemoteData();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The post itself is a list header, so it scrolls together with the reply rows below it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_header_new, null);
        listView.addHeaderView(headerView);
        viewHolder = new ViewHolder();
        initViewHolder(headerView);
        Window win = getActivity().getWindow();
        // These lookups search the whole activity window, so the activity layout must contain
        // editInput, btnSubmit and ivPic, otherwise the listener calls below fail.
        editInput = (EditText) win.findViewById(R.id.editInput);
        // Tapping the input switches back to replying to the post: the reply target is cleared and
        // the picture button is shown again.
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAskMain = true;
                pid = "";
                ruid = "";
                ivPic.setVisibility(View.VISIBLE);
            }
        });
        editInput.setOnEditorActionListener(onEditorActionListener);
        btnSubmit = (Button) win.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(onBtnSubmitClick);
        // ivPic is assigned after the input's click listener is set, but that listener only runs
        // on a later tap, by which time ivPic exists.
        ivPic = (ImageView) win.findViewById(R.id.ivPic);
        ivPic.setOnClickListener(onIvPicClick);
    }

    private void initViewHolder(View headerView) {
        viewHolder.pic = (ImageView) headerView.findViewById(R.id.index_listview_item_pic);
        viewHolder.name = (TextView) headerView.findViewById(R.id.index_listview_item_name);
        viewHolder.price = (TextView) headerView.findViewById(R.id.index_listview_item_price);
        viewHolder.title = (TextView) headerView.findViewById(R.id.index_listview_item_title);
        viewHolder.date = (TextView) headerView.findViewById(R.id.index_listview_item_date);
        viewHolder.description = (TextView) headerView.findViewById(R.id.index_listview_item_description);
        viewHolder.mGridView = (GridView) headerView.findViewById(R.id.index_listview_item_gridview);
        viewHolder.tvTime = (TextView) headerView.findViewById(R.id.tvTime);
        viewHolder.tvView = (TextView) headerView.findViewById(R.id.tvView);
        viewHolder.tvComment = (TextView) headerView.findViewById(R.id.tvComment);
    }

    @Override
    protected CardDetailListAdapter getAdapter() {
        return new CardDetailListAdapter(getActivity());
    }

    @Override
    protected void initAdapterSuccess() {
        // Tapping a reply row targets that reply: its PID and UID become pid and ruid for the next
        // text submission, the picture button is hidden, and the keyboard opens on the input.
        adapter.setOnClickListener(new CardDetailListAdapter.OnClickListener() {
            @Override
            public void onClick(Object obj) {
                BBSReplyListItem bean = (BBSReplyListItem) obj;
                isAskMain = false;
                ivPic.setVisibility(View.GONE);
                pid = bean.getPID();
                ruid = bean.getUID();
                Log.e("pid", pid);
                Log.e("ruid", ruid);
                CoreUtils.ShowSoftInput(editInput);
            }
        });

    }

    /**
     * The photo dialog is created once and reused; its listeners are removed before being added
     * again so repeated taps do not stack duplicate handlers.
     */
    protected View.OnClickListener onIvPicClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dcp = (dcp == null) ? new DialogChoosePhoto(getActivity()) : dcp;
            dcp.RemoveAllEventListener();
            dcp.AddEventListener("take_photo", onDialogTakePhoto);
            dcp.AddEventListener("select_pic", onDialogSelectPic);
            dcp.ShowDialog();
        }
    };
    protected DialogChoosePhoto dcp;
    /**
     * Opens an image picker; the chosen image returns to onActivityResult under request code
     * 10006.
     */
    protected ICallBack onDialogSelectPic = new ICallBack<Event>() {
        @Override
        public void CallBackFunction(Event e) {
            ((DialogChoosePhoto) e.GetTarget()).DismissDialog();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 10006);
        }
    };
    /**
     * Opens the camera with output written to the temporary raw image uri; request code 10005
     * selects the camera branch in onActivityResult.
     */
    protected ICallBack onDialogTakePhoto = new ICallBack<Event>() {
        @Override
        public void CallBackFunction(Event e) {
            ((DialogChoosePhoto) e.GetTarget()).DismissDialog();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
            startActivityForResult(intent, 10005);
        }
    };

    /**
     * The keyboard's send action reuses the button's click path; returning false leaves the event
     * unconsumed for the editor.
     */
    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btnSubmit.performClick();
            }
            return false;
        }
    };
    /**
     * Requires a logged-in user first, then non-empty text; text of only spaces passes the
     * emptiness check. On success the input is cleared and refocused and the list reloads from
     * page 1.
     */
    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!UserHelper.isLogin()) {
                showToast("请先登录");
                return;
            }
            if (TextUtils.isEmpty(editInput.getText().toString())) {
                showToast("请输入回复内容");
            } else {
                APIManager apim = getAPIManager("submit_bbs_reply_complete", new ICallBack<APIManagerEvent<APIResult>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult> e) {
                        showToast("回复成功");
                        editInput.setText("");
                        editInput.setFocusable(true);
                        editInput.requestFocus();
                        clearReloadRemoteData();
                    }

                });
                CoreUtils.HideSoftInput(editInput);
                // Text replies carry no image path and use the current pid and ruid target.
                apim.SendBBSReply(bid, editInput.getText().toString(), null, pid, ruid);
            }
        }
    };

    /**
     * Uploads the processed image at the result image path as a reply to the post, with a fixed
     * caption and empty pid and ruid, so image replies never target a reply row.
     */
    protected void SendImage() {
        APIManager apim = getAPIManager("submit_bbs_reply_complete", new ICallBack<APIManagerEvent<APIResult>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult> e) {
                showToast("图片发送成功");
                clearReloadRemoteData();
            }
        });
        CoreUtils.HideSoftInput(editInput);

        apim.SendBBSReply(bid, "图片", getResultImageUri().getPath(), "", "");
    }

    /**
     * Existing rows are cleared before the request, so the list is rebuilt from the response
     * rather than appended to. The callback stores the detail, renders the header, and passes the
     * same object on as a BaseList for the reply rows.
     */
    @Override
    protected void getRemoteData() {
        if (listData != null) {
            listData.clear();
        }
        APIManager apim = getAPIManager("get_bbs_detail_complete", new ICallBack<APIManagerEvent<APIResult<BBSDetailData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<BBSDetailData>> e) {
                bbsDetailData = e.data.getData();
                fillData(e.data.getData());
                dealReceiveRemoteData(e.data.getData());
            }
        });
        apim.GetBBSDetail(bid);
    }

    @Override
    protected void dealReceiveRemoteData(BaseList rListData) {
        super.dealReceiveRemoteData(rListData);
        // Stops the pull-to-refresh spinner once the response has been handled.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Overridden with an empty body, so nothing extra happens here when there are no replies; the
     * post header stays visible.
     */
    @Override
    protected void onListEmpty() {

    }

    protected void fillData(BBSDetailData bbsDetailData) {
        if (bbsDetailData != null) {
            if (bbsDetailData.getInfo() != null) {
                BBSDetail info = bbsDetailData.getInfo();
                createView(viewHolder, info);
                try {
                    if (info.getMaster() != null && info.getMaster().size() > 0) {
                        String content = viewHolder.description.getText().toString();
                        SpannableString spannableInfo = new SpannableString(content);
                        for (final AlertPersonBean.MasterBean bean : info.getMaster()) {
                            String byName = bean.getByName();
                            Log.e("byName", byName);
                            if (content.indexOf(byName) > 0 && "@".equals(String.valueOf(content.charAt(content.indexOf(byName) - 1)))) {
                                int s = content.indexOf(byName) - 1;
                                int e = content.indexOf(byName) + byName.length();
                                spannableInfo.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) { // 重写此方法可去掉下划线
                                        super.updateDrawState(ds);
                                        ds.setColor(Color.BLUE);
                                        ds.setUnderlineText(false);//没有下划线
                                    }

                                    @Override
                                    public void onClick(View view) {
                                        if (!TextUtils.isEmpty(bean.getByName())) {
                                            startActivity(new Intent(getActivity(), MasterDetailActivity.class)
                                                    .putExtra("uid", bean.getUID()));
                                            Log.e("id&name", bean.getByName());
                                        }
                                    }
                                }, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // The movement method is what lets ClickableSpan receive taps; the
                            // spannable is applied again after each name, so the final text
                            // carries every span added.
                            viewHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
                            viewHolder.description.setText(spannableInfo);

                        }
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Fills the header from the post detail: name, time, title, content, view and reply counts, a
     * round avatar loaded through ImageLoader, and the post images in a grid.
     */
    private void createView(ViewHolder viewHolder, Object obj) {
        final BBSDetail bean = (BBSDetail) obj;
        viewHolder.name.setText(bean.getNickName());  //昵称
        viewHolder.price.setVisibility(View.GONE);
        viewHolder.date.setText(bean.getCreateTime()); //时间
        viewHolder.title.setText(bean.getTitle());  //标题
        viewHolder.description.setText(bean.getContent());  //内容
        // The avatar URL is the configured server base joined with the post's photo path.
        ImageLoader.getInstance().displayImage(Cfg.GetServer("http://api.forum.example/") + bean.getPhotoURL(), viewHolder.pic,
                ProvidenceApplication.getInstance().getRoundImageLoaderOptions(90));//头像

        final IndexShaiDanAdapter adapter = new IndexShaiDanAdapter(getActivity());
        viewHolder.mGridView.setAdapter(adapter);
        viewHolder.mGridView.setClickable(true);
        viewHolder.mGridView.setPressed(true);
        viewHolder.mGridView.setEnabled(true);
        final List<String> list = bean.getImagesList();
        // A missing or empty image list hides the grid; the adapter is still given the list as it
        // is.
        if (list == null || list.size() == 0) {
            viewHolder.mGridView.setVisibility(View.GONE);
        }
        adapter.setListData(list);
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes the same list the adapter displays, and that image's
                // url opens in the full-screen viewer.
                startActivity(new Intent(getActivity(), ImageLookActivity.class)
                        .putExtra("url", list.get(i))
                );
            }
        });
        viewHolder.tvTime.setText(bean.getCreateTime());
        viewHolder.tvView.setText(String.valueOf(bean.getReadCount()));
        viewHolder.tvComment.setText(String.valueOf(bean.getReplyNum()));
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
    }

    @Override
    public void onRefresh() {
        // After the base refresh handling, refetches the post and its replies.
        super.onRefresh();
        getRemoteData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void onHeaderBtnBackClick() {
        // When opened from a notification, back goes to the main tab screen with the activities
        // above it cleared instead of only finishing this activity.
        if (fromNotifaction) {
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Caches the header's views from initViewHolder so each reload can update them without looking
     * them up again.
     */
    private class ViewHolder {
        public ImageView pic;
        TextView tvTime, tvView, tvComment;
        TextView name;
        TextView price;
        TextView title;
        TextView date;
        TextView description;
        TextView like;
        GridView mGridView;
        LinearLayout layout;
        LinearLayout ll;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a cancelled camera or picker returns no image to send
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 10005 processes the camera output from the temporary raw uri and 10006 the picked
        // image's uri; both write to the result image path, which SendImage then uploads.
        switch (requestCode) {
            case 10005:
                Util.DealSelectPic(getTmpRawImageUri(), getActivity().getContentResolver(), getResultImageUri().getPath());
                SendImage();
                break;
            case 10006:
                Util.DealSelectPic(data.getData(), getActivity().getContentResolver(), getResultImageUri().getPath());
                SendImage();
                break;
        }
    }
}
