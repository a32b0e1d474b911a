/*
 * Dialog at 80% of screen width showing credit gained, a total and a message, with an OK button
 * that dispatches SHARE_CLICKED and then dismisses. Views are bound in initUI during ShowDialog,
 * so setDes and setData only work after ShowDialog; before that the fields are null.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

import org.firefox.event.Event;

public class DialogCreditAlert extends BaseDialogManager {
    public DialogCreditAlert(Context c) {
        super(c);
    }

    @Override
    public void ShowDialog(){
        super.ShowDialog();
        initUI();
    }

    protected TextView tvAddCredit;
    protected TextView tvTotalCredit;
    protected TextView tvAlert;
    protected TextView tvTitle;
    protected TextView tvDes1;
    protected TextView tvDes2;
    protected Button btnOK;

    protected void initUI(){
        window.setContentView(R.layout.dialog_credit_alert);
        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // For example, a 1080-pixel screen gives (int)(1080 * 0.8) = 864 pixels.
        lp.width = (int)(screenWidth * 0.8);
        window.setAttributes(lp);

        tvAddCredit = (TextView)window.findViewById(R.id.tvAddCredit);
        tvTotalCredit = (TextView)window.findViewById(R.id.tvTotalCredit);
        tvAlert = (TextView)window.findViewById(R.id.tvAlert);
        btnOK = (Button)window.findViewById(R.id.btnOK);
        tvTitle = (TextView)window.findViewById(R.id.tvTitle);
        tvDes1 = (TextView)window.findViewById(R.id.tvDes1);
        tvDes2 = (TextView)window.findViewById(R.id.tvDes2);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out before dismissal, so handlers run while the dialog is still
                // showing.
                Event evt = new Event(SHARE_CLICKED);
                DispatchEvent(evt);

                DismissDialog();
            }
        });
    }

    /**
     * Replaces the title, both description lines and the button label.
     */
    public void setDes(String title, String des1, String des2, String button){
        tvTitle.setText(title);
        tvDes1.setText(des1);
        tvDes2.setText(des2);
        btnOK.setText(button);
    }

    /**
     * Both amounts get a leading "+", e.g. "5" shows as "+5".
     */
    public void setData(String addCredit, String totalCredit, String alert){
        tvAddCredit.setText("+" + addCredit);
        tvTotalCredit.setText("+" + totalCredit);
        tvAlert.setText(alert);
    }

    public static final String SHARE_CLICKED = "share_clicked";
}
