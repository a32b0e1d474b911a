/*
 * Lists masters for the "dpid" extra in a MasterListFragment and lets the user re-sort them by
 * price, by rating ("mscore") or back to the default order. Each sort click sets the shared
 * orderField and orderType state, redraws the arrow icons and calls fragment.GetRemoteData with a
 * "field direction" string. When the fragment fires "master_list_data_complete", the returned info
 * fills or hides the llType header. That header can also be collapsed and restored with two height
 * animations that drive llType through HeightWrapper.
 */
package com.online.xingzhi.activity.master;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.MasterListFragment;
import com.online.xingzhi.base.BaseListActivity;
import com.online.xingzhi.model.ProductListItem;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import org.firefox.event.ICallBack;

/**
 * 咨询师列表搜索
 */

public class MasterListActivity extends BaseListActivity {

    protected String dpid;
    protected String orderField;
    protected String orderType;
    private TextView tv;  //综合排序 按钮
    /**
     * -1 means the expanded height of llType has not been recorded yet.
     */
    private int llTypeHeight = -1;

    protected LinearLayout llOrderPrice;
    protected LinearLayout llOrderAppraise;
    protected ImageView ivArrowPrice;
    protected ImageView ivArrowAppraise;
    protected LinearLayout llType;

    protected ImageView ivIcon;
    protected TextView tvName;
    protected TextView tvPrice;
    protected TextView tvDes;
    protected ImageView ivSelect;

    protected ProductListItem item;
    protected MasterListFragment fragment;

    @Override
    protected void initAll() {
        setContentView(R.layout.activity_master_list);
        initUI();

        // Without a "dpid" extra dpid stays null, as in the fragment, which then lists every master.
        dpid = getIntent().getStringExtra("dpid");
    }

    @Override
    protected void initUI() {
        super.initUI();

        llOrderPrice = (LinearLayout) findViewById(R.id.llOrderPrice);
        llOrderAppraise = (LinearLayout) findViewById(R.id.llOrderAppraise);
        ivArrowPrice = (ImageView) findViewById(R.id.ivArrowPrice);
        ivArrowAppraise = (ImageView) findViewById(R.id.ivArrowAppraise);
        llType = (LinearLayout) findViewById(R.id.llType);

        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvDes = (TextView) findViewById(R.id.tvDes);
        ivSelect = (ImageView) findViewById(R.id.ivSelect);
        ivSelect.setSelected(true);

        llOrderPrice.setOnClickListener(onOrderPriceClick);
        llOrderAppraise.setOnClickListener(onOrderAppraiseClick);

        //绑定综合排序按钮
        tv = (TextView) findViewById(R.id.llOrderZonghe);
        tv.setTextColor(Color.parseColor("#000000")); //初始化颜色
        //添加事件
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click handlers already run on the UI thread, so runOnUiThread runs this colour
                // change at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                });
                clearArrow();
                // An empty order string requests the default order. orderType is kept, so the next
                // price or rating click toggles from its last value.
                fragment.GetRemoteData(dpid,"");
            }
        });

    }

    protected void fillData() {
        // item is null until a data event arrives, or when that event carried no info; in that
        // case the header is hidden.
        if (item != null) {
            llType.setVisibility(View.VISIBLE);
            Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.consult.example")+item.getImageURL(), ivIcon);
            tvName.setText(item.getDPName());
            tvPrice.setText("");
            tvDes.setText(item.getSummary());
        } else {
            llType.setVisibility(View.GONE);
        }
    }

    protected View.OnClickListener onOrderPriceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv.setTextColor(Color.parseColor("#666666"));
                }
            });
            // Price and rating share one orderType, so the direction flips on every sort click
            // whichever field is chosen. For example, a first price click gives "price asc", and a
            // rating click after it gives "mscore desc".
            orderField = "price";
            toggleOrderType();
            // Both arrows are cleared first so that only the active field shows one.
            clearArrow();
            if (orderType.equals("desc"))
                ivArrowPrice.setImageResource(R.drawable.arrow_down);
            else
                ivArrowPrice.setImageResource(R.drawable.arrow_up);

            fragment.GetRemoteData(dpid, orderField + " " + orderType);
        }
    };

    protected View.OnClickListener onOrderAppraiseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv.setTextColor(Color.parseColor("#666666"));
                }
            });
            orderField = "mscore";
            toggleOrderType();
            clearArrow();
            if (orderType.equals("desc"))
                ivArrowAppraise.setImageResource(R.drawable.arrow_down);
            else
                ivArrowAppraise.setImageResource(R.drawable.arrow_up);

            fragment.GetRemoteData(dpid, orderField + " " + orderType);
        }
    };

    protected void clearArrow() {
        ivArrowPrice.setImageDrawable(null);
        ivArrowAppraise.setImageDrawable(null);
    }

    /**
     * Null or empty becomes "asc", "desc" becomes "asc", and any other value, including "asc",
     * becomes "desc".
     */
    protected void toggleOrderType() {
        if (TextUtils.isEmpty(orderType))
            orderType = "asc";
        else if (orderType.equals("desc"))
            orderType = "asc";
        else
            orderType = "desc";
    }

    @Override
    protected void initFragment() {
        fragment = new MasterListFragment();
        // onMasterListEvent is registered here so that every completed load updates item and the
        // header.
        fragment.AddEventListener("master_list_data_complete", onMasterListEvent);
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
    }

    protected ICallBack<MasterListFragment.MasterListEvent> onMasterListEvent = new ICallBack<MasterListFragment.MasterListEvent>() {
        @Override
        public void CallBackFunction(MasterListFragment.MasterListEvent data) {
            // Whatever getInfo() returns replaces item, so a null result makes fillData hide the
            // header.
            item = data.data.getInfo();
            fillData();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchFragmentResult(requestCode, resultCode, data);
    }

    @TargetApi(11)
    public void animationHeightTo0() {
        // The height is recorded only on the first collapse, so later calls, when llType may
        // already be 0 high, keep the first value.
        if (llTypeHeight == -1)
            llTypeHeight = llType.getHeight();
        ObjectAnimator animator = ObjectAnimator
                .ofInt(new HeightWrapper(llType), "height",
                        new int[]{llType.getHeight(), 0});
        animator.setDuration(500);

        animator.start();
    }

    @TargetApi(11)
    public void animation0ToHeight() {
        // Depends on animationHeightTo0 having run first, since until then llTypeHeight is still
        // -1.
        ObjectAnimator animator = ObjectAnimator
                .ofInt(new HeightWrapper(llType), "height",
                        new int[]{0, llTypeHeight});
        animator.setDuration(500);

        animator.start();
    }

    // Property target for ObjectAnimator's "height"
    private class HeightWrapper {

        private View target;
        private int height;

        public HeightWrapper(View target) {
            this.target = target;
        }

        /**
         * ObjectAnimator finds getHeight and setHeight by the property name "height" through
         * reflection.
         */
        public int getHeight() {
            return target.getLayoutParams().height;
        }

        /**
         * Writing the layout params alone does not resize the view; requestLayout makes each
         * animation frame take effect.
         */
        public void setHeight(int height) {
            this.height = height;
            target.getLayoutParams().height = height;
            target.requestLayout();
        }
    }
}
