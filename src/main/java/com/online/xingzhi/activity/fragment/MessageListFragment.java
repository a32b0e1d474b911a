/*
 * Shows the conversation list page by page. getRemoteData asks the API for the current pageIndex
 * and passes the result's data to the base class; a refresh resets to page 1 and clears the rows
 * first, while a pull for more fetches again without clearing. The header is put into message mode
 * when the view is created and again each time the fragment is shown. A tapped row opens the chat
 * with that row's user.
 */
package com.online.xingzhi.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.online.xingzhi.activity.master.ChatListActivity;
import com.online.xingzhi.adapter.MessageListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.MessageListData;
import com.online.xingzhi.model.MessageListItem;

import org.firefox.event.ICallBack;

/**
 * 消息（MainTabActivity 第 1 个标签）：按 uid 取会话列表，点一行进入与该用户的聊天。
 */
public class MessageListFragment extends BaseListFragment<MessageListAdapter, MessageListItem> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not recreate its view, so the header is restored and
        // switched back to message mode here; the null check skips calls made before the header
        // exists.
        if (!hidden && header != null) {
            setHeader();
            initUI();
        }
    }

    protected void initUI() {
        if (header != null) {
            header.setViewMode(Header.MESSAGE_MODE);
        }
    }

    @Override
    public void initHeadView() {
    }

    @Override
    protected MessageListAdapter getAdapter() {
        return new MessageListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = this.getAPIManager("get_message_list_complete", new ICallBack<APIManagerEvent<APIResult<MessageListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<MessageListData>> e) {
                dealReceiveRemoteData(e.data.getData());
            }
        }, pageIndex != 1);
        apiManager.GetMessageList(pageIndex);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        listData.clear();
        getRemoteData();
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        getRemoteData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        MessageListItem item = listData.get(position);
        Intent intent = new Intent(getActivity(), ChatListActivity.class);
        // The chat screen receives the row's uid under the key "userId".
        intent.putExtra("userId", item.getUid());
        startActivity(intent);
    }
}
