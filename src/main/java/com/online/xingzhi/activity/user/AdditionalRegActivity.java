/*
 * Activity shown during registration that collects extra profile details (birthday, sex,
 * birthplace, current residence, industry and two free-text fields) and sends them in one API
 * call. onCreate reads reward values from the launching intent, builds the screen through initUI,
 * and then opens a credit dialog when the reward amount parses to a positive integer. Each picker
 * dialog reports back through a "select_complete" callback that writes into the shared fields
 * birthday, sex, birthAddress, nowAddress and industryName. The submit handler reads those fields
 * once checkParam passes. The credit dialog can open a share dialog, and each platform button
 * there goes to a callback that builds its share content from system data.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogBirthday;
import com.online.xingzhi.component.DialogBirthdayEvent;
import com.online.xingzhi.component.DialogCreditAlert;
import com.online.xingzhi.component.DialogIndustry;
import com.online.xingzhi.component.DialogIndustryEvent;
import com.online.xingzhi.component.DialogProvince;
import com.online.xingzhi.component.DialogProvinceEvent;
import com.online.xingzhi.component.DialogShare;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.model.RegistExtData;
import com.online.xingzhi.model.SianShareBean;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;

import java.util.HashMap;

import org.firefox.event.ICallBack;
import org.firefox.utils.DebugUtils;
import org.firefox.utils.GetViewUtils;

/**
 * 用于注册时候，补充职业、年龄等信息的界面。
 */
public class AdditionalRegActivity extends BaseActivity{
    /**
     * Holder filled in initUI by GetViewUtils from the window, Views.class and R.id.class; it is
     * null until then, and every callback that sets text reaches the views through it.
     */
    protected Views v;
    /**
     * Spinner created in code with zero size, so it never shows itself; clicking the visible sex
     * row opens its dropdown through performClick.
     */
    protected Spinner spSex;
    /**
     * Reused after the first click; the province dialog dp is instead rebuilt on every click,
     * while the industry dialog di is reused like this one.
     */
    protected DialogBirthday db;
    protected DialogProvince dp;
    protected DialogIndustry di;
    /**
     * Reward values read from the launching intent in onCreate and handed to showCreditDialog.
     */
    protected RegistExtData registExtData;



    /***************************************************************************************************************************************
     *
     *                                          初始化参数
     *
     ***************************************************************************************************************************************/
    protected String birthAddress = "";
    /**
     * Starts as an empty string rather than null, so submit sends "" when no place was picked.
     */
    protected String nowAddress = "";
    /**
     * Null until the birthday dialog reports a date; checkParam refuses to submit while it is null
     * or empty.
     */
    protected String birthday;
    /**
     * The code assigns 2 for the first spinner option "女" and 1 for "男"; the default of 2 matches
     * the spinner's starting position 0.
     */
    protected int sex = 2;//用户性别
    protected String industryName = "";

    protected View.OnClickListener onLLSexClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            spSex.performClick();
        }
    };

    protected AdapterView.OnItemSelectedListener onSpSexItemSelect = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            Log.e("TAG", "position:" + position);

            // Positions follow the order of the SEX array built in initUI: 0 is "女" and 1 is "男".
            if(position == 0){
                v.tvSex.setText("女");
            }else if(position == 1){
                v.tvSex.setText("男");
            }

            // Example: position 1 gives sex 1; position 0, or any other position, gives 2.
            sex = (position == 0) ? 2 : 1;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent){

        }
    };

    /**
     * 行业选择
     */
    protected View.OnClickListener onChooseIndustryClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Clearing the listeners before adding one leaves only this handler attached, even
            // though the same dialog is opened again on later clicks.
            di = di == null ? new DialogIndustry(AdditionalRegActivity.this) : di;
            di.RemoveAllEventListener();
            di.AddEventListener("select_complete", getOnDialogIndustry());
            di.ShowDialog();
        }
    };

    /**
     * 出生地选择
     */
    protected View.OnClickListener onChooseBirthAddressClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // A new dialog on every click, with its title passed as the second argument; the
            // listener is attached after ShowDialog because the selection arrives later as an
            // event.
            dp = new DialogProvince(AdditionalRegActivity.this, "出生地");
            dp.ShowDialog();
            dp.AddEventListener("select_complete", getOnDialogProvinceBirthAddress());
        }
    };

    /**
     * 现住地选择
     */
    protected View.OnClickListener onChooseNowAddressClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            dp = new DialogProvince(AdditionalRegActivity.this, "现住地");
            dp.ShowDialog();
            dp.AddEventListener("select_complete", getGetOnDialogProvinceNowAddress());
        }
    };

    //生日监听
    protected View.OnClickListener onLLBirthdayClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Same reuse pattern as the industry dialog: the instance is created once, and its
            // listeners are cleared and re-added each time it opens.
            db = db == null ? new DialogBirthday(AdditionalRegActivity.this) : db;
            db.RemoveAllEventListener();
            db.AddEventListener("select_complete", onDialogBirthday);
            db.ShowDialog();
        }
    };

    /**
     * 生日
     */
    protected ICallBack<DialogBirthdayEvent> onDialogBirthday = new ICallBack<DialogBirthdayEvent>(){
        @Override
        public void CallBackFunction(DialogBirthdayEvent e){
            // One is added to the month, so e.month is treated as zero-based, and there is no zero
            // padding. Example: year 1990, month 4, day 7 gives "1990-5-7", which is both shown
            // and sent to the server.
            birthday = e.year + "-" + (e.month + 1) + "-" + e.day;
            v.tvBirthday.setText(birthday);
        }
    };

    /**
     * 提交按钮监听
     */
    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            // checkParam shows its own toast when it fails, so nothing else is needed on that
            // path.
            if(checkParam()){

                // On the "send_additional_info_complete" event, the user gets a toast and the
                // activity closes.
                APIManager apiManager = getAPIManager("send_additional_info_complete", new ICallBack(){

                    @Override
                    public void CallBackFunction(Object e){
                        showToast("修改成功！");

                        finish();

                    }
                });

                // The argument order is fixed: birthday, editSuggest text, sex, editAsk text,
                // birthAddress, nowAddress, industryName.
                apiManager.SendAdditionalInfo(birthday,
                        v.editSuggest.getText().toString(),
                        sex,
                        v.editAsk.getText().toString(),
                        birthAddress,
                        nowAddress,
                        industryName
                        );

            }

        }
    };

    /**
     * 空间分享点击
     */
    private ICallBack onQzoneShareClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){
            // Every share handler builds its bean the same way: title, description and URL come
            // from the system data, and the picture is null.
            SystemData s = SystemDataHelper.getSystemData();

            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title());
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null);

            // The listener only tells the user the outcome with a toast; nothing is reported to
            // the server here.
            Util.ShareQzone(new PlatformActionListener(){
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap){
                    showToast("分享到空间成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable){
                    showToast("分享到空间失败！");
                }

                @Override
                public void onCancel(Platform platform, int i){
                    showToast("取消分享");
                }
            }, AdditionalRegActivity.this, bean, Cfg.Share_PARAMS_REGISTER);


        }
    };

    /**
     * 新浪微博分享点击
     */
    private ICallBack onSinaShareClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){
            SystemData s = SystemDataHelper.getSystemData();

            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title());
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null);

            // Same bean and the same register share parameter as the other platforms; only the
            // Util method and the toast text differ.
            Util.shareSina(new PlatformActionListener(){
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap){
                    showToast("分享到微博成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable){
                    showToast("分享到微博失败！");
                }

                @Override
                public void onCancel(Platform platform, int i){
                    showToast("取消分享");
                }
            }, AdditionalRegActivity.this, bean, Cfg.Share_PARAMS_REGISTER);


        }
    };

    /**
     * QQ分享点击
     */
    protected ICallBack onQQShareClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){

            SystemData s = SystemDataHelper.getSystemData();

            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title());
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null);

            // The result is shown as a toast, as for Qzone and Weibo.
            Util.ShareQQ(new PlatformActionListener(){
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap){
                    showToast("分享到QQ成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable){
                    showToast("分享到QQ失败！");
                }

                @Override
                public void onCancel(Platform platform, int i){
                    showToast("取消分享！");
                }
            }, AdditionalRegActivity.this, bean, Cfg.Share_PARAMS_REGISTER);

        }
    };

    /**
     * 微信好友分享点击
     */
    protected ICallBack onWXFriendShareClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){
            SystemData s = SystemDataHelper.getSystemData();

            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title());
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null);
            // Unlike the Qzone, Weibo and QQ handlers, both WeChat handlers only log the result
            // and show no toast.
            Util.ShareWXFriends(new PlatformActionListener(){
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap){
                    Log.e("分享到微信朋友圈成功", "分享到微信朋友圈成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable){
                    Log.e("分享到微信朋友圈失败", "分享到微信朋友圈失败");
                }

                @Override
                public void onCancel(Platform platform, int i){
                    Log.e("取消分享", "取消分享");
                }
            }, AdditionalRegActivity.this, bean, Cfg.Share_PARAMS_REGISTER);


        }
    };

    /**
     * 微信分享点击
     */
    protected ICallBack onWXShareClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){
            SystemData s = SystemDataHelper.getSystemData();

            SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title());
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null);

            Util.ShareWX(new PlatformActionListener(){
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap){
                    Log.e("分享到微信成功", "分享到微信成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable){
                    Log.e("分享到微信失败", "分享到微信失败");
                }

                @Override
                public void onCancel(Platform platform, int i){
                    Log.e("取消分享", "取消分享");
                }
            }, AdditionalRegActivity.this, bean, Cfg.Share_PARAMS_REGISTER);


        }
    };

    /**
     * These three callbacks tie each picker event to its text view and pass the work to the
     * matching deal method.
     */
    protected ICallBack<DialogIndustryEvent> onDialogIndustry = new ICallBack<DialogIndustryEvent>(){
        @Override
        public void CallBackFunction(DialogIndustryEvent e){
            dealIndustryName(e, v.tvIndustry);
        }
    };

    protected ICallBack<DialogProvinceEvent> onDialogProvinceBirthAddress = new ICallBack<DialogProvinceEvent>(){
        @Override
        public void CallBackFunction(DialogProvinceEvent e){
            dealProvinceBirthAddress(e, v.tvBirthAddress);
        }
    };


    /**
     * Registered by the current-residence click handler through getGetOnDialogProvinceNowAddress.
     */
    protected ICallBack<DialogProvinceEvent> getOnDialogProvinceNowAddress = new ICallBack<DialogProvinceEvent>(){
        @Override
        public void CallBackFunction(DialogProvinceEvent e){
            dealProvinceNowAddress(e, v.tvNowAddress);
        }
    };

    /**
     * Leaves the screen without sending anything; the header's right button does the same.
     */
    protected ICallBack onHeaderBtnBackClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){
            finish();
        }
    };





    /***************************************************************************************************************************************
     *
     *                                          生命周期函数区
     *
     ***************************************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because the view holder is built by looking up
        // views in the window.
        setContentView(R.layout.activity_additional_reg);

        //读出intent中的注册奖励信息
        Intent intent = getIntent();
        registExtData = new RegistExtData();
        // A missing extra gives null here; a null AddCredit then fails to parse in
        // showCreditDialog and is caught there.
        registExtData.setAddCredit(intent.getStringExtra("AddCredit"));
        registExtData.setShareCredit(intent.getStringExtra("ShareCredit"));
        registExtData.setAlert(intent.getStringExtra("Alert"));

        initUI();
        // Called after initUI so the dialog opens over a screen that is already built.
        showCreditDialog(registExtData);

    }

    /**
     * 生成UI
     */
    protected void initUI(){
        //头部
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        // Both header events registered here end in finish().
        header.setViewMode(Header.ADDITIONAL_MODE);
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
        header.AddEventListener("header_btn_right_click", onHeaderBtnRightClick);

        //各控件接口
        v = (Views) GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        v.llBirthday.setOnClickListener(onLLBirthdayClick);
        v.llSex.setOnClickListener(onLLSexClick);
        v.llChooseBirthAddress.setOnClickListener(onChooseBirthAddressClick);
        v.llChooseNowAddress.setOnClickListener(onChooseNowAddressClick);
        v.llChooseIndustry.setOnClickListener(onChooseIndustryClick);

        //性别
        spSex = new Spinner(this);
        // The zero width and height keep the spinner hidden inside llSex, so only its dropdown
        // ever appears.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        spSex.setLayoutParams(lp);

        v.llSex.addView(spSex);
        // The array order sets the mapping from position to label and to the sex code in
        // onSpSexItemSelect.
        final String[] SEX = new String[]{"女", "男"};
        //选项适配器
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SEX);
        spSex.setAdapter(sexAdapter);
        spSex.setOnItemSelectedListener(onSpSexItemSelect);


        //选项的样式
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    protected ICallBack onHeaderBtnRightClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object e){
            finish();
        }
    };

    /**
     * 显示注册奖励窗口
     */
    protected void showCreditDialog(RegistExtData d){
        try{
            // Example: "10" opens the dialog, while "0" or a negative value does nothing. A null
            // or non-numeric value throws NumberFormatException, which the catch below handles.
            if(d != null && Integer.valueOf(d.getAddCredit()) > 0){

                DialogCreditAlert dialogCreditAlert = new DialogCreditAlert(this);
                dialogCreditAlert.ShowDialog();
                // The labels are set first and the three reward strings after, all on a dialog
                // that ShowDialog has already opened.
                dialogCreditAlert.setDes("注册奖励", "注册奖励", "分享后奖励", "立即分享得积分");
                dialogCreditAlert.setData(d.getAddCredit(), d.getShareCredit(), d.getAlert());

                // Pressing share opens a fresh DialogShare that routes each platform event to the
                // matching share callback.
                dialogCreditAlert.AddEventListener("share_clicked", new ICallBack(){
                    @Override
                    public void CallBackFunction(Object e){
                        DialogShare ds = new DialogShare(AdditionalRegActivity.this);

                        ds.AddEventListener("qq_share", onQQShareClick);
                        ds.AddEventListener("wx_friend_share", onWXFriendShareClick);
                        ds.AddEventListener("wx_share", onWXShareClick);
                        ds.AddEventListener("sina_share", onSinaShareClick);
                        // The share dialog's general "click" event closes this activity.
                        ds.AddEventListener("click", new ICallBack(){
                            @Override
                            public void CallBackFunction(Object e){
                                finish();
                            }
                        });
                        ds.AddEventListener("qqZone_share", onQzoneShareClick);

                        ds.ShowDialog();
                    }
                });

            }
        }catch(NumberFormatException e){
            // A parse failure is only logged; the screen stays usable, just without the reward
            // dialog.
            DebugUtils.d(e.getMessage());
        }
    }

    /**
     * 同步分享至服务器
     */
    protected void shareSuccess(){

        // Builds its own APIManager with an empty callback, so the server's reply is ignored.
        APIManager apiManager = new APIManager("share_success_complete", new ICallBack(){
            @Override
            public void CallBackFunction(Object e){}
        });

        apiManager.ShareSuccess();
    }

    /*------------------------------------------------------------

		component area

	------------------------------------------------------------*/
    @SuppressWarnings("unused")
    public class Views{
        /**
         * Field names must match view ids in the layout, because the holder is filled by matching
         * them against R.id.
         */
        protected EditText editSuggest;
        protected LinearLayout llSex;
        protected TextView tvSex;
        public LinearLayout llChooseBirthAddress;
        public TextView tvBirthAddress;
        public LinearLayout llChooseNowAddress;
        public TextView tvNowAddress;
        protected LinearLayout llBirthday;
        protected TextView tvBirthday;
        protected EditText editAsk;
        protected Button btnSubmit;
        public LinearLayout llChooseIndustry;
        public TextView tvIndustry;

    }


    /**
     * The click handlers register picker listeners through these getters, not through the fields
     * directly.
     */
    protected ICallBack<DialogIndustryEvent> getOnDialogIndustry(){
        return onDialogIndustry;
    }


    protected ICallBack<DialogProvinceEvent> getOnDialogProvinceBirthAddress(){
        return onDialogProvinceBirthAddress;
    }

    protected ICallBack<DialogProvinceEvent> getGetOnDialogProvinceNowAddress(){
        return getOnDialogProvinceNowAddress;
    }

    /**
     * 处理行业选择对话框的回调
     *
     * @param e
     * @param tv
     */
    protected void dealIndustryName(DialogIndustryEvent e, TextView tv){
        // Stores the chosen name for submission, shows it, and switches the text to the filled-in
        // color.
        industryName = e.industryName;
        tv.setText(industryName);
        tv.setTextColor(getResources().getColor(R.color.txt_fill));
    }

    //处理出生地选择
    protected void dealProvinceBirthAddress(DialogProvinceEvent e, TextView tv){

        // The raw address is kept for submission, and only the displayed text gets the "出生地："
        // prefix.
        birthAddress = e.address;
        tv.setText("出生地：" + e.address);
        tv.setTextColor(getResources().getColor(R.color.txt_fill));

    }

    //处理现住地选择
    protected void dealProvinceNowAddress(DialogProvinceEvent e, TextView tv){

        // Same as the birthplace handler, but it stores nowAddress and shows the "现住地：" prefix.
        nowAddress = e.address;
        tv.setText("现住地：" + e.address);
        tv.setTextColor(getResources().getColor(R.color.txt_fill));
    }


    /**
     * 检查提交参数
     */
    protected boolean checkParam(){
        // Checks run in order (birthday, then sex), so only the first failure shows a toast, and
        // the method returns true only when both pass.
        boolean retcode = false;

        if(TextUtils.isEmpty(birthday)){
            showToast("请选择生日");
        }

        else if(sex == -1){
            showToast("请选择性别");
        }else{
            retcode = true;
        }

        return retcode;
    }

}
