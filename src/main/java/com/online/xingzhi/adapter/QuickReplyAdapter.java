/*
 * Shows each list element's string form as a row and passes the tapped row's text to an optional
 * OnClickListener.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;

/**
 * 快捷回复Adapter
 * 
 */
public class QuickReplyAdapter extends BaseListAdapter {

    public QuickReplyAdapter(Context ctx) {
        super(ctx);

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.quick_reply_listview_item,
                    null);
        }

        TextView tvQuickText = (TextView) view.findViewById(R.id.quickText);

        // Any element type works here; a null element becomes the text null.
        final String content = String.valueOf(listData.get(i));
        tvQuickText.setText(content);

        // Replaced on every bind so the captured content matches the row's current element. The
        // same string that is displayed is the one handed to the listener.
        tvQuickText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(content);
                }
            }
        });

        return view;

    }

    private OnClickListener clickListener;

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        public void onClick(String content);
    }
}
