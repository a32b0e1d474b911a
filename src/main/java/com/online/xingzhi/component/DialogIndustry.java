/*
 * Dialog for choosing an industry from a radio group. Each check stores the chosen button's label
 * in industryName. The finish view refuses with a message while that is empty; otherwise it
 * dismisses and dispatches a DialogIndustryEvent of type SELECT_COMPLETE carrying the name.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

import org.firefox.utils.CoreUtils;

public class DialogIndustry extends BaseDialogManager {
    public DialogIndustry(Context c) {
        super(c);
    }

    @Override
    public void ShowDialog(){
        super.ShowDialog();
        initUI();
    }

    protected LinearLayout llFinish;

    protected void initUI(){
        setContentView();
        rgIndustry = (RadioGroup)window.findViewById(R.id.rgIndustry);
        rgIndustry.setOnCheckedChangeListener(onCheckedChangeListener);

        llFinish = (LinearLayout)window.findViewById(R.id.llFinish);
        llFinish.setOnClickListener(onFinishClick);
    }

    /**
     * Overriding this swaps the layout; any replacement must still contain rgIndustry and
     * llFinish, which initUI looks up next.
     */
    protected void setContentView(){
        window.setContentView(R.layout.dialog_select_industry);
    }

    protected RadioGroup rgIndustry;
    protected String industryName;
    protected RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the label text of the newly checked button.
            RadioButton rb = (RadioButton) window.findViewById(checkedId);
            industryName = rb.getText().toString();
        }
    };

    protected View.OnClickListener onFinishClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(TextUtils.isEmpty(industryName))
            {
                CoreUtils.ShowMessage("请选择行业");
                return;
            }
            DismissDialog();

            DialogIndustryEvent evt = new DialogIndustryEvent(DialogIndustryEvent.SELECT_COMPLETE);
            evt.industryName = industryName;
            DispatchEvent(evt);
        }
    };
}
