/*
 * Shows a bottom-anchored, full-width share sheet whose buttons each report a choice through
 * events and then close the dialog. Every share button and the cancel button first dispatch their
 * own event type and then a generic CLICK event, so a CLICK listener hears about every closing
 * choice except copy. The copy button instead dismisses the dialog and copies a fixed string
 * through Util.copy, without dispatching anything. Views and click bindings are rebuilt on each
 * ShowDialog, while gravity and animation are set once in the constructor.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;
import com.online.xingzhi.util.Util;

import org.firefox.event.Event;

public class DialogShare extends BaseDialogManager{
    /**
     * Sent after every share or cancel event, as a catch-all for the dialog closing through those
     * buttons.
     */
    public static final String CLICK="click";
    public static final String CANCEL="cancel";
    /**
     * Event types, one per share button; listeners pick the target by matching these strings.
     */
    public static final String QQ_SHARE="qq_share";
    public static final String QZone_SHARE="qqZone_share";
    public static final String WX_SHARE="wx_share";
    public static final String WX_FRIEND_SHARE="wx_friend_share";
    public static final String SINA_SHARE="sina_share";
    protected ImageButton ibQQ;
    protected ImageButton ibQQZone;
    protected ImageButton ibWX;
    protected ImageButton ibWXFriend;
    protected Button btnCancel;
    private ImageButton ibSina;
    private ImageButton ibCopy;

    public DialogShare(Context c) {
        super(c);
        
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }
    
    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
    }
    
    /**
     * 初始化UI
     */
    protected void initUI() {
        // Setting the content on each show replaces the previous views, so the lookups below must
        // run after this call.
        window.setContentView(R.layout.dialog_select_share);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = windowManager.getDefaultDisplay().getWidth(); //设置宽度
        window.setAttributes(lp);
        
        ibCopy = (ImageButton)window.findViewById(R.id.ibCopy);
        btnCancel=(Button) window.findViewById(R.id.btnCancel);
        ibSina = (ImageButton)window.findViewById(R.id.ibSina);
        ibQQ=(ImageButton) window.findViewById(R.id.ibQQ);
        ibQQZone=(ImageButton) window.findViewById(R.id.ibQQZone);
        ibWX=(ImageButton) window.findViewById(R.id.ibWX);
        ibWXFriend=(ImageButton) window.findViewById(R.id.ibWXFriend);
        btnCancel.setOnClickListener(onBtnCancelClick);
        ibSina.setOnClickListener(onIbSianClick);
        ibQQ.setOnClickListener(onIbQQClick);
        ibQQZone.setOnClickListener(onIbQZoneClick);
        ibWX.setOnClickListener(onIbWXClick);
        ibWXFriend.setOnClickListener(onIbWXFriendClick);
        ibCopy.setOnClickListener(onCopyClick);
        
    }
    
    private static final int RANDOM_QUJIAN = 200;
    private static final int CUSTOM_TIME = 500;
    /**
     * 淡入动画
     * @param view
     * @param startTime
     */
    public void alphaAnimation(View view, int startTime){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
        alphaAnimation.setStartOffset(startTime);
        alphaAnimation.setDuration(600L);
        view.startAnimation(alphaAnimation);
    }
    
    protected View.OnClickListener onIbQQClick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The specific event goes out before CLICK, and the dialog is dismissed only after
            // both have been dispatched.
            DispatchEvent(new Event(QQ_SHARE));
            DispatchEvent(new Event(CLICK));
            DismissDialog();
        }
    };
    
    protected View.OnClickListener onIbQZoneClick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            DispatchEvent(new Event(QZone_SHARE));
            DispatchEvent(new Event(CLICK));
            DismissDialog();
        }
    };
    
    protected View.OnClickListener onIbWXClick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            DispatchEvent(new Event(WX_SHARE));
            DispatchEvent(new Event(CLICK));
            DismissDialog();
        }
    };
    
    protected View.OnClickListener onIbWXFriendClick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            DispatchEvent(new Event(WX_FRIEND_SHARE));
            DispatchEvent(new Event(CLICK));
            DismissDialog();
        }
    };
    
    protected View.OnClickListener onBtnCancelClick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Cancel follows the same order as the share buttons: CANCEL, then CLICK, then
            // dismiss.
            DispatchEvent(new Event(CANCEL));
            DispatchEvent(new Event(CLICK));
            DismissDialog();
        }
    };

    private View.OnClickListener onIbSianClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DispatchEvent(new Event(SINA_SHARE));
            DispatchEvent(new Event(CLICK));
            DismissDialog();
        }
    };
    private View.OnClickListener onCopyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the other buttons, copy dismisses the dialog first and dispatches no event.
            DismissDialog();
            Util.copy("XSH",context);
        }
    };
    
}
