/*
 * Shows a list of friend collections with the header in friend collection mode. getRemoteData
 * builds an API manager whose callback appends the received items to listData, hands the list to
 * the adapter and stops the refresh spinner.
 */
package com.online.xingzhi.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.online.xingzhi.adapter.FriendCollectionListAdapter;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.FriendCollectionListData;
import com.online.xingzhi.model.FriendCollectionListItem;

import org.firefox.event.ICallBack;

public class FriendCollectionListFragment extends BaseListFragment<FriendCollectionListAdapter, FriendCollectionListItem> {
    @Override
    public void initHeadView() {
    }

    @Override
    protected FriendCollectionListAdapter getAdapter() {
        return new FriendCollectionListAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    protected void initUI() {
        if (header != null) {
            header.setViewMode(Header.FRIEND_COLLECTION_MODE);
        }
    }

    @Override
    protected void getRemoteData() {
        getAPIManager("get_friend_collection_list_complete",
                new ICallBack<APIManagerEvent<APIResult<FriendCollectionListData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<FriendCollectionListData>> e) {
                        // Items are appended, not replaced, so any clearing before a reload has to
                        // happen elsewhere.
                        listData.addAll(e.data.getData().getList());
                        adapter.setListData(listData);
                        // Stops the spinner only after the rows are set, so it stays visible while
                        // loading.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }
}
