/*
 * Bottom-sheet menu with two options and a cancel button. Each time it is shown it rebuilds its
 * layout, spans the display width, and fades the two options in one after the other. Choosing an
 * option dismisses the dialog and then reports 1 or 2 to the optional OnScoreLogClickListener;
 * cancel only dismisses.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

public class MyScoreLog extends BaseDialogManager {
    private View mScoreLog;
    private View mScoreRule;
    private View mCancel;
    private OnScoreLogClickListener scoreLogListener;

    public MyScoreLog(Context c) {
        super(c);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        //得到样式
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    /**
     * The content is built after super.ShowDialog, so the views and animations are created anew on
     * each showing.
     */
    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
    }

    public void initUI(){
        window.setContentView(R.layout.my_score_log_menu_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = windowManager.getDefaultDisplay().getWidth(); //设置宽度
        window.setAttributes(lp);
        mScoreLog = window.findViewById(R.id.score_log);
        mScoreRule = window.findViewById(R.id.score_rule);
        // Dismisses first, then calls the listener with 1 for the log option. A null listener
        // means the tap only closes the dialog.
        mScoreLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DismissDialog();
                if(null!=scoreLogListener){
                    scoreLogListener.onClick(1);
                }
            }
        });
        mScoreRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DismissDialog();
                if(null!=scoreLogListener){
                    scoreLogListener.onClick(2);
                }
            }
        });
        mCancel = window.findViewById(R.id.btnCancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DismissDialog();
            }
        });
        // Both options fade from alpha 0 to 1 over 600 ms. The log option starts after 500 ms and
        // ends at 1100 ms; the rule option starts after 550 ms and ends at 1150 ms.
        alphaAnimation(mScoreLog,500);
        alphaAnimation(mScoreRule,550);
    }

    public void alphaAnimation(View view,int startTime){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setStartOffset(startTime);
        alphaAnimation.setDuration(600);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Optional. It can be set before or after showing, because the click handlers read the field
     * when a tap happens.
     */
    public void setOnScoreLogClickListener(OnScoreLogClickListener listener){
        this.scoreLogListener = listener;
    }
    public interface OnScoreLogClickListener{
        void onClick(int type);
    }
}
