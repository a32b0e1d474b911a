/*
 * Binds the cells of the home feature grid. Each cell shows the item's image, loaded
 * asynchronously from the full address built by Util.GetImageUrl, with DPName as its title. Cell
 * views are inflated once and then reused through the holder kept in the view's tag.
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
import com.online.xingzhi.model.IndexBean;
import com.online.xingzhi.util.Util;

import org.firefox.utils.GetViewUtils;

/**
 * 首页功能入口宫格：图标与名称
 */
public class IndexGridViewAdapter extends BaseListAdapter<IndexBean.Pro_one> {

	/**
	 * One options object from the application, taken when the adapter is created and used for
	 * every cell.
	 */
	private DisplayImageOptions options = ProvidenceApplication.getInstance().getDefaultImageLoaderOptions();

	public IndexGridViewAdapter(Context context) {
		super(context);
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tvTitle;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.index_gridview_item, null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IndexBean.Pro_one item = listData.get(position);
		ImageLoader.getInstance().displayImage(Util.GetImageUrl(item.getImageURL()), holder.img, options);
		holder.tvTitle.setText(item.getDPName());
		return convertView;
	}
}
