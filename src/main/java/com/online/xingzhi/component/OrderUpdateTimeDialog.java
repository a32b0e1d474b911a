/*
 * Shows a bottom-anchored dialog with its content from order_update_time_layout. It is cancelable
 * and slides up from the bottom. Its content and width are set on each ShowDialog, and it attaches
 * no click handling of its own.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

public class OrderUpdateTimeDialog extends BaseDialogManager {

    public OrderUpdateTimeDialog(Context c) {
        super(c);
        dlg.setCancelable(true);
        //设置窗口位于屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //得到样式
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initView();

    }
    /**
     * Width comes from the display's pixel width, so the sheet spans the whole screen.
     */
    private void initView(){
        window.setContentView(R.layout.order_update_time_layout);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(attributes);
    }
}
