/*
 * Binds order rows from listData and forwards taps and long presses to an optional
 * OnItemClickListener. A status of 2016 takes a separate path: it hides the amount and state
 * views, shows the creation time and loads getImageURL. Every other status shows the amount, a
 * state label with color and icon from Util, a start-to-end time range, and loads getPhotoURL.
 * Images go through the shared ImageLoader with round options built once in the constructor.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.util.Util;

import org.firefox.utils.GetViewUtils;

public class MyOrderListAdapter extends BaseListAdapter<OrderListItem> {

    private DisplayImageOptions displayImageOptions = null;

    public MyOrderListAdapter(Context ctx) {
        super(ctx);
        // Round loader options are fetched once here and reused by every row; 90 is passed through
        // to the application's factory.
        displayImageOptions = ProvidenceApplication.getInstance()
                .getRoundImageLoaderOptions( 90 );
    }

    public class ViewHolder {
        public TextView tvName;
        public TextView tvOrderTime;
        public TextView tvMoney;
        public TextView tvOrderState;
        public ImageView ivType;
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
    public View getView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;

        if ( convertView == null ) {
            convertView = layoutInflater.inflate( R.layout.item_list_my_order,
                    null );
            holder = (ViewHolder) GetViewUtils.CreateViewByHolder( convertView,
                    ViewHolder.class, R.id.class );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final OrderListItem item = listData.get(position);
        holder.tvName.setText(String.valueOf(item.getDOName()));

        // The else branch makes both views visible again, because a recycled row may come from a
        // 2016 row that hid them.
        if(item.getStatus() == 2016) {
        	holder.tvMoney.setVisibility(View.GONE);
            holder.tvOrderState.setVisibility(View.GONE);

        } else {

            holder.tvMoney.setVisibility(View.VISIBLE);
            holder.tvMoney.setText("￥"+ String.valueOf(item.getAmount()));


            holder.tvOrderState.setVisibility(View.VISIBLE);
            holder.tvOrderState.setText(Util.GetOrderState(item.getStatus()));
            holder.tvOrderState.setTextColor(Util.GetOrderColor(item.getStatus()));
            holder.tvOrderState.setCompoundDrawables(Util.GetOrderStateIcon(item.getStatus()), null, null, null);
            
        }

        // Only the else branch below trims this builder; the 2016 path ignores it.
        StringBuilder statTime = new StringBuilder(item.getStartTime());

        if(item.getStatus() == 2016){
            holder.tvOrderTime.setText(item.getCreateTime());
            ImageLoader.getInstance().displayImage(
                    Util.GetImageUrl(item.getImageURL()), holder.ivType,
                    displayImageOptions);

        }else {

            // Drops the last three characters of the start time and of the end time's part after
            // its first space; for example, 18:30:00 becomes 18:30. Each string must be at least
            // three characters long and the end time must contain a space, or delete and the array
            // index throw.
            statTime.delete(statTime.length() - 3 , statTime.length());
            StringBuilder endTime = new StringBuilder(item.getEndTime().split(" ")[1]);
            endTime.delete(endTime.length() - 3 , endTime.length());

            holder.tvOrderTime.setText(statTime + "  -  " + endTime);
            ImageLoader.getInstance().displayImage(
                    Util.GetImageUrl(item.getPhotoURL()), holder.ivType,
                    displayImageOptions);
               
        }

         Log.e("PhotoUrl", String.valueOf(item.getPhotoURL()));
        // Both listeners are set on every bind, so a recycled row reports its current item and
        // position. The long-click result comes from the listener and tells Android whether the
        // press was consumed; with no listener, false lets normal handling continue.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {

                    if (itemClickListener != null) {
                        return itemClickListener.OnClick(item);
                    }
                    
                    return false;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickListener(position);
                    }
                }
            });

        return convertView;
    }

    private boolean fromPersonCenter;

    public void fromPersonCenter(){
        this.fromPersonCenter = true;
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    /**
     * OnClick receives long presses with the item and returns whether it consumed them;
     * onClickListener receives plain taps with the row position.
     */
    public interface OnItemClickListener {
        public boolean OnClick(OrderListItem orderListItem);
        public void onClickListener(int position);

    }

}
