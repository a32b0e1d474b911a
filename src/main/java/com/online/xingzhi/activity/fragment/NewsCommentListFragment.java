/*
 * Shows the paged comments of one news item, identified by the "nid" intent extra, and writes the
 * total comment count into a TextView the host supplies through setTvCommentCount. Each fetch
 * sends nid and pageIndex to GetNewsCommentList, and the callback hands the data to
 * dealReceiveRemoteData before updating the count text. setTvCommentCount must be called before
 * the first response arrives.
 */
package com.online.xingzhi.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.online.xingzhi.adapter.NewsCommentListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.NewsCommentListData;
import com.online.xingzhi.model.NewsCommentListItem;

import org.firefox.event.ICallBack;

/**
 * 新闻评论列表
 */
public class NewsCommentListFragment extends BaseListFragment<NewsCommentListAdapter, NewsCommentListItem> {

    /**
     * News id from the "nid" intent extra, sent with every fetch.
     */
    protected String nid;

    protected TextView tvCommentCount;

    @Override
    public void initHeadView() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read before super.onViewCreated, so nid is already set if the base class fetches during
        // that call.
        nid = getActivity().getIntent().getStringExtra("nid");
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    protected void initUI() {
        if (header != null) {
            header.setViewMode(Header.COMMENT_MODE);
        }
    }

    @Override
    protected NewsCommentListAdapter getAdapter() {
        return new NewsCommentListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_news_comment_complete", new ICallBack<APIManagerEvent<APIResult<NewsCommentListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<NewsCommentListData>> e) {
                dealReceiveRemoteData(e.data.getData());
                // The count comes from each response, first page or later; for example a count of
                // 12 shows "共(12)条".
                tvCommentCount.setText("共(" + e.data.getData().getCount() + ")条");
            }
        }, (pageIndex != 1));
        apiManager.GetNewsCommentList(nid, pageIndex);
    }

    public void setTvCommentCount(TextView tvCommentCount) {
        this.tvCommentCount = tvCommentCount;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Back to page 1 with the old rows cleared, so a refresh does not add the first page again
        // after rows already loaded.
        pageIndex = 1;
        if (listData != null) {
            listData.clear();
        }
        getRemoteData();
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        getRemoteData();
    }

    @Override
    protected void onHeaderBtnBackClick() {
        // Runs the base back handling and then always finishes the host activity.
        super.onHeaderBtnBackClick();
        getActivity().finish();
    }

}
