/*
 * Shows the signed-in user's orders as a paged list, filtered by one of four header tabs.
 * initHeadView checks UserHelper to see whether the user is a master, labels the tabs and maps
 * each tab to a status string. A tab click stores that status and the tab's position in status and
 * index, then onRefresh resets to page 1 and getRemoteData fetches with that status. onViewCreated
 * reads order counts from the Profile intent extra to put red dots on tabs, and getRemoteData
 * removes a tab's dot when its first page comes back empty. Tapping an item opens
 * OrderDetailActivity, and the adapter's OnClick callback lets ordinary users delete an order
 * after confirming.
 */
package com.online.xingzhi.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.master.OrderDetailActivity;
import com.online.xingzhi.adapter.MyOrderListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.OrderListData;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.model.Profile;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;

import org.firefox.event.ICallBack;

/**
 * 我的订单列表界面
 */
public class MyOrderListFragment extends BaseListFragment<MyOrderListAdapter, OrderListItem> {

    /**
     * Cached from UserHelper when the header is built; it decides the tab labels, the status
     * mapping and which tab each count's dot goes on.
     */
    private boolean isMaster;

    /**
     * Filter sent to GetMyOrderList with every fetch; it is null for the tab mapped to null, the
     * one labelled all orders.
     */
    private String status;
    /**
     * Status per tab position 0 to 3, filled in initHeadView.
     */
    private String[] statusStr = null;
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private Profile profile;
    /**
     * Position of the selected tab; getRemoteData uses it to pick which dot to clear.
     */
    private int index = 0;

    @Override
    public void initHeadView() {
        if (UserHelper.isMaster()) {
            //大师
            isMaster = true;

        } else {
            //普通用户
            isMaster = false;
        }
        // The header is inserted as the first child of the LinearLayout inside scrollView, above
        // the list content.
        LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
        View vi = LayoutInflater.from(getActivity()).inflate(R.layout.myorder_header, null);
        tv_0 = (TextView) vi.findViewById(R.id.tv_0);
        tv_1 = (TextView) vi.findViewById(R.id.tv_1);
        tv_2 = (TextView) vi.findViewById(R.id.tv_2);
        tv_3 = (TextView) vi.findViewById(R.id.tv_3);
        if (isMaster) {
            //大师
            tv_0.setText("待接受");
            tv_1.setText("未开始");
            tv_2.setText("未完成");
            tv_3.setText("全部订单");
            // Master tabs map to "1", "6", "8" and null. Ordinary tabs below are shifted so that
            // tab 0 is null, which gives "-1", "6", "8" for tabs 1 to 3. For example, an ordinary
            // user's tv_2 and a master's tv_1 both filter by "6".
            statusStr = new String[]{"1", "6", "8", null};
        } else {
            //普通
            tv_0.setText("全部订单");
            tv_1.setText("待付款");
            tv_2.setText("未开始");
            tv_3.setText("待评价");
            statusStr = new String[]{null, "-1", "6", "8"};
        }
        // The listeners below read this final local copy, not the field.
        final String[] finalStatusStr = statusStr;
        tv_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four listeners differ only in position: each shows the spinner, takes its
                // status, marks only its own tab selected, records index and reloads from page 1.
                mSwipeRefreshLayout.setRefreshing(true);
                status = finalStatusStr[0];
                tv_0.setSelected(true);
                tv_1.setSelected(false);
                tv_2.setSelected(false);
                tv_3.setSelected(false);
                index = 0;
                onRefresh();
            }
        });
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setRefreshing(true);
                status = finalStatusStr[1];
                tv_0.setSelected(false);
                tv_1.setSelected(true);
                tv_2.setSelected(false);
                tv_3.setSelected(false);
                index = 1;
                onRefresh();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setRefreshing(true);
                status = finalStatusStr[2];
                tv_0.setSelected(false);
                tv_1.setSelected(false);
                tv_2.setSelected(true);
                tv_3.setSelected(false);
                index = 2;
                onRefresh();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setRefreshing(true);
                status = finalStatusStr[3];
                tv_0.setSelected(false);
                tv_1.setSelected(false);
                tv_2.setSelected(false);
                tv_3.setSelected(true);
                index = 3;
                onRefresh();
            }
        });
        // Defaults to the first tab and its status, so a fetch made before any click uses tab 0's
        // filter.
        status = statusStr[0];
        tv_0.setSelected(true);
        tv_1.setSelected(false);
        tv_2.setSelected(false);
        tv_3.setSelected(false);
        // The view was inflated with a null root, so addView gives it LinearLayout default params,
        // which makes the cast below valid.
        layout.addView(vi, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vi.getLayoutParams();
        // Full screen width, 60dp tall and zero vertical margins.
        params.width = Cfg.SCREEN_WIDTH;
        params.height = Util.dip2px(getActivity(), 60);
        params.setMargins(0, Util.dip2px(getActivity(), 0), 0, Util.dip2px(getActivity(), 0));
        vi.setLayoutParams(params);
    }

    /**
     * setDrawable puts the dot on the right for RIGHT and on the left for every other value.
     */
    private enum Aspect {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * 显示小圆点（默认在文字右侧）
     * @param textView
     */
    private void setDrawable(TextView textView) {
        setDrawable(textView, Aspect.RIGHT);
    }

    /**
     * 显示小圆点
     * @param textView
     */
    private void setDrawable(TextView textView, Aspect aspect) {
        // setCompoundDrawables draws with the bounds set here, so the bounds must be set before
        // the drawable is attached.
        Drawable drawable= getResources().getDrawable(R.drawable.red_point);
        drawable.setBounds(-15, -15, Util.dip2px(getActivity(), 5),Util.dip2px(getActivity(), 5));
        if (aspect == Aspect.RIGHT) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 隐藏小圆点
     * @param tv
     */
    private void setDrawableNull(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This relies on initHeadView having already set isMaster and the tab views, because the
        // dot logic below reads both.
        super.onViewCreated(view, savedInstanceState);

        // A missing extra is replaced by a fresh Profile so the count getters below can still be
        // called.
        profile = (Profile) getActivity().getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = new Profile();
        }
        // Counts map to tabs by position: for masters, OrderAccept goes to tv_0, OrderChat to tv_1
        // and OrderReview to tv_2. For ordinary users each moves one tab right, because their tv_0
        // is all orders.
        if (isMaster) {
            if (profile.getOrderAccept() > 0) {
                setDrawable(tv_0);
            }
            if (profile.getOrderChat() > 0) {
                setDrawable(tv_1);
            }
            if (profile.getOrderReview()> 0) {
                setDrawable(tv_2);
            }
            if (profile.getOrderAll() > 0) {
            }
        } else {
            if (profile.getOrderAccept() > 0) {
                setDrawable(tv_1);
            }
            if (profile.getOrderChat() > 0) {
                setDrawable(tv_2);
            }
            if (profile.getOrderReview() > 0) {
                setDrawable(tv_3);
            }
            if (profile.getOrderAll() > 0) {
            }
        }
        initUI();
    }

    @Override
    protected MyOrderListAdapter getAdapter() {
        return new MyOrderListAdapter(getActivity());
    }

    protected void initUI() {
        if (header != null) {
            header.setViewMode(Header.MY_ORDER_MODE);
        }

        // Replaces the adapter's listener; it needs adapter to exist already, which getAdapter
        // supplies.
        adapter.setOnItemClickListener(new MyOrderListAdapter.OnItemClickListener() {
            @Override
            public boolean OnClick(final OrderListItem item) {
                // This checks UserHelper on every call rather than the cached isMaster. Masters
                // get false and no dialog.
                if (UserHelper.isMaster()) {
                    return false;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("是否删除此订单？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            // On success the toast shows and page 1 reloads with the current
                            // filter, so the deleted order drops out of the list.
                            APIManager apiManager = getAPIManager("order_action", new ICallBack<Object>() {
                                @Override
                                public void CallBackFunction(Object e) {
                                    showToast("操作成功");
                                    onRefresh();//刷新此页面
                                }
                            });
                            apiManager.deleteMyOrder(UserHelper.getUserInfo().getUID(), UserHelper.getToken(), item.getDOID());
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                return true;
            }

            @Override
            public void onClickListener(int position) {
                // The position indexes listData directly. The detail screen receives the item as
                // the "item" extra, and the request code 8192 is matched in onActivityResult.
                OrderListItem item = listData.get(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("item", item);
                startActivityForResult(intent, 8192);
            }
        });
    }

    @Override
    protected void getRemoteData() {
        // The third argument is true for any page after the first.
        APIManager apiManager = getAPIManager("get_my_order_list_complete", new ICallBack<APIManagerEvent<APIResult<OrderListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<OrderListData>> e) {
                // An empty first page clears the dot of the tab in index. An empty later page
                // leaves it, since the tab still holds the orders of the earlier pages.
                if (pageIndex == 1 && ((e.data.getData().getList() == null || e.data.getData().getList().size() == 0))) {
                    switch (index) {
                        case 0:
                            setDrawableNull(tv_0);break;
                        case 1:
                            setDrawableNull(tv_1);break;
                        case 2:
                            setDrawableNull(tv_2);break;
                        case 3:
                            setDrawableNull(tv_3);break;
                        default:break;
                    }
                }
                // Both first and later pages go through dealReceiveRemoteData, which is called
                // after the dot check.
                dealReceiveRemoteData(e.data.getData());
            }
        }, (pageIndex != 1));
        // The request uses whatever pageIndex and status hold at this moment.
        apiManager.GetMyOrderList(pageIndex, status);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Page is reset to 1 and the old rows are cleared before the fetch, so rows from the
        // previous filter are not mixed with the new first page.
        pageIndex = 1;
        adapter.notifyDataSetInvalidated();
        listData.clear();
        getRemoteData();
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        // Fetches with the pageIndex left by the base class's onPullLoader, and the current
        // status.
        getRemoteData();
    }

    @Override
    protected void onHeaderBtnBackClick() {
        // When opened from a notification, back launches MainTabActivity with NEW_TASK and
        // CLEAR_TOP instead of only finishing this activity.
        if (fromNotifaction) {
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returns result code 8192 for request 8192; any other
        // result keeps the list unchanged.
        if (requestCode == 8192 && resultCode == 8192) {
            onRefresh();
        }
    }

}
