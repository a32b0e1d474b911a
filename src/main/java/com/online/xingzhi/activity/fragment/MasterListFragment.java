/*
 * Lists masters, either all of them or only those under the "dpid" intent extra with an optional
 * sort order. One API manager, made in onViewCreated, serves every page. Each response is first
 * dispatched as a MasterListEvent, then handed to the base class's list handling. The host can
 * switch to a dpid filter through GetRemoteData, which clears the rows. Tapping a row requires
 * login through checkAndLogin with request 10004 before the master detail page opens.
 */
package com.online.xingzhi.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.activity.master.MasterListActivity;
import com.online.xingzhi.adapter.MasterListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.MasterListData;
import com.online.xingzhi.model.MasterListItem;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;

public class MasterListFragment extends BaseListFragment<MasterListAdapter, MasterListItem> {
    /**
     * Chooses which endpoint getRemoteData calls: the dpid-filtered list when true, the general
     * list when false.
     */
    protected boolean showByDPID = false;
    /**
     * order stays null when the one-argument GetRemoteData is used.
     */
    protected String dpid, muid,order;

    /**
     * Set in onAttach; the host must be a MasterListActivity, or the cast there throws.
     */
    private MasterListActivity masterActivity;

    /**
     * Carries the full response data to listeners of this fragment's events, not just the rows.
     */
    public static class MasterListEvent extends Event {
        public static final String MASTER_LIST_DATA_COMPLETE = "master_list_data_complete";

        public MasterListEvent(String type) {
            super(type);
        }

        public MasterListData data;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        if (listData != null) {
            listData.clear();
        }
        getRemoteData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        masterActivity = (MasterListActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        dpid = getActivity().getIntent().getStringExtra("dpid");
        // A missing or empty dpid shows all masters; any other value filters by it.
        if (TextUtils.isEmpty(dpid)) {
            showByDPID = false;
        } else {
            showByDPID = true;
        }

        // The third argument is evaluated once here, with the pageIndex of this moment, and the
        // same manager is reused for every later page.
        apiManager=getAPIManager("get_master_list_complete",
                onRemoteDataCallBack,pageIndex!=1);

        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void initHeadView() {
    }

    @Override
    protected MasterListAdapter getAdapter() {
        return new MasterListAdapter(getActivity());
    }

    protected void initUI() {
        if (header != null) {
            if (!showByDPID) {
                header.setViewMode(Header.MASTER_LIST_MODE);
            } else {
                header.setViewMode(Header.MASTER_BY_DPID_MODE);
            }

        }

    }

    protected APIManager apiManager;

    protected ICallBack<APIManagerEvent<APIResult<MasterListData>>> onRemoteDataCallBack = new ICallBack<APIManagerEvent<APIResult<MasterListData>>>() {
        @Override
        public void CallBackFunction(APIManagerEvent<APIResult<MasterListData>> e) {
            // Listeners get the event before dealReceiveRemoteData updates the list.
            MasterListEvent evt = new MasterListEvent(MasterListEvent.MASTER_LIST_DATA_COMPLETE);
            evt.data = e.data.getData();
            DispatchEvent(evt);
            dealReceiveRemoteData(e.data.getData());
        }
    };

    @Override
    protected void getRemoteData() {
        if (showByDPID) {
            apiManager.GetMasterListByDPID(pageIndex,dpid,order);
        } else {
            apiManager.GetMasterList(pageIndex);
        }
    }


    public void GetRemoteData(String dpid){
        GetRemoteData(dpid,null);
    }

    /**
     * Switches to dpid mode from outside. clearListData resets to page 1, so the request starts at
     * the first page of the new filter.
     */
    public void GetRemoteData(String dpid, String order) {
        showByDPID = true;
        this.dpid = dpid;
        this.order=order;
        clearListData();
        getRemoteData();
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        getRemoteData();
    }

    @Override
    public void onScrollY(int scrollY) {
        super.onScrollY(scrollY);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        MasterListItem item = listData.get(position);

        // Kept in a field so the detail page can still be opened after a login round trip returns
        // through onActivityResult.
        muid = item.getUID();

        // When already logged in, the detail page opens now. Otherwise the login result arrives
        // later with request code 10004.
        if (checkAndLogin(10004)) {
            gotoMasterDetailPage();
        }

    }

    protected void gotoMasterDetailPage() {
        Intent intent = new Intent(getActivity(), MasterDetailActivity.class);
        intent.putExtra("uid", muid);
        // dpid is forwarded only when set, so the detail page gets it only in filtered mode.
        if (!TextUtils.isEmpty(dpid)) {
            intent.putExtra("dpid", dpid);
        }
        startActivity(intent);
    }

    @Override
    protected void onHeaderBtnBackClick() {
        getActivity().finish();
    }

    protected void clearListData(){
        listData.clear();
        pageIndex=1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10004:
                // The detail page opens only when login returned RESULT_OK; a cancelled login does
                // nothing.
                if (resultCode == Activity.RESULT_OK) {
                    gotoMasterDetailPage();
                }
                break;
        }
    }
}
