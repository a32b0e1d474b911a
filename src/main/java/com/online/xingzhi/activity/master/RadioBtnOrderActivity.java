/*
 * Base activity that turns row layouts, each paired with a radio button, into a single-choice
 * payment-method picker. Subclasses fill mapMoenyType and then call initRadioButtons. A tap on a
 * row or its button clears every button, checks the paired one and stores that button's tag as an
 * int in moneyPurchaseType.
 */
package com.online.xingzhi.activity.master;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.online.xingzhi.base.BaseActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.firefox.utils.DebugUtils;

public class RadioBtnOrderActivity extends BaseActivity {

    /**
     * Keys are the row views themselves, so lookups match by view identity; insertion order sets
     * the order listeners are wired in.
     */
    protected LinkedHashMap<LinearLayout, RadioButton> mapMoenyType = new LinkedHashMap<>();
    /**
     * -1 means no method chosen; it stays -1 until the first selection.
     */
    protected int moneyPurchaseType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected View.OnClickListener onRbMoneyTypeClick = new View.OnClickListener()

    {
        @Override
        public void onClick (View v){
        // The tag must hold integer text; a non-numeric tag throws here.
        moneyPurchaseType = Integer.valueOf(v.getTag().toString());
        DebugUtils.d(moneyPurchaseType);
    }
    };

    protected View.OnClickListener onMoneyTypeClick = new View.OnClickListener()

    {
        @Override
        public void onClick (View v){
        // Clearing first leaves only the button clicked next checked, since performClick on an
        // unchecked RadioButton checks it and fires onRbMoneyTypeClick.
        clearMoneyType();
        // 当点击 view 的时候，将 rb 行为转移到 view 上，达到不改动 mapMoenyType 而对 view 进行点击的目的
        RadioButton rb = mapMoenyType.get(v);
        rb.performClick();
    }
    };

    protected void initRadioButtons() {
        Set set = mapMoenyType.keySet();
        for (Iterator iter = set.iterator(); iter.hasNext(); ) {
            LinearLayout ll = (LinearLayout) iter.next();
            ll.setOnClickListener(onMoneyTypeClick);
            RadioButton rb = mapMoenyType.get(ll);
            rb.setOnClickListener(onRbMoneyTypeClick);
            // Every touch on a button is redirected to its parent row and consumed, so selection
            // always goes through onMoneyTypeClick.
            rb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((LinearLayout) v.getParent()).performClick();
                    return true;
                }
            });
        }
    }

    protected void clearMoneyType() {
        Set set = mapMoenyType.keySet();
        for (Iterator iter = set.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            RadioButton value = mapMoenyType.get(key);
            value.setChecked(false);
        }
    }
}
