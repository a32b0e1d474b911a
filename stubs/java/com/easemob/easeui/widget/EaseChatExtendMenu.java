// Stand-in for EaseUI (Easemob's chat UI kit): the extend menu under the chat input, one button per item.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class EaseChatExtendMenu extends LinearLayout {

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each item becomes a plain button in one horizontal row, not a cell of EaseUI's icon grid.
     */
    public void registerMenuItem(String name, int drawableRes, final int itemId, final EaseChatExtendMenuItemClickListener listener) {
        Button item = new Button(getContext());
        item.setText(name);
        if (drawableRes != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(itemId, v);
            }
        });
        addView(item);
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
