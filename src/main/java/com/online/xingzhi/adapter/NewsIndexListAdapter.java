/*
 * Binds news rows from listData, showing each item's image through the shared ImageLoader with the
 * application's default options, plus its title, review, like and read counts and creation time.
 * Row views are created once, and the holder is read back from the row's tag on reuse.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.NewsListItem;
import com.online.xingzhi.util.Util;

import org.firefox.utils.GetViewUtils;

public class NewsIndexListAdapter extends BaseListAdapter<NewsListItem> {

    private DisplayImageOptions displayImageOptions = null;

    public NewsIndexListAdapter(Context ctx) {
        super(ctx);
        // Read once and shared by every row this adapter binds.
        displayImageOptions = ProvidenceApplication.getInstance()
                .getDefaultImageLoaderOptions();
    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvUP;
        public TextView tvView;
        public ImageView ivImg;
        public TextView tvComment;
        private TextView tvCreateTime;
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
            convertView = layoutInflater.inflate( R.layout.item_list_news,
                    null );
            holder = (ViewHolder) GetViewUtils.CreateViewByHolder( convertView,
                    ViewHolder.class, R.id.class );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsListItem item = listData.get( position );
        // A display request is issued on every bind, so a recycled ImageView is pointed at the new
        // item's image.
        ImageLoader.getInstance().displayImage(
                Util.GetImageUrl( item.getImageURL() ), holder.ivImg,
                displayImageOptions );
        holder.tvTitle.setText( item.getTitle() );
        // Appending an empty string hands setText a string. If a count getter returns an int,
        // passing it directly would pick the overload that treats the number as a string resource
        // id.
        holder.tvComment.setText( item.getReviewNum() + "" );
        holder.tvUP.setText( item.getLikeNum() + "" );
        holder.tvView.setText( item.getReadCount() + "" );
        holder.tvCreateTime.setText( item.getCreateTime());

        return convertView;
    }

}
