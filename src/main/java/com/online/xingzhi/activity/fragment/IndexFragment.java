/*
 * Builds the home screen: a pull-to-refresh list of posts whose header holds an optional banner
 * pager, a paged grid of function tiles, a horizontal row of masters, a row of projects and two
 * role-dependent buttons. getRemoteData fetches one IndexBean, keeps it in mIndexBean and hands it
 * to initAllMenu, which fills every header part and then the post list. Further pages of posts are
 * appended to that same bean's list when the list comes to rest at its last row, with pageIndex
 * and isLoadMore deciding whether a request goes out; a pull to refresh resets both and fetches
 * everything again. Taps lead to web, posting, master, order or chat screens, most of them only
 * after a login check.
 */
package com.online.xingzhi.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.collection.BBSDetailActivity;
import com.online.xingzhi.activity.collection.SendBBSActivity;
import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.activity.master.MasterListActivity;
import com.online.xingzhi.activity.master.MatchMasterListActivity;
import com.online.xingzhi.activity.user.JoinMember;
import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.activity.user.MasterSay;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.user.WebViewActivity;
import com.online.xingzhi.adapter.BBSListBannerPagerAdapter;
import com.online.xingzhi.adapter.IndexGridViewAdapter;
import com.online.xingzhi.adapter.IndexShaiDanListViewAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.PreventViewPager;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.IndexBean;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.view.MyHorScrollView;
import com.online.xingzhi.view.MyViewPager;
import com.online.xingzhi.view.SwpipeListViewOnScrollListener;
import com.online.xingzhi.setting.Cfg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.firefox.event.ICallBack;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Row of page dots under the function grid pager, one per page; initIndexFunction empties and
     * refills it each time it runs.
     */
    private LinearLayout   mIndexllPointer;
    /**
     * Pager whose pages are the GridViews of eight function tiles built in initIndexFunction.
     */
    private MyViewPager    mViewPager;
    /**
     * Label texts depend on whether the user is a master and are set by setLeftAndRightText.
     */
    private TextView leftText;
    private TextView rightText;
    /**
     * Clickable containers of the two header labels, handled by HeaderLeftClick and
     * HeaderRightClick.
     */
    private LinearLayout leftView;
    private LinearLayout rightView;

    private View rootView;
    private ListView mListView;


    /**
     * Created at the end of initUI and fed by initShaidanList; the scroll listener also switches
     * its scroll flag.
     */
    private IndexShaiDanListViewAdapter shaiDanAdapter;
    /**
     * Last full index reply; the load-more callback appends later pages to its list, so it holds
     * every post loaded so far until the next refresh replaces it.
     */
    private IndexBean mIndexBean;
    /**
     * Horizontal scroll view of the masters row, linked to the refresh layout in initUI.
     */
    private MyHorScrollView horizontalListView;
    private View headerView;
    /**
     * Container of the master items, emptied and refilled by initMasterViewPagerData.
     */
    private LinearLayout linearLayout;
    /**
     * Container of the project items, emptied and refilled by initProjectData.
     */
    private LinearLayout projectLayout;
    /**
     * Master list of the bean last shown, assigned in initAllMenu just before the masters row is
     * built from it.
     */
    private List<IndexBean.Master> masterList = null;
    /**
     * Turns false once a load-more reply reports no page beyond the one just requested, and back
     * to true on refresh.
     */
    private boolean isLoadMore = true;
    /**
     * One-based number of the post page last requested; 1 after a refresh, raised by one before
     * each load-more request.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container; onViewCreated does all the
        // wiring.
        return inflater.inflate(R.layout.fragment_index_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, as initAllMenu needs the header view, its containers and the
        // adapter it sets up.
        initUI(view);
        // Only the two menu lists and the masters are saved across recreation. If either menu list
        // is missing, the whole index is fetched again.
        if (savedInstanceState != null) {
            mIndexBean = new IndexBean();
            mIndexBean.setPro_one((List<IndexBean.Pro_one>) savedInstanceState.getSerializable("pro_1"));
            mIndexBean.setPro_two((List) savedInstanceState.getSerializable("pro_2"));
            mIndexBean.setMaster((List<IndexBean.Master>) savedInstanceState.getSerializable("master"));
        }
        // mIndexBean keeps its value while this instance lives, so a view rebuilt without saved
        // state reuses the earlier reply instead of fetching again.
        if (mIndexBean != null && mIndexBean.getPro_one() != null && mIndexBean.getPro_two() != null) {
            initAllMenu(mIndexBean);
        } else {
            getRemoteData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The header is put back into index mode each time this fragment becomes visible; hiding
        // leaves it unchanged.
        if (!hidden) {
            if (header != null)
                header.setViewMode(Header.INDEX_MODE);
        }
    }

    /**
     * Picks the two header labels by UserHelper.isMaster and posts the change to the UI thread, so
     * callers on any thread can use it; before initUI has found both labels it does nothing.
     */
    public void setLeftAndRightText() {
        if (leftText != null && rightText != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UserHelper.isMaster()) {
                        leftText.setText("我的预约");
                        rightText.setText("畅聊专区");
                    } else {
                        leftText.setText("预约咨询");
                        rightText.setText("在线提问");
                    }
                    Log.e("execute", "indexFragment execute");
                }
            });
        }
    }

    /**
     * Wires the refresh layout, the list with its scroll listener, the header view and its
     * buttons; the adapter is created at the end, before any scroll event can reach the listener
     * that uses it.
     */
    protected void initUI(View v) {
        if (header != null)
            header.setViewMode(Header.INDEX_MODE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.index_refreshing);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these three colours.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FF0000"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"));
        mListView = (ListView) v.findViewById(R.id.index_no_scroll_listview);
        // The inner listener below handles the adapter's scroll flag and the loading of further
        // post pages; it is wrapped together with the refresh layout.
        mListView.setOnScrollListener(new SwpipeListViewOnScrollListener(mSwipeRefreshLayout, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both scroll states tell the adapter the list is moving; at rest the flag is
                // cleared and the rows are redrawn.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        shaiDanAdapter.setScroll(true);
                        break;
                    case SCROLL_STATE_IDLE:
                        shaiDanAdapter.setScroll(false);
                        shaiDanAdapter.notifyDataSetChanged();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        shaiDanAdapter.setScroll(true);
                        break;
                }
                // More posts load only when the list stops at its last row, a further page is
                // still expected, and pageIndex has not reached the server's page count. pageIndex
                // moves forward before the request goes out, so the callback compares against the
                // page just requested. Nothing loads before the first page of posts has come.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition()
                        == view.getCount() - 1 && isLoadMore && mIndexBean != null && mIndexBean.getList() != null
                        && pageIndex != mIndexBean.getPages()) {
                    // With a server page count of 3: after the first page, pageIndex 1 becomes 2
                    // and page 2 is requested; its reply reports 3 > 2, so isLoadMore stays true;
                    // the next stop raises pageIndex to 3, and 3 <= 3 sets isLoadMore false, so no
                    // further request is made.
                    pageIndex++;
                    APIManager apiManager = getAPIManager("shaidan_load_more", new ICallBack<APIManagerEvent<APIResult<IndexBean>>>() {
                        @Override
                        public void CallBackFunction(APIManagerEvent<APIResult<IndexBean>> e) {
                            if (e.data.getData().getPages() <= pageIndex) {
                                isLoadMore = false;
                            } else {
                                isLoadMore = true;
                            }
                            // New posts are appended to mIndexBean's list and that list is handed
                            // to initShaidanList again, which refreshes the adapter and the click
                            // listener; an empty page only shows a toast.
                            if (e.data.getData() != null && e.data.getData().getList() != null && e.data.getData().getList().size() > 0) {
                                mIndexBean.getList().addAll(e.data.getData().getList());
                                initShaidanList(mIndexBean.getList());
                            } else {
                                showToast("列表暂无数据");
                            }
                        }
                    });
                    // The request carries the page number raised above.
                    apiManager.shaidanMoreList(pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
        // The header is inflated with no parent; the list gives it layout parameters when it is
        // added as a header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.index_header_layout, null);
        horizontalListView = (MyHorScrollView) headerView.findViewById(R.id.master_scroll);
        horizontalListView.setSwpipeLayout(mSwipeRefreshLayout);
        linearLayout = (LinearLayout) headerView.findViewById(R.id.master_layout);
        ((MyHorScrollView) headerView.findViewById(R.id.horizontalScrollView)).setSwpipeLayout(mSwipeRefreshLayout);
        projectLayout = (LinearLayout) headerView.findViewById(R.id.linearlayout);
        mIndexllPointer = (LinearLayout) headerView.findViewById(R.id.index_viewpager_pointer);
        mViewPager = (MyViewPager) headerView.findViewById(R.id.index_viewpager);
        // The margin between function grid pages is in pixels, as ViewPager.setPageMargin takes
        // it.
        mViewPager.setPageMargin(100);

        mListView.setAdapter(shaiDanAdapter);
        // Adding the header puts it at list position 0, which is why post taps are shifted by one.
        mListView.addHeaderView(headerView);
        leftView = (LinearLayout) headerView.findViewById(R.id.left_click);
        rightView = (LinearLayout) headerView.findViewById(R.id.right_click);

        leftView.setOnClickListener(new HeaderLeftClick());
        rightView.setOnClickListener(new HeaderRightClick());

        leftText = (TextView) headerView.findViewById(R.id.left_txt);
        rightText = (TextView) headerView.findViewById(R.id.right_txt);

        // Labels are set as soon as both text views are found, so they match the user's role from
        // the first frame.
        setLeftAndRightText();
        shaiDanAdapter = new IndexShaiDanListViewAdapter(getActivity());
        mListView.setAdapter(shaiDanAdapter);
    }

    /**
     * Splits the tiles into pages of eight, four columns by two rows; each page is its own
     * GridView with one dot, and the pager height follows the number of tile rows, capped at two.
     */
    private void initIndexFunction(final List<IndexBean.Pro_one> list) {

        List<GridView> gridViews = new ArrayList<>();
        // The dots of an earlier load are dropped, as the pages they stood for are.
        mIndexllPointer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int gridViewCuloms;
        int gridViewLineNum = 4;
        // Page count is the tile count divided by eight, rounded up: 10 tiles give 2 pages, 16
        // give 2, and none gives 0 pages and no dots.
        if (list.size() % 8 > 0) {
            gridViewCuloms = list.size() / 8 + 1;
        } else {
            gridViewCuloms = list.size() / 8;
        }
        for (int i = 0; i < gridViewCuloms; i++) {
            final int index = i;
            // Adds this page's dot to the pointer row; the first dot starts selected.
            createView(i);
            IndexGridViewAdapter adapter = new IndexGridViewAdapter(getActivity());
            adapter.setListData(list);
            GridView gridView = (GridView) inflater.inflate(R.layout.index_gridview, null);
            gridView.setNumColumns(gridViewLineNum);
            gridView.setAdapter(adapter);
            // Each page shows its own slice: with 10 tiles, page 0 gets items 0 to 7 and page 1
            // gets subList(8, 10), items 8 and 9.
            adapter.setListData(list.subList(i * 8, i * 8 + 8 > list.size() ? list.size() : i * 8 + 8));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tap's position within the page is mapped back to the full list: page 1,
                    // position 1 is item 9.
                    IndexBean.Pro_one bean = list.get(index * 8 + position);
                    int tag = bean.getTarget();
                    // 1 网址,2.社区发帖,3.免费求助,4.精英申请
                    if (tag == 1 || tag == 2 || tag == 3) {
                        // Targets 1 to 3 need a logged-in user; target 4 opens without that check.
                        if (!UserHelper.isLogin()) {
                            checkAndLogin();
                            return;
                        }
                    }
                    Class cls = null;
                    Intent intent = new Intent();
                    switch (tag) {

                        case 1:
                            String url = bean.getURL();
                            cls = WebViewActivity.class;
                            intent.putExtra("title", bean.getDPName());
                            intent.putExtra("url", url);
                            Log.e("URL链接",url);
                            break;
                        case 2:
                            cls = SendBBSActivity.class;
                            break;
                        case 3:
                            cls = MatchMasterListActivity.class;
                            intent.putExtra("type", "help");
                            break;
                        case 4:
                            cls = JoinMember.class;
                            break;
                    }
                    // Any target outside 1 to 4 leaves cls null, so the tap does nothing.
                    if (cls != null) {
                        intent.setClass(getActivity(), cls);
                        startActivity(intent);
                    }
                }
            });
            gridViews.add(gridView);

        }
        // With one page or none the dots are hidden, as there is nothing to page through.
        if (gridViews.size() <= 1) {
            mIndexllPointer.setVisibility(View.GONE);
        } else {
            mIndexllPointer.setVisibility(View.VISIBLE);
        }
        // 查看一屏有多少行数据
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(gridViews);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        int rows;
        // Tile rows are the tile count divided by four, rounded up, then capped at 2, at 85 dp
        // each: 3 tiles give 1 row and 85 dp, 6 give 2 rows and 170 dp, 20 give 5 rows capped to
        // 2.
        if (list.size() % 4 == 0) {
            rows = list.size() / 4;
        } else {
            rows = list.size() / 4 + 1;
        }
        rows = rows > 2 ? 2 : rows;
        params.height = Util.dp2px(getActivity(), 85 * rows);
        mViewPager.setLayoutParams(params);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Selecting a page highlights the dot at the same index and resets all others.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndexllPointer.getChildCount(); i++) {
                    if (position == i) {
                        mIndexllPointer.getChildAt(i).setBackgroundResource(R.drawable.index_pointer_select);
                    } else {
                        mIndexllPointer.getChildAt(i).setBackgroundResource(R.drawable.index_pointer_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @NonNull
    private ImageView createView(int i) {
        ImageView img = new ImageView(getActivity());
        mIndexllPointer.addView(img);
        int width = Util.dp2px(getActivity(), 6);
        LinearLayout.LayoutParams group = new LinearLayout.LayoutParams(width, width);
        group.rightMargin = width / 2;
        img.setLayoutParams(group);
        if (i == 0) {
            img.setBackgroundResource(R.drawable.index_pointer_select);
        } else {
            img.setBackgroundResource(R.drawable.index_pointer_normal);
        }
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    /**
     * Serves the prebuilt grids as pages: instantiateItem adds the stored view and returns it as
     * the page key, so isViewFromObject is a plain identity check, and destroyItem removes that
     * same view.
     */
    class MyPagerAdapter extends PagerAdapter {

        private final List<GridView> gridViews;

        public MyPagerAdapter(List<GridView> gridViews) {
            this.gridViews = gridViews;
        }

        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(gridViews.get(position));
            return gridViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(gridViews.get(position));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sizes the banner from the bean's showBanner flag and builds its pages from SystemData's
     * banner lists; then fills the function grid, masters, projects and post list from the bean,
     * in that order.
     */
    private void initAllMenu(IndexBean bean) {
        SystemData data = SystemDataHelper.getSystemData();

        if (bean.getShowBanner() == 1) {
            PreventViewPager viewPager = (PreventViewPager) headerView.findViewById(R.id.viewPager);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.topMargin = 0;
            // With showBanner 1 the banner is 150 dp high; any other value sets height 0 in the
            // branch below, which hides it in place.
            params.height = Util.dp2px(getActivity(), 150);
            viewPager.setLayoutParams(params);

            //代表页面的圆点
            final LinearLayout llDot = (LinearLayout) headerView.findViewById(R.id.llDot);
            final List<ImageView> dots = new ArrayList<>();
            // Old pages and dots are removed first, so a refresh rebuilds the banner instead of
            // adding to it.
            if (viewPager.getChildCount() > 0)
                viewPager.removeAllViews();
            if (llDot.getChildCount() > 0)
                llDot.removeAllViews();
            // One dot per banner entry, centred, with 5 px on each side.
            for (int i = 0; i < data.getBBS_Banner().size(); i++) { // 创建小圆点
                ImageView dot = new ImageView(getActivity());
                dot.setBackgroundResource(R.drawable.news_dot_unselect);
                dots.add(dot);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                llDot.addView(dot, layoutParams);
            }
            // With showBanner 1 the banner list needs at least one entry, as dot 0 is selected
            // directly.
            dots.get(0).setBackgroundResource(R.drawable.news_dot_select);
            viewPager.setAdapter(new BBSListBannerPagerAdapter(data.getBBS_Banner(), data.getBBS_URL()));
            viewPager.setScrollable(true);
            viewPager.setIsNormal(true);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dots.size(); i++) {
                        dots.get(i).setBackgroundResource(R.drawable.news_dot_unselect);
                    }
                    dots.get(position).setBackgroundResource(R.drawable.news_dot_select);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            PreventViewPager viewPager = (PreventViewPager) headerView.findViewById(R.id.viewPager);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.topMargin = 0;
            params.height = Util.dp2px(getActivity(), 0);
            viewPager.setLayoutParams(params);
        }

        // The master list is kept in the field before the rows are built; each section clears what
        // an earlier load left in it.
        masterList = bean.getMaster();
        initIndexFunction(bean.getPro_one());
        initMasterViewPagerData(masterList);
        initProjectData(bean.getPro_two());
        initShaidanList(bean.getList());
    }

    /**
     * 初始化精英大师数据
     *
     * @param masterList
     */
    private void initMasterViewPagerData(final List<IndexBean.Master> masterList) {
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        DisplayImageOptions options = ProvidenceApplication.getInstance().getRoundImageLoaderOptions(6);
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (int i = 0; i < masterList.size(); i++) {
            LinearLayout itemView = createImageView(i);

            ImageView imageView = (ImageView) itemView.findViewWithTag("image" + i);
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserHelper.isLogin()) {
                        Intent intent = new Intent(getActivity(), MasterDetailActivity.class);
                        intent.putExtra("uid", masterList.get(index).getUID());
                        intent.putExtra("isMainGoin", true);
                        // The detail screen gets the master's UID and a flag that it was opened
                        // from here; onActivityResult below reacts only to request code 10003, not
                        // to this one.
                        startActivityForResult(intent, 1999);
                    } else {
                        checkAndLogin();
                    }
                }
            });
            imageLoader.displayImage(Util.GetImageUrl(masterList.get(i).getPhotoURL()), imageView, options);
            ((TextView) itemView.findViewWithTag(i)).setText(masterList.get(i).getByName());
            linearLayout.addView(itemView);
        }
    }

    /**
     * 项目：点击进入该项目的大师列表
     */
    private void initProjectData(List<IndexBean.Pro_two> projectList) {
        projectLayout.removeAllViews();
        DisplayImageOptions options = ProvidenceApplication.getInstance().getRoundImageLoaderOptions(6);
        for (int i = 0; i < projectList.size(); i++) {
            LinearLayout itemView = createImageView(i);
            itemView.setTag(projectList.get(i).getDPID());
            // This listener replaces the login toast set in createImageView, so a project tap
            // opens its master list without a login check.
            itemView.setOnClickListener(onImageButtonClick);
            ImageLoader.getInstance().displayImage(Util.GetImageUrl(projectList.get(i).getImageURL()), (ImageView) itemView.findViewWithTag("image" + i), options);
            ((TextView) itemView.findViewWithTag(i)).setText(projectList.get(i).getDPName());
            projectLayout.addView(itemView);
        }
    }

    @NonNull
    private LinearLayout createImageView(int i) {
        final LinearLayout itemView = new LinearLayout(getActivity());
        itemView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout imageFrame = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int tempMargin = Util.dip2px(getActivity(), 10);
        if (i != 0) {
            params1.setMargins(0, tempMargin, tempMargin, tempMargin / 2);
        } else {
            params1.setMargins(tempMargin, tempMargin, tempMargin, tempMargin / 2);
        }
        imageFrame.setLayoutParams(params1);
        imageFrame.addView(image);
        itemView.addView(imageFrame);
        int tempWh = Util.dip2px(getActivity(), 60);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.height = tempWh;
        params2.width = tempWh;
        image.setLayoutParams(params2);
        image.setTag("image" + i);
        // Default tap on the whole item only shows a login hint when nobody is logged in; callers
        // may replace it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHelper.isLogin()) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView text = new TextView(getActivity());
        itemView.addView(text);
        text.setTag(i);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        params1 = new LinearLayout.LayoutParams(tempWh, LinearLayout.LayoutParams.WRAP_CONTENT);
        int tempPadding = Util.dip2px(getActivity(), 5);
        if (i != 0) {
            params1.setMargins(0, tempPadding, 0, tempPadding);
        } else {
            params1.setMargins(tempMargin, tempPadding, 0, tempPadding);
        }
        text.setLayoutParams(params1);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#9c9c9c"));
        text.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    /**
     * 晒单ListView
     */
    private void initShaidanList(final List<IndexBean.List1> list) {
        mListView.setOnItemClickListener(new ShaiDanItemClickListener(list));
        shaiDanAdapter.setListData(list);
    }

    @Override
    public void onRefresh() {
        isLoadMore = true;
        pageIndex = 1;
        getRemoteData();
    }

    /**
     * Opens the detail screen of a tapped post using the list it was created with.
     */
    class ShaiDanItemClickListener implements AdapterView.OnItemClickListener {
        private List<IndexBean.List1> list;

        public ShaiDanItemClickListener(List<IndexBean.List1> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The ListView has one header view at position 0, so row i maps to list item i - 1.
            // Removing the header or adding another one means this offset has to change too.
            // A tap on the header itself opens nothing.
            if (i == 0)
                return;
            // The post's BID is the only extra the detail screen receives.
            startActivity(new Intent(getActivity(), BBSDetailActivity.class).putExtra("bid", list.get(i - 1).getBID()));
        }
    }

    /**
     * Requests the full index under the "index_complete" key; the third argument is true only when
     * pageIndex is past 1, so first loads and refreshes pass false.
     */
    protected void getRemoteData() {
        APIManager api = getAPIManager("index_complete", new ICallBack<APIManagerEvent<APIResult<IndexBean>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<IndexBean>> e) {
                // A home left before this reply has no screen to fill any more.
                if (getActivity() == null) return;
                mIndexBean = e.data.getData();
                initAllMenu(mIndexBean);
                // Stopping the spinner after the rebuild; the error listener below stops it too,
                // so a failed request does not leave it spinning.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, pageIndex != 1);
        api.AddEventListener("error", new ICallBack() {
            @Override
            public void CallBackFunction(Object e) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Both listeners are registered before index() sends the request.
        api.index();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only pro_one, pro_two and master are written. The other parts are not kept here.
        if (outState != null && mIndexBean != null) {
            outState.putSerializable("pro_1", (Serializable) mIndexBean.getPro_one());
            outState.putSerializable("pro_2", (Serializable) mIndexBean.getPro_two());
            outState.putSerializable("master", (Serializable) mIndexBean.getMaster());
        }
    }

    /**
     * Shared by every project item: reads the DPID from the tapped view's tag and opens that
     * project's master list.
     */
    protected View.OnClickListener onImageButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String dpid = v.getTag().toString();
            Intent intent = new Intent(getActivity(), MasterListActivity.class);
            intent.putExtra("dpid", dpid);
            startActivity(intent);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("REQUEST_MINE_LOGIN", "在APP内退出后再登陆也是要重新访问下数据");
                    setLeftAndRightText();
                }
                break;

        }
    }

    /**
     * A user counts as logged out when there is no user info or its UID is empty; such a user gets
     * a hint and the login screen. Masters go to their orders; others get the consulting order
     * page in a web view.
     */
    private class HeaderLeftClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (UserHelper.getUserInfo() == null || TextUtils.isEmpty(UserHelper.getUserInfo().getUID())) {
                showToast("未登录，请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                if (UserHelper.isMaster()) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    String uid = UserHelper.getUserInfo().getUID();
                    intent.putExtra("title", "预约咨询");
                    // The page URL is the configured server base plus a fixed query that ends with
                    // the user's UID.
                    intent.putExtra("url", Cfg.GetServer("http://api.consult.example/") + "index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + uid);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Same login test as the left button. Masters switch tab through
     * MainTabActivity.gotoChangliao, so the host activity must be a MainTabActivity; others open
     * MasterSay.
     */
    private class HeaderRightClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (UserHelper.getUserInfo() == null || TextUtils.isEmpty(UserHelper.getUserInfo().getUID())) {
                showToast("未登录，请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                if (UserHelper.isMaster()) {
                    MainTabActivity activity = (MainTabActivity) getActivity();
                    activity.gotoChangliao();
                } else {
                    Intent intent = new Intent(getActivity(), MasterSay.class);
                    startActivity(intent);
                }
            }
        }
    }
}
