/*
 * Shows the master's orders and the total consultation fee for a date range. onCreate wires up the
 * list, two date pickers and the header, then loads with empty bounds so the server picks the
 * range. Picking either date stores it as year-month-day. Once both bounds are set, getTimeMoney
 * runs, and its callback fills the shared list, the total and both date labels. Tapping a row
 * opens OrderDetailActivity for that order.
 */
package com.online.xingzhi.activity.addactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.OrderDetailActivity;
import com.online.xingzhi.adapter.MyOrderListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogBirthday;
import com.online.xingzhi.component.DialogBirthdayEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.OrderListData;
import com.online.xingzhi.model.OrderListItem;

import java.util.ArrayList;
import java.util.List;

import org.firefox.event.ICallBack;

public class MasterMoneyList extends BaseActivity {
    private MyOrderListAdapter adapter;
    private TextView money;
    /**
     * Bound picked by the user as year-month-day without zero padding, such as 2016-3-7. It stays
     * null until picked, even after the first load has shown the server's range.
     */
    private String mStartTime;
    private String mEndTime;
    private ListView listview;
    /**
     * Rows shown by the list view. The row click indexes this same list and it is also handed to
     * setListData, so position i in the view maps to list.get(i).
     */
    private List<OrderListItem> list;
    private TextView startTime, endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_money_list);
        list = new ArrayList<>();
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderListItem item = list.get(i);
                Intent intent = new Intent(MasterMoneyList.this, OrderDetailActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
            }
        });
        adapter = new MyOrderListAdapter(this);
        listview.setAdapter(adapter);
        money = (TextView) findViewById(R.id.money);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBirthday dialogBirthday = new DialogBirthday(MasterMoneyList.this);
                // The picker always opens at this fixed date, not at the bound chosen before.
                dialogBirthday.ShowDialog("2016-01-01 00:00");
                dialogBirthday.AddEventListener("select_complete", new ICallBack<DialogBirthdayEvent>() {
                    @Override
                    public void CallBackFunction(DialogBirthdayEvent data) {
                        int birthday_year = data.year;
                        // The event month is shifted up by one for both the label and the query,
                        // so 2 becomes 3.
                        int birthday_month = data.month + 1;
                        int birthday_day = data.day;
                        mStartTime = birthday_year + "-" + birthday_month + "-" + birthday_day;
                        startTime.setText(birthday_year + "年" + birthday_month + "月" + birthday_day + "日");
                        // A query runs only once both bounds are chosen. Picking the start first
                        // only updates its label.
                        if (mEndTime != null)
                            getTimeMoney(mStartTime, mEndTime);
                    }
                });
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBirthday dialogBirthday = new DialogBirthday(MasterMoneyList.this);
                dialogBirthday.ShowDialog("2016-01-01 00:00");
                dialogBirthday.AddEventListener("select_complete", new ICallBack<DialogBirthdayEvent>() {
                    @Override
                    public void CallBackFunction(DialogBirthdayEvent data) {
                        int birthday_year = data.year;
                        int birthday_month = data.month + 1;
                        int birthday_day = data.day;
                        endTime.setText(birthday_year + "年" + birthday_month + "月" + birthday_day + "日");
                        mEndTime = birthday_year + "-" + birthday_month + "-" + birthday_day;
                        // Same rule as the start picker: while the start is still unpicked, only
                        // the label changes.
                        if (mStartTime != null)
                            getTimeMoney(mStartTime, mEndTime);
                    }
                });
            }
        });
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setTitle("财务报告");
        header.setRightGone();
        header.setLeftFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Placeholder total until the first response. The empty bounds on the next line leave the
        // range to the server.
        money.setText("--");
        getTimeMoney("", "");
    }

    /**
     *  获得一段时间内的账单
     */
    private void getTimeMoney(String startTime, String endTime) {
        // The adapter is invalidated and the shared list emptied together, so the old rows are
        // gone while the request is pending.
        adapter.notifyDataSetInvalidated();
        list.clear();
        APIManager am = getAPIManager("masterMoneyList", new ICallBack<APIManagerEvent<APIResult<OrderListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<OrderListData>> event) {
                // The response's message field carries the total amount, shown after the label
                // with the yuan unit.
                money.setText("咨询总费用：" + event.data.getMsg() + "元");
                List<OrderListItem> tempList = event.data.getData().getList();
                // Each response replaces the rows, so two pending ranges never mix. A null list
                // leaves the list empty.
                list.clear();
                if (tempList != null) {
                    list.addAll(tempList);
                }
                // The labels take the range the server reports. After the initial empty-bound load
                // they show its default range, while mStartTime and mEndTime stay null.
                MasterMoneyList.this.startTime.setText(event.data.getData().getStarttime());
                MasterMoneyList.this.endTime.setText(event.data.getData().getEndtime());
                adapter.setListData(list);
            }
        });
        am.getMasterMoneyList(startTime, endTime);
    }
}
