/*
 * Shows a paged list from the server inside a swipe-refresh layout and a scroll view that can load
 * more. onViewCreated finds the views and takes the adapter from the subclass. It lets the
 * subclass add head views, then attaches the adapter. It then either restores the list and page
 * index from saved state, or starts an empty list and calls getRemoteData. Each response goes to
 * dealReceiveRemoteData, which appends the items, stops the spinner and advances the page while
 * the server reports more pages. onSaveInstanceState stores the list and page index so a recreated
 * fragment resumes where it was.
 */
package com.online.xingzhi.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.online.xingzhi.R;
import com.online.xingzhi.model.BaseList;
import com.online.xingzhi.view.IScrollViewListener;
import com.online.xingzhi.view.NoScrollListView;
import com.online.xingzhi.view.PullLoaderScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T extends BaseListAdapter, S> extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, IScrollViewListener {
    protected T adapter;
    /**
     * Holds every page loaded so far; it is null until onViewCreated either restores it or creates
     * an empty ArrayList.
     */
    protected List<S> listData;
    /**
     * Pages count from 1. Only dealReceiveRemoteData moves this index, and only up to the page
     * count the server reports; a recreated fragment takes it back from its saved state.
     */
    protected int pageIndex = 1;
    protected NoScrollListView listView;
    protected PullLoaderScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pull_list, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initHeadView and initAdapterSuccess run after the adapter exists but before
        // setListAdapter, so head views are in place before the list gets its adapter.
        adapter = getAdapter();
        initHeadView();
        initAdapterSuccess();
        setListAdapter(adapter);
        if (savedInstanceState != null) {
            listData = (List<S>) savedInstanceState.getSerializable("listData");
            pageIndex = savedInstanceState.getInt("pageIndex", 1);
        }
        // This is null both on a first creation and when the saved list was null. The empty list
        // has to exist before getRemoteData, because results are appended to it.
        if (listData == null) {
            listData = new ArrayList<S>();
            getRemoteData();
        } else {
            adapter.setListData(listData);
        }
    }

    protected void initAdapterSuccess() {

    }

    public abstract void initHeadView();

    protected void initViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull);
        listView = (NoScrollListView) view.findViewById(R.id.rlistview);
        scrollView = (PullLoaderScrollView) view.findViewById(R.id.scrollView);
    }

    /**
     * Selects the last row; on an empty list the position passed is -1.
     */
    protected void scrollToBottom() {
        listView.setSelection(listView.getCount() - 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        setListListener();
    }

    protected void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected void setListListener() {
        listView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // scrollView is null when the inflated layout has no view with that id, so each use of it
        // is guarded.
        if (scrollView != null) {
            scrollView.setOnScrollListener(this);
        }

    }

    protected abstract T getAdapter();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollY(int y) {

    }

    /**
     * A null response calls onDataEmpty and a null list calls onListEmpty; otherwise the page is
     * appended. The spinner stops in every case. With getPages() = 3, pageIndex 1 becomes 2 and
     * the scroll view may load again, while pageIndex 3 stays 3 and loading is switched off.
     */
    protected void dealReceiveRemoteData(BaseList rListData) {
        if (rListData == null) {
            onDataEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
            Log.e("rListData", "null");
        } else if (rListData.getList() == null) {
            onListEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
            Log.e("rListData.getList()", "null");
        } else {
            // New items go after those already held, and the whole list is handed to the adapter
            // again.
            listData.addAll(rListData.getList());
            adapter.setListData(listData);
            mSwipeRefreshLayout.setRefreshing(false);
            if (rListData.getPages() <= pageIndex) {//最大页码不大于当前页码
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (pageIndex < rListData.getPages()) {
                pageIndex++;
                if (scrollView != null) {
                    scrollView.setIsRefreshing(true);
                }
                Log.e("TAG", pageIndex + "");
            } else {
                pageIndex = rListData.getPages();
                if (scrollView != null) {
                    scrollView.setIsRefreshing(false);
                }
                Log.e("TAG", "没有数据了");
            }


        }
    }

    protected void onDataEmpty() {
        showToast("暂无数据");
    }

    protected void onListEmpty() {
        showToast("列表暂无数据");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The cast works because the list built here is an ArrayList. A null list is stored as
            // null, and the next onViewCreated then fetches again. The page index goes with it, so
            // the restored list goes on from the page it had reached.
            outState.putSerializable("listData", (Serializable) listData);
            outState.putInt("pageIndex", pageIndex);
        }
    }

    /**
     * Loads nothing itself; it only clears the scroll view's refreshing flag.
     */
    @Override
    public void onPullLoader() {
        if (scrollView != null) {
            scrollView.setIsRefreshing(false);
        }

    }

    /**
     * Only sets the scroll view's flag back to true; listData and pageIndex are left unchanged
     * here.
     */
    @Override
    public void onRefresh() {
        if (scrollView != null) {
            scrollView.setIsRefreshing(true);
        }
    }

    protected abstract void getRemoteData();

}
