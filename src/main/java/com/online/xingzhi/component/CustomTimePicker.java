/*
 * TimePicker switched to 24-hour display whose hour and minute spinners get equal weight and 18sp
 * text through reflection on the platform class's private fields, with touches on their text
 * fields consumed. Every constructor runs initUI. setIs24HourView is the last step inside the try,
 * so any reflection failure, logged by DebugUtils.d, also leaves the picker in its default hour
 * mode.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

import org.firefox.utils.DebugUtils;

public class CustomTimePicker extends TimePicker
{
    public CustomTimePicker(Context context)
    {
        super(context);
        initUI();
    }

    public CustomTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyle)   {
        super(context, attrs, defStyle);
        initUI();
    }

    protected void initUI(){
        try {
            // Looks the fields up on TimePicker when the instance is exactly CustomTimePicker.
            Class c = getClass().getSuperclass();
            Field fms = c.getDeclaredField("mMinuteSpinner");
            Field fhour = c.getDeclaredField("mHourSpinner");
            fhour.setAccessible(true);
            fms.setAccessible(true);

            NumberPicker minute = (NumberPicker) fms.get(this);
            NumberPicker hour = (NumberPicker) fhour.get(this);

            Field fhsi = c.getDeclaredField("mHourSpinnerInput");
            fhsi.setAccessible(true);

            Field fm = c.getDeclaredField("mMinuteSpinnerInput");
            fm.setAccessible(true);

            // The minute spinner's LayoutParams, given weight 1, is shared by both spinners so
            // each takes half the row.
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) minute.getLayoutParams();
            parms.weight = 1.0f;
            hour.setLayoutParams(parms);
            minute.setLayoutParams(parms);

            EditText mMinuteSpinnerInput = (EditText) fm.get(this);
            EditText mHourSpinnerInput = (EditText) fhsi.get(this);

            // Returning true consumes the touch before the text field can handle it.
            mHourSpinnerInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });//禁止弹出软键盘

            mMinuteSpinnerInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });//禁止弹出软键盘
            mHourSpinnerInput.setTextSize(18.0f);
            mMinuteSpinnerInput.setTextSize(18.0f);
            setIs24HourView(true);
        }catch (Exception ex){
            DebugUtils.d(ex);
        }
    }
}
