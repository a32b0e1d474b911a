/*
 * Composes a post with a title, body text and up to three square pictures, then sends it through
 * the API manager. Tapping a picture slot stores its tag in selectPicTag and opens a photo dialog.
 * The camera path runs capture (10005) and then crop (10008); the gallery path picks and crops in
 * one step (10006). onActivityResult hands each cropped image, that slot's cache file path
 * tmpN.jpg and its view to a helper, and reveals the next slot. The send button checks content,
 * title and login, builds cache paths from the count of filled slots, and closes the screen with
 * RESULT_OK when the server returns 1.
 */
package com.online.xingzhi.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;

/**
 * 发布畅聊
 */
public class MasterSay extends BaseActivity implements View.OnClickListener {

    private EditText mReleaseOrderEd;
    private ImageView mUserHeaderImg;
    private View mBtnNext;

    private EditText mTitle;
    private ImageView ivPic;
    private ImageView ivPic2,ivPic3;
    /**
     * Set on the first crop result of either kind and never cleared; without it the send step
     * sends three empty image paths.
     */
    private boolean isHavePic;
    /**
     * Keys are slot tags with empty values, and only the size is read, so picking the same slot
     * twice still counts as one picture.
     */
    private Map<Integer,String> map = new HashMap<Integer,String>();
    private DialogChoosePhoto dcp;
    /**
     * Tag of the slot tapped last (1, 2 or 3). It picks both the cache file name and the view that
     * shows the result, so it must survive the trip to the camera or gallery.
     */
    public Integer selectPicTag;
    /**
     * Header back button closes the screen without sending.
     */
    private ICallBack backClick = new ICallBack() {

        @Override
        public void CallBackFunction(Object arg) {
            finish();
        }
    };

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.master_say);
        initHeader();
        initView();
        // The slot tapped last, kept while the camera or gallery was open and this screen was
        // recreated.
        if (savedInstanceState != null) {
            selectPicTag = (Integer) savedInstanceState.getSerializable("selectPicTag");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectPicTag", selectPicTag);
    }

    private void initView () {
        mTitle = (EditText)findViewById(R.id.master_say_title);
        mReleaseOrderEd = (EditText)findViewById(R.id.release_order_input);
        mBtnNext = findViewById(R.id.btnNext);
        mUserHeaderImg = (ImageView)findViewById(R.id.user_header_img);
        ivPic = (ImageView)findViewById(R.id.ivPic);
        ivPic2 = (ImageView)findViewById(R.id.ivPic2);
        ivPic3 = (ImageView)findViewById(R.id.ivPic3);

        ivPic.setOnClickListener(onPicClick);
        ivPic2.setOnClickListener(onPicClick);
        ivPic3.setOnClickListener(onPicClick);
        mBtnNext.setOnClickListener(this);

        Util.SetRoundCornerBitmap(UserHelper.getUserInfo().getPhotoURL(), mUserHeaderImg);
    }
    private void initHeader () {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.RELEASE_SHAIDAN);
        header.AddEventListener("header_btn_back_click", backClick);
        header.setTitle("发布畅聊");
    }



    protected View.OnClickListener onPicClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag must parse as an integer; for example a tag of "2" selects the second
            // slot.
            selectPicTag = Integer.valueOf(v.getTag().toString());
            // The dialog is reused, so its old listeners are removed first; otherwise every tap
            // would add another pair and a choice would fire more than once.
            dcp = dcp == null ? new DialogChoosePhoto(MasterSay.this) : dcp;
            dcp.RemoveAllEventListener();
            dcp.AddEventListener("take_photo", onDialogTakePhoto);
            dcp.AddEventListener("select_pic", onDialogSelectPic);
            dcp.ShowDialog();
        }
    };

    protected  ICallBack onDialogTakePhoto = new ICallBack<Event>() {
        @Override
        public void CallBackFunction(Event ev) {
            ((DialogChoosePhoto) ev.GetTarget()).DismissDialog();

            // The camera writes its full image to the temporary raw URI, which dealTakePhoto then
            // passes to the crop step.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
            startActivityForResult(intent, 10005);
        }
    };

    protected  ICallBack onDialogSelectPic = new ICallBack<Event>() {
        @Override
        public void CallBackFunction(Event ev) {
            ((DialogChoosePhoto) ev.GetTarget()).DismissDialog();
            dealDialogSelectPic();
        }
    };

    /**
     * Gallery pick with crop extras asking for a 1:1, 750 by 750 JPEG written to the temporary
     * avatar URI rather than returned in the intent; the answer comes back as request 10006.
     */
    protected void dealDialogSelectPic () {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra("output", getTmpAvatarFileUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 10006);
    }

    /**
     * For example, selectPicTag 2 gives the cache directory followed by tmp2.jpg, the same name
     * the send step rebuilds.
     */
    protected String getResImgPath () {
        return getImageCacheDir() + "tmp"+selectPicTag+".jpg";
    }

    /**
     * Returns the view for the current slot only on RESULT_OK, else null, and makes the following
     * slot visible: tag 1 shows ivPic and reveals ivPic2, tag 2 shows ivPic2 and reveals ivPic3,
     * and any other tag shows ivPic3.
     */
    protected ImageView dealSelectImage (int resultCode,ImageView ivPic,ImageView ivPic2,ImageView ivPic3) {

        ImageView imgShow = null;
        if (resultCode == Activity.RESULT_OK) {
            if(selectPicTag==1){
                imgShow = ivPic;
                ivPic2.setVisibility(View.VISIBLE);
            }else if(selectPicTag==2){
                imgShow = ivPic2;
                ivPic3.setVisibility(View.VISIBLE);
            }else {
                imgShow = ivPic3;
            }
        }
        return imgShow;
    }
    /**
     * Crops the raw camera image into the same temporary avatar URI the gallery path uses, so both
     * paths end at one file; the answer comes back as request 10008.
     */
    protected void dealTakePhoto () {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getTmpRawImageUri(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra("output", getTmpAvatarFileUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 10008);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for every request code but the camera step before cropping, which stores no picture
        // yet, so the next slot is revealed only once this one holds a picture.
        ImageView imgShow = requestCode == 10005 ? null : dealSelectImage(resultCode,ivPic,ivPic2,ivPic3);
        // Built before the switch from selectPicTag, which must already be restored if the screen
        // was recreated.
        String resImgPath = getResImgPath();
        switch (requestCode) {
            case 10005:
                if (resultCode == Activity.RESULT_OK) {
                    dealTakePhoto();
                }
                break;

            case 10008:
                if (resultCode == Activity.RESULT_OK) {
                    // The empty value is never read; the key marks this slot as filled.
                    map.put(selectPicTag,"");
                    isHavePic = true;
                    // Passes the cropped file, this slot's cache path and the target view to the
                    // helper.
                    Util.DealSelectPic(getTmpAvatarFileUri(), getContentResolver(), resImgPath, imgShow);
                }
                break;
            case 10006:
                if (resultCode == Activity.RESULT_OK) {
                    map.put(selectPicTag,"");
                    isHavePic = true;
                    Util.DealSelectPic(getTmpAvatarFileUri(), getContentResolver(), resImgPath, imgShow);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Content is checked first, then title; each failure shows a message and sends
                // nothing.
                if (TextUtils.isEmpty(mReleaseOrderEd.getText())) {
                    showToast("发布咨询师说时内容不可为空");
                    return;
                }

                if (TextUtils.isEmpty(mTitle.getText())) {
                    showToast("发布咨询师说时标题不可为空");
                    return;
                }
                // Slots without a picture are sent as empty strings; with two pictures the array
                // is tmp1.jpg, tmp2.jpg and an empty string.
                String[] imagePath = {"","",""};
                if(isHavePic){
                    for(int i=0;i<map.size();i++){
                        imagePath[i] = getImageCacheDir() + "tmp"+(i+1)+".jpg";
                    }
                }
                // Login is checked only after the paths are built; when logged out nothing is
                // sent.
                if (!UserHelper.isLogin()) {
                    showToast("请先登录在发布咨询师说");
                    return;
                }
                // A result of 1 means the post was accepted for review, so the caller gets
                // RESULT_OK and the screen closes; any other result shows the server's message and
                // keeps the input.
                APIManager api = getAPIManager("send_master_say_list_complete", new ICallBack<APIManagerEvent<APIResult>>() {

                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult> arg) {
                        if (arg.data.getResult() == 1) {
                            setResult(Activity.RESULT_OK);
                            showToast("帖子已提交，待审核。");
                            finish();
                        } else {
                            showToast(arg.data.getMsg());
                        }
                    }
                });
                api.sendMasterSay(UserHelper.getUserInfo().getUID(), mTitle.getText().toString(),
                        mReleaseOrderEd.getText().toString(), UserHelper.getToken(),imagePath[0],imagePath[1],imagePath[2]);
                break;

            default:
                break;
        }        
    }
}
