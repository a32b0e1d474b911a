/*
 * Lists the masters for a booking. The order id "doid" and the mode "type" are read from the host
 * activity's intent, and getRemoteData uses type to pick the help-list or match-list request; the
 * shared callback hands the result's data to the base class. A refresh resets to page 1, clears
 * the rows and fetches again. A tapped row opens that master's detail screen with the same type
 * and doid, so the booking can continue there.
 */
package com.online.xingzhi.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.adapter.MasterListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.MasterListData;
import com.online.xingzhi.model.MasterListItem;

import org.firefox.event.ICallBack;

/**
 * 匹配大师列表（MatchMasterListActivity）：extra "doid" 的订单所匹配的大师，
 * extra "type" 为 "help" 时为紧急帮手列表。点一行进入大师详情，并带上 type / doid 继续预约。
 */
public class MatchMasterListFragment extends BaseListFragment<MasterListAdapter, MasterListItem> {
    protected String doid, type;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        doid = intent.getStringExtra("doid");
        type = intent.getStringExtra("type");
        // The extras are read before the base setup runs, so both fields are already set when it
        // proceeds.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initHeadView() {
    }

    @Override
    protected MasterListAdapter getAdapter() {
        return new MasterListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_match_master_list_complete", new ICallBack<APIManagerEvent<APIResult<MasterListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<MasterListData>> e) {
                dealReceiveRemoteData(e.data.getData());
            }
        });
        // Only the exact string "help" chooses the help list, which ignores doid; null or any
        // other type sends doid to the match list.
        if ("help".equals(type)) {
            apiManager.getHelpMasterList();
        } else {
            apiManager.getMatchMasterList(doid);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        listData.clear();
        getRemoteData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        MasterListItem item = listData.get(position);
        Intent intent = new Intent(getActivity(), MasterDetailActivity.class);
        intent.putExtra("uid", item.getUID());
        // Empty or missing values are left out rather than passed on as empty strings.
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        if (!TextUtils.isEmpty(doid)) {
            intent.putExtra("doid", doid);
        }
        startActivity(intent);
    }

    @Override
    protected void onHeaderBtnBackClick() {
        getActivity().finish();
    }
}
