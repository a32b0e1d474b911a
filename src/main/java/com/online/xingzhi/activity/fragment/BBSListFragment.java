/*
 * Shows a paged list of posts (MasterSayBean.List1 items) in the inherited list view, using its
 * own masterSayAdapter and mList in place of the base adapter's rows. onViewCreated reads the
 * "MyBBSList" flag, puts masterSayAdapter on listView and sets the header mode. onRefresh clears
 * mList and loads page 1, onPullLoader advances pageIndex, and getRemoteData appends each reply
 * through the "master_say_list_complete" callback. Tapping an item opens the post detail after a
 * login check, and long-pressing one of your own posts can delete it, shrinking its row before it
 * is dropped from mList.
 */
package com.online.xingzhi.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.online.xingzhi.activity.collection.BBSDetailActivity;
import com.online.xingzhi.activity.user.MasterSay;
import com.online.xingzhi.adapter.BBSListAdapter;
import com.online.xingzhi.adapter.MasterSayAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.BaseList;
import com.online.xingzhi.model.FriendCollectionListItem;
import com.online.xingzhi.model.MasterSayBean;

import java.util.ArrayList;
import java.util.List;

import org.firefox.event.ICallBack;

public class BBSListFragment extends BaseListFragment<BBSListAdapter, FriendCollectionListItem> implements MasterSayAdapter.OnMasterListItemClickListener {
    /**
     * Request codes handed to checkAndLogin so it can tell opening a post apart from sending one.
     */
    public final static int REQUEST_BBSDETAIL_LOGIN = 30001;
    public final static int REQUEST_BBSSEND_LOGIN = 30002;
    private MasterSayAdapter masterSayAdapter;
    /**
     * Chooses the header mode, is passed to masterSay to pick which posts are fetched, and allows
     * deletion on long press.
     */
    protected boolean isMyBBSList = false;
    private String dtid, status;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The flag is set before super.onViewCreated runs, and it stays false when no arguments
        // were given.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMyBBSList = bundle.getBoolean("MyBBSList", false);
        }
        super.onViewCreated(view, savedInstanceState);
        // From here on, rows come from mList through masterSayAdapter, which replaces whatever
        // adapter the base class put on listView.
        mList = new ArrayList<>();
        masterSayAdapter = new MasterSayAdapter(getActivity());
        masterSayAdapter.setOnMasterListItemClickListener(this);
        masterSayAdapter.setListData(mList);
        listView.setAdapter(masterSayAdapter);
        initUI();

    }

    @Override
    public void initHeadView() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (header != null) {
                // setHeader runs first, so the mode chosen below is the last one applied each time
                // the fragment is shown again.
                setHeader();
                if (isMyBBSList)
                    header.setViewMode(Header.MY_BBS_LIST_MODE);
                else
                    header.setViewMode(Header.FRIEND_COLLECTION_MODE);
            }
        }
    }

    protected void initUI() {
        if (header != null) {
            if (isMyBBSList)
                header.setViewMode(Header.MY_BBS_LIST_MODE);
            else
                header.setViewMode(Header.FRIEND_COLLECTION_MODE);
        }
    }

    /**
     * Total page count from the last reply. It is 0 until the first reply arrives, so the first
     * request is never blocked.
     */
    private int masterPages = 0;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    protected BBSListAdapter getAdapter() {
        return new BBSListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        // Stops paging once past the last page: with masterPages 3, a pull that raised pageIndex
        // to 4 only turns the load-more indicator off and sends no request.
        if (pageIndex > masterPages && masterPages != 0) {
            scrollView.setIsRefreshing(false);
            return;
        }
        APIManager apiManager = getAPIManager("master_say_list_complete", new ICallBack<APIManagerEvent<APIResult<MasterSayBean>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<MasterSayBean>> data) {
                masterPages = data.data.getData().getPages();
                // Load-more stays on only while pageIndex < masterPages, so reaching page 3 of 3
                // turns it off.
                scrollView.setIsRefreshing(pageIndex < masterPages);
                MasterSayBean masterSayBean = data.data.getData();
                List<MasterSayBean.List1> list = masterSayBean.getList();
                if (list != null && list.size() > 0) {
                    // Pages are appended in the order their replies arrive, and onRefresh empties
                    // mList first so that page 1 starts a fresh list.
                    mList.addAll(masterSayBean.getList());
                    masterSayAdapter.setListData(mList);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, pageIndex != 1);
        // On an "error" event only the swipe spinner stops, and pageIndex keeps any value
        // onPullLoader already gave it.
        apiManager.AddEventListener("error", new ICallBack() {
            @Override
            public void CallBackFunction(Object data) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        apiManager.masterSay(pageIndex, isMyBBSList);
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
            listData.addAll(rListData.getList());
            adapter.setListData(listData);
            mSwipeRefreshLayout.setRefreshing(false);
            // When the reply's page count is at most pageIndex there is nothing more to load.
            // Otherwise pageIndex moves on here, for example from 2 to 3 when pages is 5.
            if (rListData.getPages() <= pageIndex)
                scrollView.setIsRefreshing(false);
            else {
                pageIndex++;
                scrollView.setIsRefreshing(true);
            }
        }
    }

    /**
     * Same three cases as dealReceiveRemoteData: no reply, no list, or a list that is appended,
     * here into mList.
     */
    protected void dealMasterSayData(BaseList rListData) {
        if (rListData == null) {
            onDataEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (rListData.getList() == null) {
            onListEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mList.addAll(rListData.getList());
            masterSayAdapter.setListData(listData);
            mSwipeRefreshLayout.setRefreshing(false);
            if (rListData.getPages() <= pageIndex)
                scrollView.setIsRefreshing(false);
            else {
                pageIndex++;
                scrollView.setIsRefreshing(true);
            }
        }
    }

    @Override
    protected void onHeaderImageRightClick() {
        super.onHeaderImageRightClick();
        // The send page opens only when checkAndLogin returns true, and REQUEST_BBSSEND_LOGIN
        // names this action to it.
        if (checkAndLogin(REQUEST_BBSSEND_LOGIN))
            gotoSendBBSPage();
    }

    protected void gotoSendBBSPage() {
        // Users for whom UserHelper.isMaster() is true get a toast and cannot post.
        if (UserHelper.isMaster()) {
            showToast("咨询师不可发帖");
            return;
        }

        Intent intent = new Intent(getActivity(), MasterSay.class);
        // Request code 10010 is matched in onActivityResult, so a RESULT_OK return from MasterSay
        // reloads the list.
        startActivityForResult(intent, 10010);

    }

    @Override
    protected void onHeaderBtnBackClick() {
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    protected void gotoBBSDetailPage(MasterSayBean.List1 bean) {
        Intent intent = new Intent(getActivity(), BBSDetailActivity.class);
        intent.putExtra("bid", bean.getBID());
        startActivity(intent);
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        // Asks for the next page, and getRemoteData decides whether that page is past masterPages.
        pageIndex++;
        getRemoteData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initHeadView();
        // The adapter is invalidated and mList emptied before page 1 is requested, so the reply
        // does not land after the old rows.
        masterSayAdapter.notifyDataSetInvalidated();
        mList.clear();
        pageIndex = 1;
        getRemoteData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10010:
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }
    private List<MasterSayBean.List1> mList;

    @Override
    public void onItemClickListener(MasterSayBean.List1 bean) {
        if (checkAndLogin(REQUEST_BBSDETAIL_LOGIN))
            gotoBBSDetailPage(bean);
    }

    @Override
    public boolean onItemLongClickListener(final MasterSayBean.List1 bean) {
        // Only non-master users viewing their own list can delete. Returning false lets the long
        // press fall through to normal handling.
        if (!UserHelper.isMaster() && isMyBBSList) {
            // lastIndexOf finds the matching entry nearest the end. This index is captured once
            // and reused by the delete request and by the row lookup after it.
            final int index = mList.lastIndexOf(bean);
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("提示");
            alert.setMessage("是否要删除这条帖子？");
            alert.setPositiveButton("确定删除", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final APIManager apiManager = getAPIManager("delete_posts_success", new ICallBack() {
                        @Override
                        public void CallBackFunction(Object data) {
                            // runOnUiThread puts the view lookup and the animation on the UI
                            // thread, whichever thread delivers the delete reply.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The row is found by its child position in listView, using
                                    // the index taken from mList.
                                    View view = listView.getChildAt(index);
                                    animationScale(view);
                                }
                            });

                        }
                    }, true);
                    apiManager.deleteMyPosts(mList.get(index).getBID());
                }
            });

            alert.setNegativeButton("取消", null);
            alert.create().show();
            return true;
        }
        return false;
    }

    private void animationScale(final View view) {
        // Shrinks the view from full size to nothing on both axes around its own centre (pivot
        // 0.5, 0.5) over 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f
                , 0.0f
                , 1.0f
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.5f
                , Animation.RELATIVE_TO_SELF
                , 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the shrink ends, the entry at the view's child position is removed from
                // mList and the adapter redraws.
                mList.remove(listView.indexOfChild(view));
                masterSayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(scaleAnimation);
    }
}
