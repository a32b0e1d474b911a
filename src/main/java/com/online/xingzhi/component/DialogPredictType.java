/*
 * Runs the same choice flow as DialogPredictMode with the dialog_select_predict_type layout, which
 * must hold rgMode and llFinish.
 */
package com.online.xingzhi.component;

import android.content.Context;

import com.online.xingzhi.R;

public class DialogPredictType extends DialogPredictMode{
    
    public DialogPredictType(Context c) {
        super(c);
    }
    @Override
    protected void setContentView() {
        window.setContentView(R.layout.dialog_select_predict_type);
    }

}
