/*
 * Bottom-anchored, full-width dialog offering three buttons: take a photo, pick an existing
 * picture, or cancel. The first two only dispatch a plain Event typed TAKE_PHOTO or SELECT_PIC and
 * do not dismiss the dialog themselves. Cancel just dismisses.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

import org.firefox.event.Event;

public class DialogChoosePhoto extends BaseDialogManager {
    public DialogChoosePhoto(Context c) {
        super(c);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    @Override
    public void ShowDialog(){
        super.ShowDialog();
        initUI();
    }

    protected Button btnTakePhoto;
    protected Button btnSelectPic;
    protected Button btnCancel;

    /**
     * Runs on every ShowDialog, inflating the layout again and rebinding the three buttons to the
     * listener fields.
     */
    protected void initUI(){
    window.setContentView(R.layout.dialog_select_photo);
    WindowManager.LayoutParams lp = window.getAttributes();

        // Width is set to the full screen width in pixels from the default display.
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
    lp.width = screenWidth;
    window.setAttributes(lp);

    btnTakePhoto = (Button)window.findViewById(R.id.btnTakePhoto);
    btnSelectPic = (Button)window.findViewById(R.id.btnSelectPic);
    btnCancel = (Button)window.findViewById(R.id.btnCancel);

    btnCancel.setOnClickListener(onBtnCancelClick);
    btnSelectPic.setOnClickListener(onBtnSelectPicClick);
    btnTakePhoto.setOnClickListener(onBtnTakePhotoClick);
}

    /**
     * Event types dispatched by the two action buttons; handlers compare against these strings.
     */
    public static final String TAKE_PHOTO = "take_photo";
    public static final String SELECT_PIC = "select_pic";

    protected View.OnClickListener onBtnTakePhotoClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DispatchEvent(new Event(TAKE_PHOTO));
        }
    };

    protected View.OnClickListener onBtnSelectPicClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DispatchEvent(new Event(SELECT_PIC));
        }
    };

    /**
     * Only this button closes the dialog from inside the class.
     */
    protected View.OnClickListener onBtnCancelClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DismissDialog();
        }
    };
}
