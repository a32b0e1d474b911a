/*
 * DatePicker that hides the calendar view and, through reflection on the platform class's private
 * fields, gives the day, month and year spinners equal weight and 18sp input text while blocking
 * touches on their text fields. Every constructor runs initUI. Any missing field, wrong type or
 * access failure throws inside the try and is passed to DebugUtils.d, leaving the remaining steps
 * undone.
 */
package com.online.xingzhi.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import org.firefox.utils.DebugUtils;

public class CustomDatePicker extends DatePicker {
    public CustomDatePicker(Context context) {
        super(context);
        initUI();
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    /**
     * Returns true to consume every touch, so the text field it is attached to never receives the
     * event.
     */
    protected View.OnTouchListener onEditTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initUI() {
        try {
            setCalendarViewShown(false);
            Log.e("CustomTimePicker", "自定义事件提取器");

            // Resolves to DatePicker only when the instance is exactly CustomDatePicker; for a
            // subclass the field lookups would run against this class instead.
            Class c = getClass().getSuperclass();
            Field fds = c.getDeclaredField("mDaySpinner");
            Field fms = c.getDeclaredField("mMonthSpinner");
            Field fys = c.getDeclaredField("mYearSpinner");

            fds.setAccessible(true);
            fms.setAccessible(true);
            fys.setAccessible(true);

            // The fields are read from this instance, so they hold the spinners the platform
            // constructor has already built.
            NumberPicker day = (NumberPicker) fds.get(this);
            NumberPicker month = (NumberPicker) fms.get(this);
            NumberPicker year = (NumberPicker) fys.get(this);

            // One LayoutParams object, given weight 1, is set on all three spinners so they split
            // the row's width evenly.
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) day.getLayoutParams();
            parms.weight = 1.0f;
            day.setLayoutParams(parms);
            month.setLayoutParams(parms);
            year.setLayoutParams(parms);

            Field fdsi = c.getDeclaredField("mDaySpinnerInput");
            Field fmsi = c.getDeclaredField("mMonthSpinnerInput");
            Field fysi = c.getDeclaredField("mYearSpinnerInput");

            fdsi.setAccessible(true);
            fmsi.setAccessible(true);
            fysi.setAccessible(true);

            EditText mDaySpinnerInput = (EditText) fdsi.get(this);
            EditText mMonthSpinnerInput = (EditText) fmsi.get(this);
            EditText mYearSpinnerInput = (EditText) fysi.get(this);

            // Text size uses the sp unit, as setTextSize with a single float does.
            mDaySpinnerInput.setOnTouchListener(onEditTouch);//禁止弹出软键盘
            mDaySpinnerInput.setTextSize(18.0f);
            mMonthSpinnerInput.setOnTouchListener(onEditTouch);//禁止弹出软键盘
            mMonthSpinnerInput.setTextSize(18.0f);
            mYearSpinnerInput.setOnTouchListener(onEditTouch);//禁止弹出软键盘
            mYearSpinnerInput.setTextSize(18.0f);

            getWidth();

        } catch (Exception ex) {
            DebugUtils.d(ex);
        }
    }
}
