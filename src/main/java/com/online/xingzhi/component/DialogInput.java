/*
 * Shows a dialog with a title and one text field, and reports the typed text as a DialogInputEvent
 * of type DIALOG_INPUT_FINISH when the finish area is tapped. Each ShowDialog(title) inflates a
 * new view and rebinds tvTitle, editInput and llFinish, and only then lets the base class show the
 * dialog. setInputType works on whichever field is current, so it belongs after ShowDialog(title).
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

public class DialogInput extends BaseDialogManager{
    /**
     * These are the values setInputType accepts. Any other string leaves the field's input type as
     * the layout set it.
     */
    public static final String NUMBER="NUMBER";
    public static final String EMAIL="EMAIL";
    protected TextView tvTitle;
    protected EditText editInput;
    protected LinearLayout llFinish;
    
    public DialogInput(Context c){
        super(c);
        // The keyboard is requested on show. By then editInput exists, because ShowDialog builds
        // the view before showing.
        dlg.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
    
    public void ShowDialog(String title){
        initUI(title);
        super.ShowDialog();
    }
    
    /**
     * setFilters replaces the whole filter array, so the length cap is the only filter left. For
     * example, maxLength 11 stops input at eleven characters.
     */
    public void setInputType(String inputType,int maxLength){
        if(NUMBER.equals(inputType))
            editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if(EMAIL.equals(inputType)){
            editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        
        editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
    
    /**
     * 初始化视图
     */
    protected void initUI(String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        dlg.setView(view, 0, 0, 0, 0);
        
        tvTitle=(TextView) view.findViewById(R.id.tvTitle);
        editInput=(EditText) view.findViewById(R.id.editInput);
        llFinish=(LinearLayout) view.findViewById(R.id.llFinish);
        
        tvTitle.setText(title);
        
        llFinish.setOnClickListener(onFinishClick);
    }
    
    protected View.OnClickListener onFinishClick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the text is read, but the field keeps its text, so
            // content still gets what was typed.
            DismissDialog();
            DialogInputEvent evt=new DialogInputEvent(DialogInputEvent.DIALOG_INPUT_FINISH);
            evt.content=editInput.getText().toString();
            DispatchEvent(evt);
        }
    };
}
