/*
 * Shows a news screen whose list has two header rows above a paged article list: a
 * featured-picture pager and a strip of news-type tabs. getRemoteData fetches the index reply,
 * rebuilds the tabs and redraws the pager, then asks for the selected type's articles.
 * getListAddData sends that article reply to dealReceiveAddListData, which appends through
 * dealReceiveRemoteData and advances pageIndex. Tab clicks, refresh and pull-to-load all share
 * listData, pageIndex and lastIndex, so each one resets or reuses them before fetching. Featured
 * items and types are kept in the saved state, so a recreated fragment can draw the pager before
 * any reply.
 */
package com.online.xingzhi.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.user.ArticleDetailActivity;
import com.online.xingzhi.adapter.NewsIndexListAdapter;
import com.online.xingzhi.adapter.NewsPicPagerAdapter;
import com.online.xingzhi.adapter.PagerClickEvent;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.PreventViewPager;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.BaseList;
import com.online.xingzhi.model.NewsIndexData;
import com.online.xingzhi.model.NewsListData;
import com.online.xingzhi.model.NewsListItem;
import com.online.xingzhi.model.NewsTypeListItem;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.firefox.event.ICallBack;

public class NewsIndexListFragment extends BaseListFragment<NewsIndexListAdapter, NewsListItem>{

    protected PreventViewPager viewPager;
    protected TextView tvTitle;
    protected LinearLayout llDot;
    protected NoScrollListView listView;
    protected NewsPicPagerAdapter newsPicPagerAdapter;
    /**
     * Page the pager shows now, set by onPageSelected and read by onViewPagerClick.
     */
    protected int featuredIndex;
    /**
     * One ImageView per featured item, rebuilt by fillPics and recoloured by setDotIndex.
     */
    protected List<ImageView> dots;
    protected List<NewsListItem> listFeatured;
    /**
     * Index i here matches child i of mLinearLayout and the Integer tag set on that tab.
     */
    protected List<NewsTypeListItem> listNewsTypeItem;
    protected Integer typeIndex = 0;
    private HorizontalScrollView add_news_scroll;
    private LinearLayout mLinearLayout;
    private int lastIndex = 0; //TextView 索引 ，用于 增加 item 的 背景

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (savedInstanceState != null){
            // The casts are unchecked; they rely on onSaveInstanceState having stored these exact
            // lists under these keys.
            listNewsTypeItem = (List<NewsTypeListItem>) savedInstanceState.getSerializable("listNewsTypeItem");
            listFeatured =  (List<NewsListItem>) savedInstanceState.getSerializable("listFeatured");
            typeIndex = savedInstanceState.getInt("typeIndex",0);
        }
        // textView pager
        add_news_scroll = (HorizontalScrollView) view.findViewById(R.id.add_news_scroll);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.add_news_scroll_linearlayout);
        //pics
        fillPics();
    }

    /**
     * Builds the tab for type i at a quarter of the screen width, so four tabs fit across. Only
     * tab 0 starts selected, which matches lastIndex starting at 0. The tag carries i, so the
     * click listener knows which tab it belongs to.
     */
    private void creaeteTextView(int i){
        // 创建 TextView
        final TextView tv = new TextView(getActivity());
        mLinearLayout.addView(tv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Cfg.SCREEN_WIDTH / 4,LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getActivity().getResources().getColor(R.color.news_tab_text_1));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        tv.setBackgroundResource(R.drawable.news_tab_bg_1);
        tv.setText(listNewsTypeItem.get(i).getTypeName());
        if (i == 0){
            tv.setSelected(true);
        }
        tv.setTag(i);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer i = (Integer) view.getTag();
                // A tap on the tab already selected does nothing. Any other tap empties the list
                // and starts again at page 1 of that type. The selected flag then moves from the
                // old child to the new one.
                if ( i != lastIndex){
                    String ntid = listNewsTypeItem.get(i).getNTID();
                    listData.clear();
                    adapter.setListData(listData);
                    pageIndex = 1;
                    getListAddData(ntid);
                    mLinearLayout.getChildAt(lastIndex).setSelected(false);
                    mLinearLayout.getChildAt(i).setSelected(true);
                    lastIndex = i;
                    move(i);
                }
            }
        });
    }

    /**
     * Scrolls so the tapped tab sits second from the left. With a 1080 px screen each tab is 270
     * px, so tab 3 scrolls to 270 × 2 = 540. Tab 0 is skipped because it is already at the left
     * edge.
     */
    private void move(int i){
        if (i != 0) {
            int position = i -1;
            int width =  Cfg.SCREEN_WIDTH / 4;
            add_news_scroll.smoothScrollTo( width * position,0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Puts the header back into news mode each time the fragment is shown again.
        if (!hidden && header != null){
            header.setViewMode(Header.NEWS_MODE);
        }
    }

    @Override
    public void initHeadView() {

    }

    protected void initUI(){
        if (header != null)
            header.setViewMode(Header.NEWS_MODE);
    }

    /**
     * The pager view is added as the first list header and the tab view as the second. These two
     * header rows are why onItemClick subtracts 2. The refresh spinner shows until the index reply
     * stops it.
     */
    @Override
    protected void initViews(View root) {
        super.initViews(root);
        mSwipeRefreshLayout.setRefreshing(true);
        listView = super.listView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // viewPager
        View view = inflater.inflate(R.layout.view_news_pager,null);
        viewPager = (PreventViewPager) view.findViewById(R.id.viewPager);
        // The cast relies on the pager's parent in view_news_pager being a FrameLayout. The pager
        // gets no top margin and a height of 160 dp.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.height =  Util.dp2px(getActivity(),160);
        viewPager.setLayoutParams(layoutParams);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        llDot = (LinearLayout) view.findViewById(R.id.llDot);
        listView.addHeaderView(view);

        // tabLayout
        View tabView = inflater.inflate(R.layout.view_news_tab,null);
        listView.addHeaderView(tabView);


    }

    @Override
    protected NewsIndexListAdapter getAdapter() {
        return new NewsIndexListAdapter(getActivity());
    }

    /**
     * Asks for page pageIndex of type ntid, so callers must set pageIndex first.
     */
    protected void getListAddData(String ntid){
        APIManager apiManager = this.getAPIManager("get_news_list_complete", new ICallBack<APIManagerEvent<APIResult<NewsListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<NewsListData>> e) {
                dealReceiveAddListData(e.data.getData());
            }
        });
        apiManager.GetNewsList(ntid,pageIndex);
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = this.getAPIManager("get_news_index_complete", new ICallBack<APIManagerEvent<APIResult<NewsIndexData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<NewsIndexData>> e) {
                // A tab left before this reply has no screen to fill any more.
                if (getActivity() == null) return;
                mSwipeRefreshLayout.setRefreshing(false);
                if (e.data.getData() != null) {
                    listNewsTypeItem = e.data.getData().getNewstype();
                    // When the tabs are rebuilt, the old ones are dropped and lastIndex goes back
                    // to 0. This matches creaeteTextView, which selects tab 0.
                    if ( mLinearLayout.getChildCount() > 0){
                        mLinearLayout.removeAllViews();
                        lastIndex = 0;
                    }
                    for (int i= 0; i < listNewsTypeItem.size(); i++){
                        creaeteTextView(i);
                    }
                    // With only one type the tab strip is hidden.
                    if ( listNewsTypeItem.size() == 1){
                        add_news_scroll.setVisibility(View.GONE);
                    }else{
                        add_news_scroll.setVisibility(View.VISIBLE);
                    }

                    // Loads the article list for the selected tab, using the pageIndex the caller
                    // left in place.
                    String ntid = listNewsTypeItem.get(lastIndex).getNTID();
                    getListAddData(ntid);

                    // The featured list is replaced and the pager and dots are redrawn from it.
                    listFeatured = e.data.getData().getFeatured();
                    fillPics();


                }

            }
        },pageIndex != 1);
        apiManager.GetNewsIndex();
    }

    @Override
    protected void dealReceiveRemoteData(BaseList rListData) {
        if(rListData == null){
            onDataEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
        }else if(rListData.getList() == null){
            onListEmpty();
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            listData.addAll(rListData.getList());
            adapter.setListData(listData);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * 显示轮播图
     */
    protected void fillPics(){
        // Does nothing while listFeatured is null. Otherwise it makes a new adapter, registers the
        // click listener on it and rebuilds one dot per item.
        if (listFeatured != null){
            newsPicPagerAdapter = new NewsPicPagerAdapter(listFeatured);
            viewPager.setOnPageChangeListener(onPageChangeListener);
            viewPager.setAdapter(newsPicPagerAdapter);
            viewPager.setScrollable(true);
            newsPicPagerAdapter.notifyDataSetChanged();
            newsPicPagerAdapter.AddEventListener("pager_click",onPagerClick);

            dots = new ArrayList<>();
            llDot.removeAllViews();
            for (int i = 0; i < listFeatured.size(); i++) {
                ImageView view = new ImageView(getActivity());
                view.setBackgroundResource(R.drawable.news_dot_unselect);
                dots.add(view);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.RIGHT;//需要设置
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                llDot.addView(view, layoutParams);
            }
            // The first dot and the title are set here by hand, so the first page has both shown.
            if (!listFeatured.isEmpty()) {
                dots.get(0).setImageDrawable(getResources().getDrawable(R.drawable.news_dot_select));
                tvTitle.setText(listFeatured.get(0).getTitle());
            }
        }


    }


    /**
     * With 3 pages and pageIndex 1, the items are appended and pageIndex becomes 2, and scrollView
     * gets true. At pageIndex 3 the else branch sets pageIndex to 4, past the last page, and
     * passes false.
     */
    protected void dealReceiveAddListData(NewsListData rListData) {
        dealReceiveRemoteData(rListData);
        if (rListData.getPages() > pageIndex) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        //保存已经加载的最大页数
        Log.e("TAG_INDEX", rListData.getPages() + "");
        if (pageIndex < rListData.getPages()) {
            pageIndex++;

            scrollView.setIsRefreshing(true);
        } else {
            scrollView.setIsRefreshing(false);
            pageIndex =  rListData.getPages() + 1;
        }
    }


    @Override
    public void onPullLoader() {
        super.onPullLoader();
        // Checks for null types, a null entry and a null id before fetching. It fetches the
        // pageIndex that dealReceiveAddListData left at the next page.
        if (listNewsTypeItem != null && listNewsTypeItem.get(lastIndex) != null && listNewsTypeItem.get(lastIndex).getNTID() != null){
            String ntid = listNewsTypeItem.get(lastIndex).getNTID();
            getListAddData(ntid);
        }

    }

    @Override
    public void onRefresh() {
        // Clears the list, goes back to page 1 and the first tab, then fetches the index again.
        // The index reply rebuilds the tabs and loads that tab's page 1.
        super.onRefresh();
        listData.clear();
        pageIndex=1;
        lastIndex = 0;
        adapter.notifyDataSetInvalidated();
        getRemoteData();
    }

    protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the page for onViewPagerClick and makes the dot and title follow it.
            featuredIndex = position;
            setDotIndex(position);
            NewsListItem item = listFeatured.get(position);
            tvTitle.setText(item.getTitle());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Registered on each pager adapter by fillPics under "pager_click". e.index picks the featured
     * item whose article opens, passing its nid and image URL.
     */
    protected ICallBack<PagerClickEvent> onPagerClick = new ICallBack<PagerClickEvent>() {
        @Override
        public void CallBackFunction(PagerClickEvent e) {
            NewsListItem item = listFeatured.get(e.index);
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            intent.putExtra("nid", item.getNID());
            intent.putExtra("thumb", Util.GetImageUrl(item.getImageURL()));
            startActivity(intent);
        }
    };

    /**
     * Does the same as onPagerClick but takes the item from featuredIndex, and only when there are
     * featured items.
     */
    protected View.OnClickListener onViewPagerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listFeatured != null && listFeatured.size() > 0) {
                NewsListItem item = listFeatured.get(featuredIndex);
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("nid", item.getNID());
                intent.putExtra("thumb", Util.GetImageUrl(item.getImageURL()));
                startActivity(intent);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null){
            if (listNewsTypeItem != null)
                outState.putSerializable("listNewsTypeItem", (Serializable) listNewsTypeItem);
            if (listFeatured != null)
                outState.putSerializable("listFeatured", (Serializable) listFeatured);
            if (typeIndex != null)
                outState.putInt("typeIndex",typeIndex);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Index 2 is the first article row, because the pager and tab headers take positions 0 and
        // 1.
        int idx = position -2;
        // A tap on the pager or tab header row itself opens nothing.
        if (idx < 0)
            return;
        NewsListItem item = listData.get(idx);
        Intent intent = new Intent(getActivity(),ArticleDetailActivity.class);
        intent.putExtra("nid",item.getNID());
        intent.putExtra("thumb",Util.GetImageUrl(item.getImageURL()));
        startActivity(intent);
    }

    /**
     * The chosen dot gets the selected image and every other dot's image is cleared. This leaves
     * the unselected background that fillPics set. dots must already be built by fillPics.
     */
    protected  void setDotIndex(int idx){
        for (int i = 0; i < dots.size(); i++) {
            if(i == idx){
                dots.get(i).setImageDrawable(getResources().getDrawable(R.drawable.news_dot_select));
            }else{
                dots.get(i).setImageDrawable(null);
            }
        }
    }
}
