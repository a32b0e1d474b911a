/*
 * Changes the account password. The submit button checks that the two new entries match, hashes
 * the current and new password with MD5 through CoreUtils, and sends both through APIManager. On
 * the change_password_complete event, a success toast is shown and the screen closes. The header
 * back button also just closes the screen.
 */
package com.online.xingzhi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;

import java.security.NoSuchAlgorithmException;

import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;
import org.firefox.utils.GetViewUtils;

public class ChangePasswordActivity extends BaseActivity {
    protected Views v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        initUI();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
        header.setViewMode(Header.CHANGE_PASSWORD_MODE);
        header.AddEventListener("header_btn_back_click",onHeaderBtnBackClick);

        // Builds the view holder from this window, and it must exist before the submit listener is
        // attached.
        v = (Views)GetViewUtils.CreateViewByHolder(this.getWindow(),Views.class,R.id.class);
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
    }

    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String nowPwd = v.editNowPassword.getText().toString();
            String newPwd1 = v.editNewPassword.getText().toString();
            String newPwd2 = v.editNewPassword2.getText().toString();
            // Only the two new entries are compared. Two empty fields are equal and pass this
            // check.
            if(!newPwd1.equals(newPwd2)){
                showToast("两次密码必须一致");
            }else{
                try {
                    nowPwd = CoreUtils.GetMD5(nowPwd);
                    newPwd1 = CoreUtils.GetMD5(newPwd1);
                }catch (NoSuchAlgorithmException nsa){
                    DebugUtils.d(nsa);
                }

                APIManager apiManager = getAPIManager("change_password_complete",
                        new ICallBack<APIManagerEvent<APIResult>>() {
                            // Runs on the completion event. It shows success and finishes without
                            // reading e.
                            public void CallBackFunction(APIManagerEvent<APIResult> e) {
                                showToast("密码修改成功");
                                finish();
                            }
                        });
                // Sends the hashed current password and the hashed first new entry. The second
                // entry is used only for the match check.
                apiManager.ChangePassword(nowPwd,newPwd1);
            }
        }
    };

    protected ICallBack onHeaderBtnBackClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            finish();
        }
    };

    public class Views{
        protected EditText editNowPassword;
        protected EditText editNewPassword;
        protected EditText editNewPassword2;
        protected Button btnSubmit;
    }
}
