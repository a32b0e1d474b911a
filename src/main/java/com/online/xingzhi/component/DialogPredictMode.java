/*
 * Shows a single-choice radio dialog and reports the chosen option as a DialogRadioGroupEvent of
 * type SELECT_COMPLETE. On each ShowDialog, initUI sets the layout through setContentView, which
 * subclasses override. It then binds rgMode and llFinish and resets the choice, so any layout used
 * must contain both ids. Checking a button stores its label and its tag as a number, and finishing
 * is refused until a button is checked.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

import org.firefox.utils.CoreUtils;

public class DialogPredictMode  extends BaseDialogManager {
    /**
     * -1 means nothing is checked yet, and initUI resets it on every show.
     */
    protected int mode = -1;
    protected String txtMode;
    protected RadioGroup rgMode;
    protected LinearLayout llFinish;

    public DialogPredictMode(Context c){
        super(c);
    }
    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
    }

    protected void initUI(){
        setContentView();
        //预测模式的Group
        rgMode=(RadioGroup) window.findViewById(R.id.rgMode);
        rgMode.setOnCheckedChangeListener(onCheckedChangeListener);
        //设置完成
        llFinish=(LinearLayout) window.findViewById(R.id.llFinish);
        llFinish.setOnClickListener(onFinishClick);

        //默认
        mode=-1;
    }

    protected void setContentView(){
        window.setContentView(R.layout.dialog_select_predict_mode);
    }

    protected RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb=(RadioButton) window.findViewById(checkedId);

            txtMode = rb.getText().toString();
            // The tag must be a string of digits; for example "2" gives mode 2. Any other text
            // makes Integer.valueOf throw.
            mode = Integer.valueOf(rb.getTag().toString());
        }
    };

    protected View.OnClickListener onFinishClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mode==-1){
                CoreUtils.ShowMessage("请至少选择一项确定");
                return;
            }

            DismissDialog();
            DialogRadioGroupEvent evt=new DialogRadioGroupEvent(DialogRadioGroupEvent.SELECT_COMPLETE);
            evt.mode = mode;
            evt.txtMode = txtMode;
            DispatchEvent(evt);
        }
    };
}
