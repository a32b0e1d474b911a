// Stand-in for EaseUI (Easemob's chat UI kit): the chat input bar (text field, "+" for the extend menu, send button).
package com.easemob.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {
    private final EditText editText;
    private final Button buttonSend;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    /**
     * Only a text field and two buttons are built here; EaseUI's input menu also has voice and
     * emoji input and must be given init() before use.
     */
    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        editText = new EditText(context);
        Button buttonMore = new Button(context);
        buttonMore.setText("+");
        buttonSend = new Button(context);
        buttonSend.setText("发送");
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(buttonMore);
        bar.addView(buttonSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        buttonMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        // 空内容不发送；发送后清空输入框
        buttonSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** 扩展菜单打开时先收起它并返回 false，否则返回 true */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public void setInputHint(int resId) {
        editText.setHint(resId);
    }

    public void setInputHint(String hint) {
        editText.setHint(hint);
    }

    /** 输入框和发送按钮一起启用或禁用，扩展菜单不受影响 */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        buttonSend.setEnabled(enabled);
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }
}
