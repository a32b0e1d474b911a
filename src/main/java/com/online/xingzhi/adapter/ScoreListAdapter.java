/*
 * Binds credit history rows from listData, showing a signed amount, the time and a description,
 * with views created once and reused through the holder kept in the row's tag.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.ScoreListItem;

import org.firefox.utils.GetViewUtils;

public class ScoreListAdapter extends BaseListAdapter<ScoreListItem> {

    public ScoreListAdapter(Context context) {
        super(context);
    }

    public class ViewHolder {
        public TextView tvAmount;
        public TextView tvTime;
        public TextView tvDes;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;

        if ( convertView == null ) {
            convertView = layoutInflater.inflate( R.layout.item_list_score,
                    null );
            holder = (ViewHolder) GetViewUtils.CreateViewByHolder( convertView,
                    ViewHolder.class, R.id.class );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScoreListItem item = listData.get( position );
        
        // A ctype of 1 gets a plus sign and every other value a minus sign, so a credit of 5 shows
        // as "  +5分" or "  -5分"; the two leading spaces are part of the text.
        if(item.getCtype() == 1) {
            holder.tvAmount.setText("  +" + item.getCredit() + "分");
        }else {
            holder.tvAmount.setText("  -" + item.getCredit() + "分");
        }
        holder.tvTime.setText(item.getCreateTime());
        holder.tvDes.setText(item.getDescription());

        return convertView;
    }

}
