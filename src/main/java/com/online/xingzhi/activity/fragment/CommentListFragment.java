/*
 * Shows a paged list of comments for the user given by the "muid" intent extra, with the header in
 * comment mode. getRemoteData requests the page in pageIndex and passes the result to the base
 * class's dealReceiveRemoteData; it also writes the total count into tvCommentCount, which the
 * host must supply through setTvCommentCount before the first response arrives. A refresh clears
 * the rows and starts again from page 1, while a pull requests the current pageIndex.
 */
package com.online.xingzhi.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.online.xingzhi.adapter.CommentListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.CommentListData;
import com.online.xingzhi.model.CommentListItem;

import org.firefox.event.ICallBack;

public class CommentListFragment extends BaseListFragment<CommentListAdapter, CommentListItem> {

    protected String muid;
    protected TextView tvCommentCount;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read before super.onViewCreated, so it is set before any later step uses it.
        muid=getActivity().getIntent().getStringExtra("muid");
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }


    @Override
    public void initHeadView() {
    }

    protected void initUI(){
        if(header!=null){
            header.setViewMode(Header.COMMENT_MODE);
        }
    }

    @Override
    protected CommentListAdapter getAdapter() {
        return new CommentListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager=getAPIManager(
                "get_comment_list_complete",
                new ICallBack<APIManagerEvent<APIResult<CommentListData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<CommentListData>> e) {
                        dealReceiveRemoteData(e.data.getData());
                        // A count of 12 shows "共(12)条".
                        tvCommentCount.setText("共("+e.data.getData().getCount()+")条");
                    }
                },pageIndex!=1);
        apiManager.GetCommentListByMUID(muid,pageIndex);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        listData.clear();
        pageIndex=1;
        getRemoteData();
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        getRemoteData();
    }

    @Override
    protected void onHeaderBtnBackClick() {
        // The base handling runs first, then the host activity is finished.
        super.onHeaderBtnBackClick();
        getActivity().finish();
    }

    /**
     * Must be called before the first comment response arrives, because the callback writes to
     * this view.
     */
    public void setTvCommentCount(TextView tvCommentCount) {
        this.tvCommentCount = tvCommentCount;
    }
}
