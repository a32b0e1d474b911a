/*
 * Lists ProfileSelectBean names as single text rows and passes the tapped row's bean to an
 * optional OnClickListener.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.ProfileSelectBean;

public class ProfileSelectAdapter extends BaseListAdapter {

    public ProfileSelectAdapter(Context ctx) {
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
            view = layoutInflater.inflate(R.layout.quick_reply_listview_item, null);
        }

        // No holder is kept, so the text view is looked up on every bind.
        TextView tvQuickText = (TextView) view.findViewById(R.id.quickText);

        // The raw list is cast per item, so listData must hold only ProfileSelectBean objects;
        // String.valueOf shows a null name as the text null.
        final ProfileSelectBean bean = (ProfileSelectBean) listData.get(i);
        final String content = String.valueOf(bean.getName());
        tvQuickText.setText(content);

        // Replaced on every bind so a recycled row reports its current bean. Only the text view
        // takes the tap, not the whole row.
        tvQuickText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(bean);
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
        void onClick(ProfileSelectBean bean);
    }
}
