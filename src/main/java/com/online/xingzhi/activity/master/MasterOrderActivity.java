/*
 * Collects an order's details for a master, submits them, and then opens payment. Each form row
 * opens a dialog whose "select_complete" callback saves the value in a field and shows it through
 * the Views holder built in initUI. Pictures arrive through onActivityResult: gallery picks come
 * back as 10006, while camera shots come back as 10005 and are then cropped as 10008. In both
 * cases the slot from selectPicTag is marked in isSlotPic. sendRemoteData checks the name and
 * birthday, submits the order, and on success opens PayOrderActivity with request 20000. A
 * RESULT_OK from that screen ends this one with RESULT_OK too.
 */
package com.online.xingzhi.activity.master;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogBirthday;
import com.online.xingzhi.component.DialogBirthdayEvent;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.DialogIndustry;
import com.online.xingzhi.component.DialogIndustryEvent;
import com.online.xingzhi.component.DialogPredictMode;
import com.online.xingzhi.component.DialogProvince;
import com.online.xingzhi.component.DialogProvinceEvent;
import com.online.xingzhi.component.DialogRadioGroupEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.OrderResult;
import com.online.xingzhi.util.Util;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

public class MasterOrderActivity extends BaseActivity {

    /**
     * Filled in initUI; every callback and listener below reads it, so none of them may run before
     * onCreate finishes.
     */
    protected Views v;
    /**
     * Becomes true once any slot's picture is stored, and it stays true; sendRemoteData only looks
     * at isSlotPic when it is set.
     */
    protected boolean isHavePic = false;
    /**
     * The slots whose picture was stored (index = tag - 1); only these are uploaded.
     */
    protected boolean[] isSlotPic = new boolean[3];
    /**
     * muid and dpid come from the starting intent. birthdaySend stays null until a birthday is
     * picked, and checkParam refuses to submit while it is empty.
     */
    protected String muid, dpid, birthdaySend;// 返回给后台的生日参数
    protected DialogIndustry di;
    protected DialogProvince dp;
    protected DialogPredictMode dpm;
    protected DialogBirthday db;
    protected DialogChoosePhoto dcp;
    /**
     * Numeric tag of the last tapped picture view; it has to be 1 to 3 because onActivityResult
     * indexes isSlotPic with selectPicTag - 1.
     */
    protected int selectPicTag;
    /**
     * Start empty and are submitted as empty strings if the user never picks them.
     */
    protected String birthAddress = "", nowAddress = "", industryName = "";

    protected View.OnClickListener onChooseIndustryClick = new View.OnClickListener() {// 行业选择
        @Override
        public void onClick(View v) {
            // Created on first use and then reused; clearing the listeners before adding one keeps
            // repeated taps from stacking callbacks on the same dialog.
            di = di == null ? new DialogIndustry(MasterOrderActivity.this) : di;
            di.RemoveAllEventListener();
            di.AddEventListener("select_complete", getOnDialogIndustry());
            di.ShowDialog();
        }
    };

    protected View.OnClickListener onChooseBirthAddressClick = new View.OnClickListener() {// 出生地
        @Override
        public void onClick(View v) {
            // A new dialog is built on every tap, so no old listeners need removing; the listener
            // is attached right after ShowDialog.
            dp = new DialogProvince(MasterOrderActivity.this, "出生地");
            dp.ShowDialog();
            dp.AddEventListener("select_complete", getOnDialogProvinceBirthAddress());
        }
    };

    protected View.OnClickListener onChooseNowAddressClick = new View.OnClickListener() {// 现住地
        @Override
        public void onClick(View v) {
            dp = new DialogProvince(MasterOrderActivity.this, "现住地");
            dp.ShowDialog();
            dp.AddEventListener("select_complete", getGetOnDialogProvinceNowAddress());
        }
    };

    protected View.OnClickListener onSelectModeClick = new View.OnClickListener() {// 预测方式选择
        @Override
        public void onClick(View v) {
            dpm = dpm == null ? new DialogPredictMode(MasterOrderActivity.this) : dpm;
            dpm.RemoveAllEventListener();
            dpm.AddEventListener("select_complete", onDialogPredictMode);
            dpm.ShowDialog();
        }
    };

    protected View.OnClickListener onChooseBirthdayClick = new View.OnClickListener() {// 生日选择
        @Override
        public void onClick(View v) {
            db = db == null ? new DialogBirthday(MasterOrderActivity.this) : db;
            db.RemoveAllEventListener();
            db.AddEventListener("select_complete", getOnDialogBirthday());
            db.ShowDialog();
        }
    };

    protected View.OnClickListener onPicClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is parsed from its string form, so a view with a non-numeric tag would throw
            // NumberFormatException here.
            selectPicTag = Integer.valueOf(view.getTag().toString());

            // 选择相片
            dcp = dcp == null ? new DialogChoosePhoto(MasterOrderActivity.this) : dcp;
            dcp.RemoveAllEventListener();
            // One dialog offers two routes, and each event below dismisses it before going on.
            dcp.AddEventListener("take_photo", onDialogTakePhoto);
            dcp.AddEventListener("select_pic", onDialogSelectPic);
            dcp.ShowDialog();
        }
    };

    protected ICallBack onDialogSelectPic = new ICallBack<Event>() {// 从相册选择图片
        public void CallBackFunction(Event e) {
            ((DialogChoosePhoto) e.GetTarget()).DismissDialog();

            dealDialogSelectPic();
        }
    };

    protected ICallBack<DialogIndustryEvent> onDialogIndustry = new ICallBack<DialogIndustryEvent>() {// 行业选择
        public void CallBackFunction(DialogIndustryEvent e) {
            dealIndustryName(e, v.tvIndustry);
        }
    };

    protected ICallBack<DialogProvinceEvent> onDialogProvinceBirthAddress = new ICallBack<DialogProvinceEvent>() {// 出生地
        public void CallBackFunction(DialogProvinceEvent e) {
            dealProvinceBirthAddress(e, v.tvBirthAddress);
        }
    };

    protected ICallBack<DialogProvinceEvent> getOnDialogProvinceNowAddress = new ICallBack<DialogProvinceEvent>() {// 现住地
        public void CallBackFunction(DialogProvinceEvent e) {
            dealProvinceNowAddress(e, v.tvNowAddress);
        }
    };

    protected ICallBack onDialogTakePhoto = new ICallBack<Event>() {// 拍照
        public void CallBackFunction(Event e) {
            ((DialogChoosePhoto) e.GetTarget()).DismissDialog();

            // 跳转系统拍照
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes the full image to the raw temp URI; onActivityResult then sends
            // that file to cropping (request 10005).
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
            startActivityForResult(intent, 10005);
        }
    };

    protected ICallBack<DialogRadioGroupEvent> onDialogPredictMode = new ICallBack<DialogRadioGroupEvent>() {// 预测方式
        public void CallBackFunction(DialogRadioGroupEvent e) {
            // The chosen mode is only shown on screen; no field keeps it for sendRemoteData.
            v.tvMode.setText(e.txtMode);
        }

    };

    protected ICallBack<DialogBirthdayEvent> onDialogBirthday = new ICallBack<DialogBirthdayEvent>() {// 生日
        public void CallBackFunction(DialogBirthdayEvent e) {
            dealBirthday(e, v.tvBirthday);
        }
    };

    protected ICallBack onHeaderBackClick = new ICallBack() {
        public void CallBackFunction(Object e) {
            finish();
        }
    };

    protected View.OnClickListener onBtnNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendRemoteData();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the layout must exist before initUI looks up views, and
        // setInitTypeData needs dpid from getData.
        mySetContentView();
        getData();
        initUI();
    }

    protected void mySetContentView() {
        setContentView(R.layout.activity_master_order);
    }

    protected void getData() {
        Intent data = getIntent();

        // getStringExtra returns null when an extra is missing; a null dpid makes Integer.valueOf
        // throw in setInitTypeData.
        muid = data.getStringExtra("muid");
        dpid = data.getStringExtra("dpid");
    }

    protected void initUI() {
        initHeader();

        // The listeners set below, and all callbacks that touch v, depend on this holder.
        v = (Views) GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
        v.llSelectMode.setOnClickListener(onSelectModeClick);
        v.llChooseBirthday.setOnClickListener(onChooseBirthdayClick);
        v.llChooseBirthAddress.setOnClickListener(onChooseBirthAddressClick);
        v.llChooseNowAddress.setOnClickListener(onChooseNowAddressClick);
        v.llChooseIndustry.setOnClickListener(onChooseIndustryClick);
        // All three picture views share one listener and are told apart only by their view tags.
        v.ivPic.setOnClickListener(onPicClick);
        v.ivPic2.setOnClickListener(onPicClick);
        v.ivPic3.setOnClickListener(onPicClick);
        v.btnNext.setOnClickListener(onBtnNextClick);

        setInitTypeData();
    }

    protected void setInitTypeData() {
        // dpid must be a decimal integer string, for example "3"; the label comes from
        // Util.GetStringByDPID.
        v.tvType.setText(Util.GetStringByDPID(Integer.valueOf(dpid)));
    }

    protected void initHeader() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.DEAL_ORDER_MODE);
        header.AddEventListener("header_btn_back_click", onHeaderBackClick);
    }

    /**
     * These getters let a subclass swap in its own callbacks without changing the click listeners.
     */
    protected ICallBack<DialogIndustryEvent> getOnDialogIndustry() {
        return onDialogIndustry;
    }

    protected ICallBack<DialogProvinceEvent> getOnDialogProvinceBirthAddress() {
        return onDialogProvinceBirthAddress;
    }

    protected ICallBack<DialogProvinceEvent> getGetOnDialogProvinceNowAddress() {
        return getOnDialogProvinceNowAddress;
    }

    protected ICallBack<DialogRadioGroupEvent> getOnDialogPredictMode() {
        return onDialogPredictMode;
    }

    protected ICallBack<DialogBirthdayEvent> getOnDialogBirthday() {
        return onDialogBirthday;
    }

    /**
     * Opens the gallery with crop extras asking for a square 750x750 JPEG written to the temp
     * avatar URI. return-data is false, so the result intent carries no bitmap and the file is
     * used instead (request 10006).
     */
    protected void dealDialogSelectPic() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

    protected void dealIndustryName(DialogIndustryEvent e, TextView tvIndustry) {
        industryName = e.industryName;
        tvIndustry.setText(industryName);
        // The txt_fill colour marks the row as filled in.
        tvIndustry.setTextColor(getResources().getColor(R.color.txt_fill));
    }

    protected void dealProvinceBirthAddress(DialogProvinceEvent e, TextView tvBirthAddress) {
        birthAddress = e.address;
        tvBirthAddress.setText("出生地：" + e.address);
        tvBirthAddress.setTextColor(getResources().getColor(R.color.txt_fill));
    }

    protected void dealProvinceNowAddress(DialogProvinceEvent e, TextView tvNowAddress) {
        nowAddress = e.address;
        tvNowAddress.setText("现住地：" + e.address);
        tvNowAddress.setTextColor(getResources().getColor(R.color.txt_fill));
    }

    /**
     * Adds one to the month and builds two strings. For example, year 1990, month 4, day 3, hour
     * 7, minute 5 shows "1990年5月3日7点5分" and sends "1990-5-3 07:05". Only the hour and minute get
     * zero-padded in the sent form.
     */
    protected void dealBirthday(DialogBirthdayEvent e, TextView tvBirthday) {
        String birthday = e.year + "年" + (e.month + 1) + "月" + e.day + "日"
                + e.hour + "点" + e.minute + "分";
        birthdaySend = e.year + "-" + (e.month + 1) + "-" + e.day + " "
                + (e.hour < 10 ? "0" + e.hour : e.hour)
                + ":" + (e.minute < 10 ? "0" + e.minute : e.minute);

        tvBirthday.setText(birthday);
        tvBirthday.setTextColor(getResources().getColor(R.color.txt_fill));
    }

    protected void sendRemoteData() {// 提交订单数据
        if (checkParam()) {
            // The callback runs only for "submit_order_complete" and passes the returned order to
            // PayOrderActivity; its result comes back as request 20000.
            APIManager apimgr = getAPIManager("submit_order_complete", new ICallBack<APIManagerEvent<APIResult<OrderResult>>>() {
                @Override
                public void CallBackFunction(APIManagerEvent<APIResult<OrderResult>> e) {
                    Intent intent = new Intent(MasterOrderActivity.this, PayOrderActivity.class);
                    intent.putExtra("orderResult", e.data.getData());
                    startActivityForResult(intent, 20000);
                }
            });

            // A checked gender box sends 1, and an unchecked one sends 2.
            int sex;
            if (v.cbGender.isChecked()) {
                sex = 1;
            } else {
                sex = 2;
            }

            // Only the slots whose picture was stored get a path; the rest stay empty strings. For
            // example, pictures in slots 1 and 2 give tmp1.jpg and tmp2.jpg in the cache dir and ""
            // for the third, whichever slot was tapped last.
            String imagePath[] = new String[]{"","",""};
            if(isHavePic)
                for (int i = 0; i < 3; i++)
                    if (isSlotPic[i])
                        imagePath[i] = getImageCacheDir() + "tmp" + (i + 1) + ".jpg";

            apimgr.SubmitOrder(muid, v.editName.getText().toString(), dpid, v.editMark.getText().toString(),
                    imagePath[0],imagePath[1],imagePath[2],sex, birthdaySend, birthAddress, nowAddress, industryName);
        }
    }

    /**
     * Checks the name first and then the birthday, so at most one toast appears. A name of spaces
     * passes, because TextUtils.isEmpty only tests for length 0.
     */
    protected boolean checkParam() {
        boolean isRight = false;

        if (TextUtils.isEmpty(v.editName.getText().toString()))
            showToast("请填写姓名");
        else if (TextUtils.isEmpty(birthdaySend))
            showToast("请选择生日");
        else
            isRight = true;

        return isRight;
    }

    /**
     * Returns the ImageView for the tapped slot and reveals the next one, or null if the result is
     * not RESULT_OK. Tag 1 hides tvPic and shows ivPic2, tag 2 shows ivPic3, and any other tag
     * maps to ivPic3.
     */
    protected ImageView dealSelectImage(int resultCode, ImageView ivPic, ImageView ivPic2, ImageView ivPic3, TextView tvPic) {
        ImageView imgShow = null;// 要展示图片的 ImageView
        if (resultCode == RESULT_OK) {
            if (selectPicTag == 1) {
                imgShow = ivPic;
                tvPic.setVisibility(View.GONE);
                ivPic2.setVisibility(View.VISIBLE);
            } else if (selectPicTag == 2) {
                imgShow = ivPic2;
                ivPic3.setVisibility(View.VISIBLE);
            } else
                imgShow = ivPic3;
        }
        return imgShow;
    }

    /**
     * For tag 2 this is the cache dir plus "tmp2.jpg", the same name sendRemoteData builds for the
     * second slot.
     */
    protected String getResImgPath() {
        return getImageCacheDir() + "tmp" + selectPicTag + ".jpg";
    }

    /**
     * Crops the raw camera file to a square 750x750 JPEG at the temp avatar URI, the same target
     * as a gallery pick, so both routes finish the same way (request 10008).
     */
    protected void dealTakePhoto() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getTmpRawImageUri(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpAvatarFileUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 10008);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the switch for every request code but the camera's, which stores no picture
        // yet, using selectPicTag from the last tap. It returns null when the result is not
        // RESULT_OK.
        ImageView imgShow = requestCode == 10005 ? null : dealSelectImage(resultCode, v.ivPic,v.ivPic2,v.ivPic3,v.tvPic);
        // Computed for every request code, but only the 10006 and 10008 cases use it.
        String resImgPath = getResImgPath();

        switch (requestCode) {
            case 10006:
                if (resultCode == RESULT_OK) {
                    isHavePic = true;
                    // Index is tag minus one, so tag 1 marks isSlotPic[0].
                    isSlotPic[selectPicTag - 1] = true;
                    Util.DealSelectPic(getTmpAvatarFileUri(), getContentResolver(), resImgPath, imgShow);
                }
                break;
            case 10005:
                if (resultCode == RESULT_OK)
                    dealTakePhoto();
                break;
            case 10008:
                if (resultCode == RESULT_OK) {
                    isHavePic = true;
                    isSlotPic[selectPicTag - 1] = true;
                    // Same handling as a gallery pick; the cropped camera image now sits at the
                    // temp avatar URI.
                    Util.DealSelectPic(getTmpAvatarFileUri(), getContentResolver(), resImgPath, imgShow);
                }
                break;
            case 20000:
                if (resultCode == RESULT_OK) {
                    // Passes a completed payment back to whichever screen started this one.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Its fields are filled in initUI by GetViewUtils.CreateViewByHolder, using R.id.
     */
    public class Views {
        public TextView tvType, tvMode, tvBirthday, tvBirthAddress, tvIndustry,tvNowAddress,tvPic;
        public EditText editName, editMark;
        public LinearLayout llSelectMode, llChooseBirthday, llChooseBirthAddress, llChooseIndustry,llChooseNowAddress;
        public CheckBox cbGender;
        public Button btnNext;
        public ImageView ivPic,ivPic2,ivPic3;
    }
}
