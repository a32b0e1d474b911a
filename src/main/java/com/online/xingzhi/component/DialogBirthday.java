/*
 * Dialog holding a CustomDatePicker for choosing a date, preset from a given string or to 1
 * January 1990. Tapping the finish view dismisses the dialog, reads year, month and day from the
 * picker and dispatches a DialogBirthdayEvent of type SELECT_COMPLETE with hour and minute fixed
 * at 0.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;
import com.online.xingzhi.util.Util;

import java.util.Calendar;
import java.util.Date;

public class DialogBirthday extends BaseDialogManager {
    public DialogBirthday(Context c) {
        super(c);
    }

    @Override
    public void ShowDialog(){
        // With no preset string, the picker opens at the default date.
        ShowDialog(null);
    }

    public void ShowDialog(String time){
        super.ShowDialog();
        initUI(time);
    }

    protected CustomDatePicker customDatePicker;

    protected LinearLayout llFinish;

    protected void initUI(String time){
        window.setContentView(R.layout.dialog_select_time);

        customDatePicker = (CustomDatePicker)window.findViewById(R.id.dpDate);

        llFinish = (LinearLayout)window.findViewById(R.id.llFinish);
        llFinish.setOnClickListener(onFinishClick);

        // Month 0 is January, as DatePicker months are zero-based.
        if(TextUtils.isEmpty(time))
            customDatePicker.init(1990, 0, 1, null);
        else{
            // A non-empty string is parsed by Util.StringToDate and split into calendar fields for
            // the picker.
            Date date = Util.StringToDate(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            customDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        }
    }

    protected int pYear;
    protected int pMonth;
    protected int pDay;
    protected int pHour;
    private int pMinute;

    protected View.OnClickListener onFinishClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DismissDialog();
            pYear = customDatePicker.getYear();
            // Kept zero-based, so listeners receive 0 for January.
            pMonth = customDatePicker.getMonth();
            pDay = customDatePicker.getDayOfMonth();
            pHour = 0;
            pMinute =0;

            DialogBirthdayEvent evt = new DialogBirthdayEvent(DialogBirthdayEvent.SELECT_COMPLETE);
            evt.year = pYear;
            evt.month = pMonth;
            evt.day = pDay;
            evt.hour = pHour;
            evt.minute = pMinute;
            DispatchEvent(evt);
        }
    };

    /**
     * Returns null until ShowDialog has run initUI.
     */
    public CustomDatePicker getCustomDatePicker(){
        return customDatePicker;
    }
}
