/*
 * Lets the user pick a time from a bottom sheet, with plus and minus buttons for the hour and a
 * minute field that flips between 00 and 30. ShowDialog inflates the layout and binds the buttons.
 * Hour steps stop at the bounds given to setMinAndMaxHour. The enter button sends the formatted
 * time, plus the type set by setType, to the registered listener. The views exist only after
 * ShowDialog, so the text setters and getters must be called after it.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

/**
 *时间选择器
 */
public class SelectProjectTimeSelect extends BaseDialogManager implements View.OnClickListener {
    private TextView mHourJian, mMinuteJian;
    private TextView mMinuteNum;
    private TextView mHourNum;
    private TextView mHourPlus;
    private TextView mMinutePlus;
    private boolean bool;
    private View enter;
    /**
     * Caller-chosen tag, START or END, echoed back to the enter listener so one dialog can serve
     * either end of a range.
     */
    private int type;
    /**
     * Bounds for the hour buttons, parsed in setMinAndMaxHour; both stay 0 until that method is
     * called.
     */
    private int minHour;
    private int maxHour;
    private int endTime;
    private OnEnterClickListener enterClickListener;
    public static final int START=1;
    public static final int END=2;

    public SelectProjectTimeSelect(Context context) {
        super(context);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);

    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
        bool = false;
    }

    private void initUI() {
        window.setContentView(R.layout.select_project_time_select);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        mHourJian = (TextView) window.findViewById(R.id.jian_hour);
        mHourPlus = (TextView) window.findViewById(R.id.plus_hour);
        mHourNum = (TextView) window.findViewById(R.id.num_hour);
        mMinuteJian = (TextView) window.findViewById(R.id.jian_minute);
        mMinutePlus = (TextView) window.findViewById(R.id.plus_minute);
        mMinuteNum = (TextView) window.findViewById(R.id.num_minute);
        mHourJian.setOnClickListener(this);
        mHourPlus.setOnClickListener(this);
        mMinutePlus.setOnClickListener(this);
        mMinuteJian.setOnClickListener(this);
        enter=window.findViewById(R.id.enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends text such as "09  点  30  分" together with type; nothing happens if no
                // listener is set.
                if (enterClickListener!=null)
                    enterClickListener.OnEnterClickListener(getHourText()+"  点  "+getMinuteText()+"  分",type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String temp;
        // The hour text must parse as an integer; it is read on every click, including minute
        // clicks.
        int tempNum = Integer.parseInt(mHourNum.getText().toString());
        switch (v.getId()) {
            case R.id.plus_hour:
                // Plus stops when the hour equals maxHour: with maxHour 18, a shown 17 becomes 18,
                // and a further press leaves 18.
                if(tempNum == maxHour ){
                    return;
                }
                ++tempNum;
                // Pads to two digits, so 8 plus one gives "09" and 9 plus one gives "10".
                if (tempNum <10){
                    temp = "0" + tempNum;
                } else {
                    temp = String.valueOf(tempNum);
                }
                mHourNum.setText(temp);
                break;
            case R.id.jian_hour:
                // Minus stops at minHour the same way, and the result is padded by the same rule.
                if(tempNum == minHour){
                    return;
                }
                --tempNum;
                if (tempNum <10){
                    temp = "0" + tempNum;
                } else {
                    temp = String.valueOf(tempNum);
                }
                mHourNum.setText(temp);
                break;
            case R.id.plus_minute:
            // Both minute buttons act alike: any value above zero, such as 30, resets to "00", and
            // "00" becomes "30".
            case R.id.jian_minute:
                // minutes toggle between 00 and 30
                if(Integer.parseInt(mMinuteNum.getText().toString()) >0){
                    mMinuteNum.setText("00");
                }else{
                    mMinuteNum.setText("30");
                }
                break;
            default:
                break;

        }

    }
    public void setHourText(String hourText){
        mHourNum.setText(hourText);
    }

    public void setMinuteText(String minuteText){
        mMinuteNum.setText(minuteText);
    }

    public String getText(){
        // Joins hour and minute as "HH:MM", e.g. "09:30".
        return mHourNum.getText().toString()+":"+mMinuteNum.getText().toString();
    }
    public String getHourText(){
        return mHourNum.getText().toString();
    }
    public String getMinuteText(){
        return mMinuteNum.getText().toString();
    }

    public void setType(int i){
        this.type=i;
    }
    /**
     * The strings are parsed in the order endTime, minHour, maxHour; a non-integer string throws
     * NumberFormatException and leaves the later fields unchanged.
     */
    public void setMinAndMaxHour(String minHour,String maxHour,String endTime){
        this.endTime=Integer.parseInt(endTime);
        this.minHour= Integer.parseInt(minHour);
        this.maxHour= Integer.parseInt(maxHour);
    }

    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener){
        enterClickListener=onEnterClickListener;
    }

    public interface OnEnterClickListener{
        void OnEnterClickListener(String time,int type);
    }



}
