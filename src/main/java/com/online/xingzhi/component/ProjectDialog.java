/*
 * Bottom-anchored, full-width sheet that shows one text in a TextView; ShowDialog inflates the
 * layout and looks up that view.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

/**
 * 存放项目详情
 */
public class ProjectDialog extends BaseDialogManager {
    private TextView tv;

    public ProjectDialog(Context context) {
        super(context);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initView();
    }

    private void initView() {
        window.setContentView(R.layout.project_dialog_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);

        tv = (TextView) window.findViewById(R.id.tv_project);
    }
    public void setText(String text){
        // tv exists only after ShowDialog has run initView, so text set before showing is silently
        // dropped; call this after ShowDialog.
        if (tv!=null){
            tv.setText(text);
        }
    }
}
