/*
 * Shows each list element as an image cell in a three-column grid. The element's string form is
 * turned into a URL through Util.GetImageUrl and loaded with Universal Image Loader using the
 * app's default options. Cells are aligned left, centre or right by column.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.util.Util;

public class IndexShaiDanAdapter extends BaseListAdapter {

	private DisplayImageOptions options = ProvidenceApplication.getInstance().getDefaultImageLoaderOptions();
	private boolean isOld;
	
	public IndexShaiDanAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.index_shaidan_gridview_item, null);
			holder.iv = (ImageView) view.findViewById(R.id.index_shaidan_gridview_item_pic);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// String concatenation turns any element into text, so a null element becomes the string
		// "null".
		String pic = listData == null ? "" : listData.get(position)+"";
		ImageLoader.getInstance().displayImage(Util.GetImageUrl(pic), holder.iv, options);
		
		// The cast needs the row's root view to be a LinearLayout.
		LinearLayout ll = (LinearLayout) view;
		// position % 3 gives the column: position 4 yields 1 and is centred, and position 5 yields
		// 2 and is aligned right.
		if(position%3==0){
			ll.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}else if(position%3==1){
			ll.setGravity(Gravity.CENTER);
		}else{
			ll.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		}
		return view;
	}
	
	private static class ViewHolder{
		ImageView iv;
	}

	public boolean isOld() {
		return isOld;
	}

	public void setIsOld(boolean isOld) {
		this.isOld = isOld;
	}
}
