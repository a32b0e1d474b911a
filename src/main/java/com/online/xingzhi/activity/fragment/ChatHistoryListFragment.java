/*
 * Shows the message history of one conversation, named by the "doid" extra on the host activity's
 * intent, in the inherited paged list. getRemoteData requests page pageIndex. Its reply updates
 * the ChatHistoryActivity top message and visibility and is then merged by dealReceiveRemoteData,
 * which puts each page in front of the messages already shown. Pulling up restarts from page 1 and
 * scrolls to the bottom once loaded, while swipe refresh fetches the next page and places it
 * above. The back button opens MainTabActivity when fromNotifaction is set and otherwise finishes
 * the activity.
 */
package com.online.xingzhi.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.master.ChatHistoryActivity;
import com.online.xingzhi.adapter.ChatListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.BaseList;
import com.online.xingzhi.model.ChatListData;
import com.online.xingzhi.model.ChatListItem;

import org.firefox.event.ICallBack;

public class ChatHistoryListFragment extends BaseListFragment<ChatListAdapter, ChatListItem> {
    /**
     * Set by onPullLoader and cleared by onRefresh. The reply reads it to decide whether to scroll
     * to the bottom.
     */
    protected boolean isPullUpToScrollBottom = false;
    protected String doid;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // doid is read from the activity intent before super.onViewCreated runs.
        doid = getActivity().getIntent().getStringExtra("doid");
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void initHeadView() {
    }

    protected void initUI() {
        if (header != null)
            header.setViewMode(Header.CHAT_MODE);
    }

    @Override
    protected ChatListAdapter getAdapter() {
        return new ChatListAdapter(getActivity());
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        // The list is emptied and paging reset so the reload starts again from page 1 instead of
        // prepending onto old rows.
        listData.clear();
        pageIndex = 1;
        getRemoteData();
        isPullUpToScrollBottom = true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isPullUpToScrollBottom = false;
        // pageIndex is not reset here, so this fetches the page after the last one merged.
        getRemoteData();
    }
    private int scrollY;
    @Override
    public void onScrollY(int scrollY) {
        super.onScrollY(scrollY);
        this.scrollY = scrollY;
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_chat_list_complete", new ICallBack<APIManagerEvent<APIResult<ChatListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<ChatListData>> data) {
                ChatListData chatListData = data.data.getData();
                ChatHistoryActivity chatHistoryActivity = (ChatHistoryActivity) getActivity();
                // Messages left before this reply have no screen to fill any more.
                if (chatHistoryActivity == null) {
                    return;
                }
                chatHistoryActivity.setMessageTop(chatListData.getAlert());
                // A status of "0" makes the activity run its setVisible step.
                if ("0".equals(chatListData.getStatus())) {
                    chatHistoryActivity.setVisible();
                }
                dealReceiveRemoteData(chatListData);
                if (isPullUpToScrollBottom) {
                    scrollToBottom();
                }
            }
        });
        apiManager.GetChatList(doid, pageIndex);
    }

    /**
     * Public reload from page 1. It does the same reset as onPullLoader but leaves
     * isPullUpToScrollBottom unchanged.
     */
    public void RefreshData() {
        pageIndex = 1;
        listData.clear();
        getRemoteData();
    }

    @Override
    protected void dealReceiveRemoteData(BaseList rListData) {
        if (rListData == null) {
            onDataEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (rListData.getList() == null) {
            onListEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Index 0 prepends the page: rows [c, d] plus a page [a, b] become [a, b, c, d].
            listData.addAll(0, rListData.getList());
            adapter.setListData(listData);
            mSwipeRefreshLayout.setRefreshing(false);

            if (rListData.getPages() <= pageIndex) {

            }
            // With 4 pages, pageIndex 2 becomes 3 and loading stays on. On the last page pageIndex
            // jumps to 5 (pages + 1) and loading is turned off.
            if (pageIndex < rListData.getPages()) {
                pageIndex++;
                scrollView.setIsRefreshing(true);
            } else {
                pageIndex = rListData.getPages() + 1;
                scrollView.setIsRefreshing(false);
            }
        }
    }

    @Override
    protected void onHeaderBtnBackClick() {
        if (fromNotifaction) {
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            getActivity().finish();
        }
    }
}
