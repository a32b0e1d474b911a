/*
 * Collects a post with a reward score (type, score, gender, name, birthday, birth and current
 * places, industry, up to three pictures and a text that can mention people with "@") and sends it
 * through APIManager.SendBBS. initUI first asks the server for the user's score. A failed or empty
 * reply ends the screen, and a good one supplies the score dialog title, the question list and the
 * people who may be mentioned. A watcher on the text keeps alertPerson in step with the "@names"
 * still in it and opens a picker when a new "@" is typed. Pictures, birthday, places and industry
 * go through handlers and fields from MasterOrderActivity, which sendRemoteData reads once
 * checkParam passes.
 */
package com.online.xingzhi.activity.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.MasterOrderActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.component.AlertPersonDialog;
import com.online.xingzhi.component.DialogBirthdayEvent;
import com.online.xingzhi.component.DialogIndustryEvent;
import com.online.xingzhi.component.DialogPredictType;
import com.online.xingzhi.component.DialogProvinceEvent;
import com.online.xingzhi.component.DialogRadioGroupEvent;
import com.online.xingzhi.component.DialogSelectScore;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.TenProblemDialog;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.AlertPersonBean;
import com.online.xingzhi.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

public class SendBBSActivity extends MasterOrderActivity
{
    /**
     * View holder filled in initUI. Every listener reads its views through it, so none of them may
     * run before initUI.
     */
    protected Views v;
    /**
     * dtid holds the chosen type's mode number and score the reward as text. Both stay null until
     * a dialog sets them, and checkParam rejects the post while either is empty. dpid is sent
     * unchanged as "1".
     */
    protected String dtid, score, dpid = "1";
    protected DialogPredictType dpt;
    protected DialogSelectScore dss;
    /**
     * Question dialog whose list comes from the score check. Choosing type 1 opens it, and its
     * pick fills the text.
     */
    private TenProblemDialog tbd;
    /**
     * Message of a successful score check, shown as the score dialog's title.
     */
    private String holderScore;
    private List<AlertPersonBean.MasterBean> alertPerson = new ArrayList<>();
    /**
     * People who may be mentioned, taken from the score check reply. While it is null or empty the
     * picker never opens.
     */
    private List<AlertPersonBean.MasterBean> alertMasterBean = new ArrayList<>();
    /**
     * Text length at the previous change, used to tell typing from deleting.
     */
    private int lastIndex = 0;

    /**
     * Views that initUI binds, reached through the field v.
     */
    public class Views
    {
        public LinearLayout llType;
        public TextView tvType;
        public TextView tvMode;
        public CheckBox cbGender;
        public EditText editName;
        public LinearLayout llChooseBirthday;
        public TextView tvBirthday;
        public LinearLayout llChooseBirthAddress;
        public TextView tvBirthAddress;
        public LinearLayout llChooseNowAddress;
        public TextView tvNowAddress;
        public LinearLayout llChooseIndustry;
        public TextView tvIndustry;
        public TextView tvPic;
        public ImageView ivPic, ivPic2, ivPic3;

        public LinearLayout llScore;
        public TextView tvScore;
        public EditText editMark;

        public Button btnNext;
    }


    @Override
    protected void mySetContentView()
    {
        this.setContentView(R.layout.activity_send_bbs);
    }

    /**
     * Left empty: the only data this screen loads comes from the score check in initUI.
     */
    @Override
    protected void getData()
    {

    }


    @Override
    protected void initHeader()
    {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.SEND_BBS_MODE);
        // Wires the header's back button to the shared back handler.
        header.AddEventListener("header_btn_back_click", this.onHeaderBackClick);
    }

    @Override
    protected void initUI()
    {
        initHeader();
        // The header is set up first, then the holder is filled from the window. All listeners
        // below depend on it.
        v = (Views) GetViewUtils.CreateViewByHolder(this.getWindow(), Views.class, R.id.class);
        v.llChooseBirthday.setOnClickListener(this.onChooseBirthdayClick);
        v.llChooseBirthAddress.setOnClickListener(this.onChooseBirthAddressClick);
        v.llChooseNowAddress.setOnClickListener(this.onChooseNowAddressClick);
        v.llChooseIndustry.setOnClickListener(this.onChooseIndustryClick);
        v.llType.setOnClickListener(onLLTypeClick);
        v.llScore.setOnClickListener(onLLScoreClick);
        v.llChooseBirthday.setOnClickListener(onChooseBirthdayClick);
        v.ivPic.setOnClickListener(onPicClick);
        v.ivPic2.setOnClickListener(onPicClick);
        v.ivPic3.setOnClickListener(onPicClick);
        v.btnNext.setOnClickListener(this.onBtnNextClick);

        // Both dialogs are built before the score request goes out, because its callback writes
        // into them.
        dss = new DialogSelectScore(this);
        tbd = new TenProblemDialog(this);


        APIManager api = getAPIManager("send_bbs_activity_check_score", new ICallBack<APIManagerEvent<AlertPersonBean>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<AlertPersonBean> e) {
                List<String> data = e.data.getData();
                // A result other than 1, or an empty question list, shows the server message and
                // closes the screen, so no post can be made without a good check.
                if (e.data.getResult() != 1) {
                    showToast(e.data.getMsg());
                    finish();
                    return;
                }
                if (data == null || data.size() == 0) {
                    showToast(e.data.getMsg());
                    finish();
                    return;
                }
                holderScore = e.data.getMsg();
                alertMasterBean = e.data.getMaster();

                dss.setTitleText(String.valueOf(holderScore));
                tbd.setData(data);
                // Picking questions replaces the whole text with the built string. Type 1 disables
                // manual editing of the text.
                tbd.setOnProblemSelect(new TenProblemDialog.OnProblemSelect() {
                    @Override
                    public void OnProblemSelect(List<String> data, StringBuilder sb) {
                        v.editMark.setText(sb.toString());
                    }

                });
            }
        });
        // The reply arrives in the callback above. Until then holderScore, the question list and
        // alertMasterBean are still empty.
        api.sendBBSCheckScore(UserHelper.getUserInfo().getUID(), UserHelper.getToken());
        v.editMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A person whose "@name" is no longer in the text is no longer mentioned.
                for (int i = alertPerson.size() - 1; i >= 0; i--) {
                    if (!s.toString().contains("@" + alertPerson.get(i).getByName())) {
                        alertPerson.remove(i);
                    }
                }
                // Once three or more people are mentioned no new picker opens.
                if (alertPerson.size() >= 3) {
                    return;
                }
                if (alertMasterBean == null || alertMasterBean.size() == 0) {
                    return;
                }
                final String sf = s.toString();
                int index = sf.length();
                // A shorter text means a deletion, so only the length is recorded. For example,
                // deleting "x" from "hi @x" (5 to 4 characters) leaves a trailing "@" but does not
                // reopen the picker.
                if (lastIndex > index) {
                    lastIndex = sf.length();
                    return;
                } else {
                    lastIndex = sf.length();
                }
                if (TextUtils.isEmpty(sf)) {
                    return;
                }
                // a freshly typed "@" opens the person picker
                if (!"@".equals(String.valueOf(sf.charAt(sf.length() - 1)))) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The keyboard is hidden first and the picker is shown 500 ms later on the
                        // text view's queue.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.editMark.getWindowToken(), 0);
                        v.editMark.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This local dialog is a new one on each "@" and hides the
                                // question dialog field of the same name.
                                final AlertPersonDialog tbd = new AlertPersonDialog(SendBBSActivity.this);
                                tbd.setData(alertMasterBean, alertPerson);
                                tbd.setOnProblemSelect(new AlertPersonDialog.OnProblemSelect() {
                                    @Override
                                    public void OnProblemSelect(List<AlertPersonBean.MasterBean> data, StringBuilder sb) {
                                        StringBuilder sb1 = new StringBuilder();
                                        String str = v.editMark.getText().toString();
                                        // The "@" that opened the picker is removed before the
                                        // names are added, so "hi @" becomes "hi " and then, with
                                        // two picks, "hi @A @B". That deletion shortens the text,
                                        // so the watcher only records the length.
                                        if (!TextUtils.isEmpty(str)) {
                                            if ("@".equals(String.valueOf(str.charAt(str.length() - 1)))) {
                                                v.editMark.getText().delete(str.length() - 1, str.length());
                                            }
                                        }

                                        for (int i = 0; i < data.size(); i++) {
                                            // The picked people are added before the names reach
                                            // the text, so the watcher's removal loop finds their
                                            // "@name" and keeps them.
                                            alertPerson.add(data.get(i));
                                            // The name is HTML-escaped because it is placed inside
                                            // HTML below, and fromHtml turns the escape back into
                                            // the plain name.
                                            sb1.append("@" + TextUtils.htmlEncode(data.get(i).getByName()));
                                            if (i != data.size() - 1) {
                                                sb1.append(" ");
                                            }
                                        }
                                        Log.e("JsonType", new Gson().toJson(alertMasterBean));
                                        // The names are added, escaped, as red HTML text and the
                                        // cursor is moved to the end. This append fires the watcher again,
                                        // and the trailing-'@' check then decides whether the
                                        // picker reopens.
                                        v.editMark.append(Html.fromHtml("<font color=\"#FF4455\">" + sb1.toString() + "</font>"));
                                        v.editMark.setSelection(v.editMark.getText().toString().length());
                                    }
                                });
                                tbd.ShowDialog();
                            }
                        }, 500);

                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The dialog is built once and reused. Its old listeners are cleared first so a repeat tap
     * does not register the select callback twice.
     */
    protected View.OnClickListener onLLTypeClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dpt = dpt == null ? new DialogPredictType(SendBBSActivity.this) : dpt;
            dpt.RemoveAllEventListener();
            dpt.AddEventListener("select_complete", onDialogPredictTypeSelect);
            dpt.ShowDialog();
        }
    };

    protected ICallBack<DialogRadioGroupEvent> onDialogPredictTypeSelect = new ICallBack<DialogRadioGroupEvent>()
    {
        @Override
        public void CallBackFunction(DialogRadioGroupEvent e)
        {
            // The mode number becomes dtid, and the mode also fixes the reward. Any mode other
            // than 1 or 2 changes only the label and dtid.
            v.tvType.setText(e.txtMode);
            dtid = "" + e.mode;
            switch (e.mode)
            {
                case 1:
                    dss.is100Visible(true);
                    v.tvScore.setText("100分（限制问答10次）");
                    score = "100";


                    // Type 1 locks the text so that it can only come from the question dialog
                    // opened next.
                    v.editMark.setEnabled(false);
                    if (tbd != null) {
                        tbd.ShowDialog();
                    }
                    break;
                case 2:
                    // Leaving type 1 unlocks the text and clears the questions it filled in. A
                    // text that is already editable is kept.
                    if (!v.editMark.isEnabled()) {
                        v.editMark.setEnabled(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.editMark.setText("");
                            }
                        });

                    }
                    dss.is100Visible(false);
                    v.tvScore.setText("300分（限制问答30次）");
                    score = "300";
                    break;
            }
        }
    };

    protected View.OnClickListener onLLScoreClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Same reuse and listener reset as the type dialog.
            dss = dss == null ? new DialogSelectScore(SendBBSActivity.this) : dss;
            dss.RemoveAllEventListener();
            dss.AddEventListener("select_complete", onDialogSelectScore);
            dss.ShowDialog();
        }
    };

    protected ICallBack<DialogRadioGroupEvent> onDialogSelectScore = new ICallBack<DialogRadioGroupEvent>()
    {
        @Override
        public void CallBackFunction(DialogRadioGroupEvent e)
        {
            v.tvScore.setText(e.txtMode);
            // The chosen mode number becomes the reward, replacing the value set by choosing a
            // type.
            score = "" + e.mode;
        }
    };

    /**
     * Opens the gallery with crop extras for a square 750 by 750 JPEG written to the temp avatar
     * file rather than returned in the intent. The result comes back under request 10006.
     */
    @Override
    protected void dealDialogSelectPic()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpAvatarFileUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 10006);
    }

    @Override
    protected void sendRemoteData()
    {
        // Nothing is sent if a required field is missing. checkParam has already shown the reason.
        if (checkParam())
        {
            APIManager api = getAPIManager("send_bbs_complete", new ICallBack<APIManagerEvent<APIResult>>()
            {
                @Override
                public void CallBackFunction(APIManagerEvent<APIResult> e)
                {
                    // The screen closes with RESULT_OK on any reply from the server.
                    setResult(RESULT_OK);
                    finish();
                }
            });

            // A checked gender box sends 1, otherwise 2.
            int sex = v.cbGender.isChecked() ? 1 : 2;
            // Three slots are always passed, and unused ones stay empty. Slot N holds tmpN.jpg once
            // its picture was stored. For example, pictures in the first two slots give
            // {dir+"tmp1.jpg", dir+"tmp2.jpg", ""}, whichever slot was tapped last.
            String[] imgPaths = {"", "", ""};
            if (isHavePic)
            {
                for (int i = 0; i < 3; i++)
                {
                    if (isSlotPic[i])
                        imgPaths[i] = getImageCacheDir() + "tmp" + (i + 1) + ".jpg";
                }
            }
            // The last argument is the mention list as JSON, or null when no one is mentioned.
            api.SendBBS(this.dtid, v.editName.getText().toString(), this.dpid, this.score, v.editMark.getText().toString(), imgPaths[0], imgPaths[1], imgPaths[2], sex, this.birthdaySend, this.birthAddress, this.nowAddress, this.industryName, alertPerson.size() == 0 ? null : new Gson().toJson(alertPerson));
        }
    }

    /**
     * Checks type, then reward, then birthday, and shows a toast only for the first one missing.
     * It returns true only when all three are set.
     */
    @Override
    protected boolean checkParam()
    {
        boolean pass = false;
        if (TextUtils.isEmpty(this.dtid))
        {
            this.showToast("请选择测算内容");
        }
        else if (TextUtils.isEmpty(this.score))
        {
            this.showToast("请选择悬赏分数");
        }else if(TextUtils.isEmpty(this.birthdaySend)){
            this.showToast("请选择生日");
        }
        else
            {
            pass = true;
        }
        return pass;
    }

    @Override
    protected ICallBack<DialogIndustryEvent> getOnDialogIndustry()
    {
        // Each of these getters wraps the base handler for its dialog and passes the TextView of
        // this layout that should show the choice.
        ICallBack<DialogIndustryEvent> onDialogIndustry = new ICallBack<DialogIndustryEvent>()
        {
            @Override
            public void CallBackFunction(DialogIndustryEvent e)
            {
                dealIndustryName(e, v.tvIndustry);
            }
        };
        return onDialogIndustry;
    }

    @Override
    protected ICallBack<DialogProvinceEvent> getOnDialogProvinceBirthAddress()
    {
        ICallBack<DialogProvinceEvent> onDialogProvince = new ICallBack<DialogProvinceEvent>()
        {
            @Override
            public void CallBackFunction(DialogProvinceEvent e)
            {
                dealProvinceBirthAddress(e, v.tvBirthAddress);
            }
        };
        return onDialogProvince;
    }

    @Override
    protected ICallBack<DialogRadioGroupEvent> getOnDialogPredictMode()
    { // 这里本就无所做
        return super.getOnDialogPredictMode();
    }

    @Override
    protected ICallBack<DialogBirthdayEvent> getOnDialogBirthday()
    {
        ICallBack<DialogBirthdayEvent> onDialogBirthday = new ICallBack<DialogBirthdayEvent>()
        {
            @Override
            public void CallBackFunction(DialogBirthdayEvent e)
            {
                dealBirthday(e, v.tvBirthday);
            }
        };
        return onDialogBirthday;
    }

    @Override
    protected ICallBack<DialogProvinceEvent> getGetOnDialogProvinceNowAddress()
    {
        ICallBack<DialogProvinceEvent> onDialogProvinceNowAddress = new ICallBack<DialogProvinceEvent>()
        {
            @Override
            public void CallBackFunction(DialogProvinceEvent e)
            {
                dealProvinceNowAddress(e, v.tvNowAddress);
            }
        };
        return onDialogProvinceNowAddress;
    }

    /**
     * Left empty so the base class's type setup does not run. Type is chosen only through the
     * dialog here.
     */
    @Override
    protected void setInitTypeData()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The target image view and the image path are worked out for every result but the
        // camera's, which stores no picture yet, before the request code is looked at.
        ImageView imgShow = requestCode == 10005 ? null : dealSelectImage(resultCode, v.ivPic, v.ivPic2, v.ivPic3, v.tvPic);
        String resImgPath = getResImgPath();
        // 10005 is the camera and 10006 and 10008 are picture results. 20000 passes RESULT_OK on
        // and closes the screen.
        switch (requestCode)
        {
            case 10005:
                if (resultCode == RESULT_OK)
                {
                    dealTakePhoto();
                }
                break;

            case 10006: // 裁切图片
                if (resultCode == RESULT_OK)
                { // 显示图片
                    isHavePic = true;
                    // selectPicTag counts from 1, so a tag of 2 marks isSlotPic[1]. That slot is
                    // the one sendRemoteData fills with tmp2.jpg.
                    isSlotPic[selectPicTag - 1] = true;
                    // The cropped temp file goes to resImgPath and is shown in the view picked
                    // above.
                    Util.DealSelectPic(getTmpAvatarFileUri(), this.getContentResolver(), resImgPath, imgShow);
                }
                break;

            case 10008:
                if (resultCode == RESULT_OK)
                { // 显示图片
                    isHavePic = true;
                    isSlotPic[selectPicTag - 1] = true;
                    Util.DealSelectPic(getTmpAvatarFileUri(), this.getContentResolver(), resImgPath, imgShow);
                }
                break;

            case 20000:
                if (resultCode == RESULT_OK)
                {
                    this.setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
