/*
 * Binds the rows of a master's article list. setData replaces the rows through the base
 * setListData. getView inflates master_news once per row view and reuses it through the holder in
 * its tag, loads the article image from its full address, and fills in the title, time and read
 * count.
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
import com.online.xingzhi.model.MasterDetailData;
import com.online.xingzhi.util.Util;

import java.util.List;

import org.firefox.utils.GetViewUtils;

/**
 * 大师详情页的文章列表：图片、标题、时间、阅读数
 */
public class NewsAdapter extends BaseListAdapter<MasterDetailData.News> {

	/**
	 * Default image options from the application, read once when the adapter is built.
	 */
	private DisplayImageOptions options = ProvidenceApplication.getInstance().getDefaultImageLoaderOptions();

	public NewsAdapter(Context context) {
		super(context);
	}

	public void setData(List<MasterDetailData.News> data) {
		setListData(data);
	}

	public class ViewHolder {
		public ImageView ivImg;
		public TextView tvTitle;
		public TextView tvCreateTime;
		public TextView tvView;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.master_news, null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MasterDetailData.News item = listData.get(position);
		ImageLoader.getInstance().displayImage(Util.GetImageUrl(item.getImageURL()), holder.ivImg, options);
		holder.tvTitle.setText(item.getTitle());
		holder.tvCreateTime.setText(item.getCreateTime());
		// Appending "" turns the count into a String; passing the int itself would make setText
		// treat it as a string resource id.
		holder.tvView.setText(item.getReadCount() + "");
		return convertView;
	}
}
