/*
 * Supplies the banner carousel pages: each page is an ImageView created on demand, showing the
 * image at its index and, when tapped, opening the click URL at the same index in WebViewActivity.
 * Pages are also tracked in a map keyed by image URL, added on instantiate and removed on destroy.
 * A null image list gives zero pages. The click-URL list is indexed by page position, so it must
 * be at least as long as the image list.
 */
package com.online.xingzhi.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.xingzhi.activity.user.WebViewActivity;
import com.online.xingzhi.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.firefox.utils.AsyncImageLoader;

public class BBSListBannerPagerAdapter extends PagerAdapter {
	protected List<String> listData;
	protected List<String> listClickUrl;
	protected Map<String, ImageView> mapImageView;
	
	public BBSListBannerPagerAdapter(List<String> listData,List<String> listClickUrl) {
		this.listData = listData;
		this.listClickUrl = listClickUrl;
		mapImageView = new HashMap<String, ImageView>();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is read when the page is tapped; a null or empty entry makes the tap do
				// nothing.
				if(!TextUtils.isEmpty(listClickUrl.get(position))){					
					Intent intent = new Intent(container.getContext(), WebViewActivity.class);
					intent.putExtra("url", listClickUrl.get(position));
					container.getContext().startActivity(intent);
				}
			}
		});
		// The page fills the pager, and CENTER_CROP crops the image to that area without
		// distortion.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = listData.get(position);
		imageView.setImageBitmap(AsyncImageLoader.getImage(Util.GetImageUrl(url), imageView));
		container.addView(imageView);
		// Views are keyed by image URL. Two pages with the same URL share one entry, and the later
		// put replaces the earlier one; destroyItem removes the page it is given instead.
		mapImageView.put(url, imageView);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		String url = listData.get(position);
		ImageView imageView = (ImageView) object;
		mapImageView.remove(url);
		// The page must leave the container here, or destroyed pages would pile up inside the
		// pager.
		container.removeView(imageView);
	}
	
	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}
}
