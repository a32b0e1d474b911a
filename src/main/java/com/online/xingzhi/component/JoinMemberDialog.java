/*
 * Bottom-sheet dialog where the user picks a membership length and submits it. It slides up from
 * the bottom of the screen and fills the screen's width. The radio group stores the chosen
 * option's position in type. The recharge button either asks for a choice or calls
 * APIManager.joinMember with the matching entry of timeLength, through the hosting BaseActivity.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.base.BaseDialogManager;
import com.online.xingzhi.model.APIResult;

import org.firefox.event.ICallBack;

public class JoinMemberDialog extends BaseDialogManager {
    private String[] moneys = {"99","259","459","699"};
    /**
     * Indexed by type, so rgMoney's children must line up with these four entries in order.
     * Position 0 sends "1" and position 3 sends "12".
     */
    private String[] timeLength = {"1","3","6","12"};
    private Button button;
    /**
     * -1 means nothing is chosen yet. The field is not reset when the dialog is shown again, so a
     * later showing starts with the earlier choice even though its views are rebuilt.
     */
    private int type = -1;

    public JoinMemberDialog(Context c) {
        super(c);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);

        //得到样式
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    /**
     * The layout and listeners are set up after super.ShowDialog, and again on every showing.
     */
    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();

    }
    private void initUI(){
        window.setContentView(R.layout.join_member_dialog);
        //设置大小
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full display width, so the sheet spans the screen's bottom edge.
        lp.width = windowManager.getDefaultDisplay().getWidth(); //设置宽度
        window.setAttributes(lp);
        RadioGroup radioGroup = (RadioGroup) window.findViewById(R.id.rgMoney);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position counts every child of the group, which is why the layout's child
                // order must match timeLength.
                int checkId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) window.findViewById(checkId);
                type = group.indexOfChild(rb);
            }
        });
        button = (Button) window.findViewById(R.id.btnRecharge);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == -1){
                    Toast.makeText(context,"请选择要充值的会员时间",Toast.LENGTH_LONG).show();
                }else{
                    // The request goes through the activity's APIManager. If the context is not a
                    // BaseActivity, a click with a choice made does nothing.
                    if (context instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) context;
                        APIManager apiManager = baseActivity.getAPIManager("join_member", new ICallBack<APIManagerEvent<APIResult>>() {
                            @Override
                            public void CallBackFunction(APIManagerEvent<APIResult> e) {

                            }
                        });
                        apiManager.joinMember(timeLength[type]);
                    }
                }

            }
        });

    }
}
