/*
 * Bottom-anchored, full-width dialog that lets the user pick a duration in 30-minute steps and
 * reports it in seconds. The constructor fixes placement and animation, ShowDialog inflates the
 * layout and wires the minus, add and enter views to onClick. onClick adjusts the shared time
 * field and refreshes the label from updateTime. The enter view hands time times 60 to the
 * registered listener, e.g. 90 minutes becomes 5400 seconds.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

public class AddTimeDialog extends BaseDialogManager implements View.OnClickListener {
    private TextView tv;
    private Button add;

    private Button minus;
    private View enter;
    /**
     * Current duration in minutes; starts at 30 and moves by 30 per tap.
     */
    private int time = 30;
    private Handler handler = new Handler();
    private int minTime = 30;
    private int maxTime = 240;

    public interface OnTimeEnterListener {
        /**
         * Receives the chosen duration in seconds, not minutes.
         */
        void OnTimeEnterListener(int seconds);
    }


    private OnTimeEnterListener timeEnterListener;

    public void setOnTimeEnterListener(OnTimeEnterListener timeEnterListener) {
        this.timeEnterListener = timeEnterListener;
    }

    public AddTimeDialog(Context c) {
        super(c);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    @Override
    public void ShowDialog(){
        super.ShowDialog();
        initUi();
    }

    private void initUi() {
        window.setContentView(R.layout.add_time_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Sets the window to the full screen width so the sheet spans edge to edge.
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        lp.width = screenWidth;
        window.setAttributes(lp);

        tv = (TextView) window.findViewById(R.id.text);
        add = (Button) window.findViewById(R.id.add);
        minus = (Button) window.findViewById(R.id.minus);
        enter = window.findViewById(R.id.enter);
        tv.setText(updateTime());

        enter.setOnClickListener(this);
        add.setOnClickListener(this);
        minus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cleared only when minus is refused, so the label is not rewritten after the toast.
        boolean isExecute = true;
        switch (v.getId()){
            case R.id.minus:
                // At or below the minimum the tap is refused with a toast naming the minimum in
                // minutes.
                if(time<=minTime){
                    isExecute = false;
                    Toast.makeText(context,"最低选择时长"+minTime+"分钟",Toast.LENGTH_SHORT).show();
                }else{
                    time-=30;
                }
                break;
            case R.id.add:
                // Below 240, add steps up by 30; at 240 nothing changes, though the label is still
                // redrawn.
                if(time<maxTime){
                    time+=30;
                }
                break;
            case R.id.enter:
                if(timeEnterListener!=null)
                    timeEnterListener.OnTimeEnterListener(time * 60);
                break;
        }
        if(isExecute){
            tv.setText(updateTime());
        }
    }

    /**
     * Formats minutes: under 60 as minutes, whole hours as hours, otherwise as a decimal hour
     * count, e.g. 45 gives "45分钟", 120 gives "2小时", and 150 gives 2 + 30/60f = 2.5, so "2.5小时".
     */
    private String updateTime(){
        String s;
        if (time < 60) {
            s = time + "分钟";
        } else if (time % 60 == 0) {
            s = time/60 + "小时";
        } else {
            int tempHour = time / 60;
            float tempMinut = (time % 60) / (float) 60;
            s = ((tempHour + tempMinut) + "小时");
        }
        return s;
    }

    /**
     * Sets the starting minutes; the label picks the value up when ShowDialog next runs initUi.
     */
    public void setInitTime(int time){
        this.time = time;
        updateTime();
    }

    /**
     * Moves the floor checked by the minus button; add still caps at maxTime.
     */
    public void setMinTime(int time){
        this.minTime = time;
    }
}
