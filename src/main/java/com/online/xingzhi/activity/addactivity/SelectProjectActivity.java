/*
 * Lets a user pick a day, a session length and a free time slot with a master, then submits the
 * booking. getDate requests the calendar, which returns the day tabs and the selected day's slots.
 * setData then rebuilds the tab strip, hands the slots to SelectProjectFragment and attaches the
 * confirm and arrow listeners. Tabs, arrows, the length buttons and the date dialog all end in
 * another getDate call with the selected day and the length in hours. Confirm reads the grid
 * choice from the fragment and calls submit, which either changes an existing order's time when
 * from is set or opens PayOrderActivity.
 */
package com.online.xingzhi.activity.addactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.PayOrderActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.bean.SelectProject;
import com.online.xingzhi.bean.SelectUseTime;
import com.online.xingzhi.component.DialogBirthday;
import com.online.xingzhi.component.DialogBirthdayEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.SelectProjectTimeSelect;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.XZOrderResult;
import com.online.xingzhi.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.firefox.event.ICallBack;

/**
 * 选择项目
 */

public class SelectProjectActivity extends BaseActivity implements View.OnClickListener {
    private TextView enter_select;
    private HorizontalScrollView mHorizontalScrollView;
    private LayoutInflater inf;
    private LinearLayout mLinearLayout;
    private SelectProject data;
    /**
     * Width in pixels of each day tab: the screen width minus 100 dp, divided by four. It is set
     * in initData.
     */
    private int itemWidth;
    /**
     * Upper limit of the session length in minutes, four hours. The plus button stops here.
     */
    private static final int mMaxTime = 240;
    private static final String TIME_FULL = "该时段已被约满";
    /**
     * Current session length in minutes, stepped by 30 between minTime and mMaxTime.
     */
    private int initTime = 60;
    /**
     * Lowest allowed length: 60, or the existing order's length when from is set.
     */
    private int minTime = 60;
    /**
     * Session length in hours as sent to the server. withMMreturnHH recomputes it from minutes, so
     * 90 gives 1.5.
     */
    private float upTime=1;
    private TextView mTimeMinus;
    private TextView mTimePlus;
    private TextView mTime;
    private SelectProjectTimeSelect selectProjectTimeSelect;
    private SelectProjectFragment selectProjectFragment;
    private View mServiceTimeLength;
    /**
     * Position of the selected tab, both among mLinearLayout's children and in data.getList().
     */
    private int currentSelectIndex;
    /**
     * startDate holds the first tab's date, or a date picked in the dialog, and is sent with every
     * calendar request.
     */
    private String muid, dpid, doid, startDate = "";
    private View left, right;
    /**
     * True when an existing order's time is being changed rather than a new order created.
     */
    private boolean from;
    private SelectUseTime select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);
        from = getIntent().getBooleanExtra("from", false);
        if (from) {
            // timeLength counts half hours, so the default 2 gives 60 minutes and 3 gives 90. The
            // old length becomes both the starting value and the lower bound.
            int min = getIntent().getIntExtra("timeLength", 2);
            min = min * 30;
            initTime = min;
            minTime = initTime;
        }
        upTime=minTime/60f;
        // Called only for its side effect, which sets upTime from initTime before the first
        // request.
        withMMreturnHH(initTime);
        initHeader();
        // initView must run before initData, because the calendar response uses the tab strip, the
        // inflater and the fragment that initView creates.
        initView();
        initData();
    }

    /**
     * Called from setData, so confirm and the arrows do nothing until the first calendar arrives.
     * Later calls replace the same listeners.
     */
    private void initListener() {
        enter_select.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * Half-hour slots built by create. They are only written to the log.
     */
    private List<TimeSlot> slots = new ArrayList<TimeSlot>();

    private void initData() {
        muid = getIntent().getStringExtra("muid");
        dpid = getIntent().getStringExtra("dpid");
        doid = getIntent().getStringExtra("doid");
        getDate("");
        // Example: on a 1080-pixel screen where 100 dp is 300 pixels, each tab is 195 pixels wide,
        // four to a screen.
        itemWidth = (getResources().getDisplayMetrics().widthPixels - Util.dip2px(this, 100)) / 4;
    }

    /**
     * Requests the calendar for the given day, empty on the first load. The request also sends the
     * length in hours, the first tab's date and dpid, and the response reaches setData on the UI
     * thread.
     */
    public void getDate(String startTime) {
        Log.e("当前日期", startTime);
        Log.e("时常", String.valueOf(upTime));
        APIManager apiManager = getAPIManager("get_master_calendar", new ICallBack<APIManagerEvent<APIResult<SelectProject>>>() {
            @Override
            public void CallBackFunction(final APIManagerEvent<APIResult<SelectProject>> event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setData(event.data.getData());
                    }
                });
            }
        });
        apiManager.getSelectProject(muid, String.valueOf(upTime), startTime, this.startDate, dpid);
    }

    private void setData(SelectProject data) {
        this.data = data;
        // Tabs are rebuilt from scratch on each response. Each tab keeps its position so its click
        // handler knows its index.
        if (mLinearLayout.getChildCount() > 0) {
            mLinearLayout.removeAllViews();
        }
        for (int i = 0; i < data.getList().size(); i++) {
            createHorItem(data.getList().get(i).getWeel(), data.getList().get(i).getDate(), i);
        }
        // The first tab's date, with its year added by toDate, is kept for the next request.
        startDate = toDate(this.data.getList().get(0).getDate());
        // Scrolls back to the selected tab, since the strip has just been refilled.
        move(currentSelectIndex);
        // The day's slots go to the grid, which also drops any earlier choice.
        selectProjectFragment.onRefresh(data.getDate());
        initListener();
    }

    private void createHorItem(String wells, String date, final int i) {
        View view = inf.inflate(R.layout.select_project_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        // The tags let the click handler find both labels in every tab without holding references
        // to them.
        title.setTag("title");
        TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
        subTitle.setTag("subTitle");
        if (i == currentSelectIndex) {
            title.setSelected(true);
            subTitle.setSelected(true);
        } else {
            title.setSelected(false);
            subTitle.setSelected(false);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a tab selects it, scrolls to it, resets the selected state of every tab
                // by position and reloads that day. The arrows reuse this handler through
                // performClick.
                currentSelectIndex = i;
                move(i);
                for (int j = 0; j < mLinearLayout.getChildCount(); j++) {
                    View child = mLinearLayout.getChildAt(j);
                    TextView t = (TextView) child.findViewWithTag("title");
                    TextView t1 = (TextView) child.findViewWithTag("subTitle");
                    if (i == j) {
                        t.setSelected(true);
                        t1.setSelected(true);
                    } else {
                        t.setSelected(false);
                        t1.setSelected(false);
                    }
                }
                getDate(toDate(data.getList().get(currentSelectIndex).getDate()));
            }
        });
        title.setText(wells);
        subTitle.setText(date);
        mLinearLayout.addView(view);
        // A fixed width lets move compute scroll offsets as index times itemWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
    }

    private void initView() {
        mServiceTimeLength = findViewById(R.id.service_time_length);
        mServiceTimeLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No tab to open the dialog on before the calendar data has come.
                if (data == null) return;
                // The dialog chooses any date as a new start. The strip jumps to its first tab and
                // the calendar is requested from that date.
                DialogBirthday db = new DialogBirthday(SelectProjectActivity.this);
                db.AddEventListener("select_complete", new ICallBack<DialogBirthdayEvent>() {
                    @Override
                    public void CallBackFunction(DialogBirthdayEvent p) {
                        // The index is reset because the new calendar begins at the chosen date.
                        currentSelectIndex = 0;
                        String birthday_year = p.year + "";
                        int birthday_month = p.month;
                        int birthday_day = p.day;
                        // The month is shifted up by one, as in the tab click path, before the
                        // date is sent.
                        String birthdaySend = birthday_year + "-" + (birthday_month + 1) + "-" + birthday_day;
                        startDate = birthdaySend;
                        getDate(birthdaySend);
                    }
                });
                // Opens on the selected tab's day, with its year added by toDate.
                db.ShowDialog(toDate(data.getList().get(currentSelectIndex).getDate()) + " 00:00");
            }
        });
        selectProjectFragment = new SelectProjectFragment();
        // The grid fragment fills frameLayout. setData later refreshes it through onRefresh.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectProjectFragment).commit();

        selectProjectTimeSelect = new SelectProjectTimeSelect(this);
        selectProjectTimeSelect.setOnEnterClickListener(new SelectProjectTimeSelect.OnEnterClickListener() {
            @Override
            public void OnEnterClickListener(String str, int data) {

            }
        });
        mTimeMinus = (TextView) findViewById(R.id.select_project_timeminus);
        mTimePlus = (TextView) findViewById(R.id.select_project_timeplus);
        mTime = (TextView) findViewById(R.id.select_project_time);
        mTime.setText(withMMreturnHH(initTime));
        mTimeMinus.setOnClickListener(this);
        mTimePlus.setOnClickListener(this);
        enter_select = (TextView) findViewById(R.id.enter_select);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        inf = LayoutInflater.from(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // When an order is being changed, the length stays fixed to the old one, so both buttons
        // are disabled.
        if (from) {
            mTimePlus.setEnabled(false);
            mTimeMinus.setEnabled(false);
        }
    }

    private void initHeader() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));

        header.setViewMode(Header.SELECT_PROJECT);
        header.AddEventListener("header_btn_back_click", new ICallBack() {
            @Override
            public void CallBackFunction(Object event) {
                finish();
            }
        });
    }

    private String[] StringToArr(String str) {
        return str.split("  ");
    }

    /**
     * A tab's date with its year: "3月5日" becomes "2017-3-5", the year in which that day next comes
     * (today included), as no tab lies before today.
     */
    private static String toDate(String tab) {
        String[] md = tab.replace("日", "").split("月");
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Month and day are compared as month*100+day. Month 1 day 2 gives 102, which is below
        // 1230 for month 12 day 30, so the next year is used.
        if (Integer.parseInt(md[0]) * 100 + Integer.parseInt(md[1])
                < (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH)) {
            year++;
        }
        return year + "-" + md[0] + "-" + md[1];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_project_timeminus:
                // The length moves in 30-minute steps, such as 60, 90, 120 and on up to 240, and
                // never below minTime.
                if (initTime > minTime) {
                    initTime -= 30;
                    mTime.setText(withMMreturnHH(initTime));
                    // create receives upTime, which withMMreturnHH on the line above has already
                    // updated.
                    create(upTime);
                    // Free slots depend on the duration, so the selected day is reloaded with the
                    // new length (the first load again while the calendar has not come).
                    getDate(data == null ? "" : toDate(data.getList().get(currentSelectIndex).getDate()));
                }
                break;
            case R.id.select_project_timeplus:
                if (initTime < mMaxTime) {
                    initTime += 30;
                    mTime.setText(withMMreturnHH(initTime));
                    create(upTime);
                    getDate(data == null ? "" : toDate(data.getList().get(currentSelectIndex).getDate()));
                }
                break;
            case R.id.left:
                // At either end the arrow does nothing. Otherwise the neighbouring tab's own click
                // handler does the selecting and reloading.
                if (currentSelectIndex == 0) return;
                currentSelectIndex--;
                mLinearLayout.getChildAt(currentSelectIndex).performClick();
                break;
            case R.id.right:
                if (currentSelectIndex == mLinearLayout.getChildCount() - 1) return;
                currentSelectIndex++;
                mLinearLayout.getChildAt(currentSelectIndex).performClick();
                break;

            //确定
            case R.id.enter_select:
                // Nothing happens until a slot in the grid is chosen. The grid index points into
                // data.getDate().
                if (selectProjectFragment.getIndex() != -1) {
                    SelectProject.Info info = data.getDate().get(selectProjectFragment.getIndex());
                    final String stime = info.getStime();
                    final String etime = info.getEtime();

                    // The slot's start and end times are each joined to this full date with a
                    // space between them.
                    final String tempDate = toDate(data.getList().get(currentSelectIndex).getDate());

                    // Changing an order sends act "1". If status is anything but 1, the user first
                    // confirms in a dialog showing the msg extra. A new order sends act null.
                    if (from) {
                        int status = getIntent().getIntExtra("status", -1);
                        if (status == 1) {
                            submit(tempDate+" "+stime, tempDate+" "+etime,"1");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage(getIntent().getStringExtra("msg") + "");
                            builder.setPositiveButton("确认修改", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    submit(tempDate+" "+stime, tempDate+" "+etime, "1");
                                }
                            });
                            builder.setNegativeButton("取消修改", null);
                            builder.create().show();
                        }
                    } else {
                        submit(tempDate+" "+stime, tempDate+" "+etime, null);
                    }
                }
                break;


            default:
                break;
        }
    }

    private void move(int index) {
        // Scrolls so the selected tab sits one tab from the left edge. Index 3 with 195-pixel tabs
        // scrolls to 390.
        int left = (index * itemWidth) - itemWidth;
        mHorizontalScrollView.smoothScrollTo(left, 0);
    }

    /**
     * 生成一个随机的颜色
     */
    private String getColor() {
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        for (int i = 0; i < 6; i++) {
            sb.append(r.nextInt(10) + "");
        }
        return "#" + sb.toString();
    }

    public void refreshTime(SelectProject.Info info) {
    }

    /**
     * 划分时间
     */
    private void create(float length) {
        if (slots.size() > 0) slots.clear();
        // Slots start every half hour from 0 to 23.5, giving 48 slots, each length hours long.
        // With 1.5 the first two are 0.0-1.5 and 0.5-2.0.
        for (float i = 0; i < 24; i = i+(float)0.5) {
            TimeSlot slot = new TimeSlot();
            slot.setStartTime(i);
            slot.setEndTime(i + length);
            slots.add(slot);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slots.size(); i++) {
            TimeSlot slot = slots.get(i);
            sb.append(slot.getStartTime() + "-" + slot.getEndTime() + "\n");
        }
        Log.e("data", sb.toString());
    }

    private String subString(String str) {
        String token = ":";
        int location = str.indexOf(token);
        StringBuilder sb = new StringBuilder(str);
        String hourse = sb.substring(0, location) + "";
        String min = sb.substring(location + 1, sb.length()) + "";
        return hourse + "  点  " + min + "  分";
    }

    /**
     *  提交订单
     */
    private void submit(String startTime, String endTime, String act) {
        Log.e("startTime----", startTime);
        Log.e("endTime----", endTime);

        APIManager apiManager = getAPIManager("edit_order_master", new ICallBack<APIManagerEvent<APIResult<XZOrderResult>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<XZOrderResult>> event) {
                // When from is set, the time change is acknowledged and the screen closes.
                // Otherwise the order result is passed to the payment screen.
                if (from) {
                    showToast("修改时间成功！");
                    finish();
                } else {
                    Intent intent = new Intent(SelectProjectActivity.this, PayOrderActivity.class);
                    intent.putExtra("orderResult", event.data.getData().toOrderResule());
                    startActivity(intent);
                }

            }
        });
        apiManager.edit_order_master(startTime, endTime, this.muid, this.dpid, this.doid, act, null);
    }

    private String withMMreturnHH(final int time) {
        // This also keeps upTime in step with the minutes shown.
        upTime=time/60f;
        String s;
        if (time < 60) {//不足一小时
            s = time + "分钟";
        } else {
            int tempTime = time % 60;
            if (tempTime == 0) {
                s = time / 60 + "小时";
            } else {
                int h = time / 60;
                float m = (float) tempTime / 60f;
                // h + m is added as numbers before the text is joined, so 150 minutes gives 2 +
                // 0.5, shown as 2.5小时.
                s = h + m + "小时";
            }
        }
        return s;
    }

    /**
     * Start and end of a slot in hours of the day, stored as floats so half hours fit.
     */
    private class TimeSlot {
        private float startTime;
        private float endTime;

        public float getStartTime() {
            return startTime;
        }

        public void setStartTime(float startTime) {
            this.startTime = startTime;
        }

        public float getEndTime() {
            return endTime;
        }

        public void setEndTime(float endTime) {
            this.endTime = endTime;
        }


    }
}
