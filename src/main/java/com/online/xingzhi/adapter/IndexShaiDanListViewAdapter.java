/*
 * Binds IndexBean.List1 posts to rows of index_listview_item, filling nickname, amount, date,
 * title, content and a rounded avatar on every call. Unless setScroll(true) was called, createView
 * also gathers up to three non-empty image URLs into a nested IndexShaiDanAdapter for the row's
 * grid. In that case it fills the time, read count and reply count as well. setAnimation only
 * stores a flag, and the up and down animation builders keep their sets in fields of this adapter.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.IndexBean;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import java.util.ArrayList;
import java.util.List;

public class IndexShaiDanListViewAdapter extends BaseListAdapter {

	private boolean isScroll;
	private boolean haveAnimation;
	private int index_page;
	private AnimationSet upAnimationSet, downAnimationSet;

	public IndexShaiDanListViewAdapter(Context context) {
		super(context);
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
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.index_listview_item, null);
			holder.pic = (ImageView) view.findViewById(R.id.index_listview_item_pic);
			holder.name = (TextView) view.findViewById(R.id.index_listview_item_name);
			holder.price = (TextView) view.findViewById(R.id.index_listview_item_price);
			holder.title = (TextView) view.findViewById(R.id.index_listview_item_title);
			holder.date = (TextView) view.findViewById(R.id.index_listview_item_date);
			holder.description = (TextView) view.findViewById(R.id.index_listview_item_description);
			holder.mGridView = (GridView) view.findViewById(R.id.index_listview_item_gridview);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.tvView = (TextView) view.findViewById(R.id.tvView);
			holder.tvComment=(TextView) view.findViewById(R.id.tvComment);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Each element is cast to IndexBean.List1 in createView, so the list must hold only that
		// type.
		createView(holder,listData.get(position));
		// index_page keeps the last position bound; getView only writes it.
		index_page = position;
		
		return view;
	}
	
	private void createView(ViewHolder holder,Object object) {
		IndexBean.List1 question = (IndexBean.List1) object;
		holder.name.setText(question.getNickName());
		holder.price.setText(question.getAmount());
		// Only the part before the first space is kept, so "day time" shows "day". A value with no
		// space is shown whole.
		holder.date.setText(question.getCreateTime().split(" ")[0]);
		holder.title.setText(question.getTitle());
		holder.description.setText(question.getContent());
		
		
		// The avatar URL is the configured server base followed by the photo path.
		Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.service.example/")+question.getPhotoURL(), holder.pic);
		// While scrolling, the grid, time and counts are not touched. A recycled row keeps the
		// values of the post it showed before until it is bound again with isScroll false.
		if(!isScroll){
			String image_1 = question.getImagesURL();
			String image_2 = question.getImagesURL2();
			String image_3 = question.getImagesURL3();
			
			
			// Images are kept in field order, and empty or null ones are skipped: with only the
			// first and third set, the grid gets two cells.
			List<String> images = new ArrayList<String>();
			if (!TextUtils.isEmpty(image_1)) {
				images.add(image_1);
			}

			if (!TextUtils.isEmpty(image_2)) {
				images.add(image_2);
			}

			if (!TextUtils.isEmpty(image_3)) {
				images.add(image_3);
			}
			// A new grid adapter is built on each bind. The grid is disabled so it handles no taps
			// or press states itself.
			if (images.size() > 0) {
				IndexShaiDanAdapter shaiDanAdapter = new IndexShaiDanAdapter(context);
				holder.mGridView.setAdapter(shaiDanAdapter);
				holder.mGridView.setClickable(false);
				holder.mGridView.setPressed(false);
				holder.mGridView.setEnabled(false);
				shaiDanAdapter.setListData(images);
			} else {
				// A recycled row must not keep the pictures of the post it showed before.
				holder.mGridView.setAdapter(null);
			}
			holder.tvTime.setText(question.getCreateTime());
			// String.valueOf is needed because TextView.setText(int) would treat a number as a
			// string resource id.
			holder.tvView.setText(String.valueOf(question.getReadCount()));
			holder.tvComment.setText(String.valueOf(question.getReplyNum()));
		}
	}

	private class ViewHolder {
		public ImageView pic;
		TextView name;
		TextView date;
		TextView price;
		TextView title;
		TextView description;
		TextView tvTime, tvView, tvComment;
		GridView mGridView;
	}
	
	public void setAnimation(boolean animation) {
		this.haveAnimation = animation;
	}
	
	public void setScroll(boolean isScroll){
		this.isScroll = isScroll;
	}
	
	private TextView createTextView(){
		return null;
	}
	
	/**
	 * Builds a 500 ms linear set that widens from 90% to full size around the centre, fades in and
	 * slides up from 100 pixels below. The set is kept in upAnimationSet.
	 */
	private void alphaAnimationUp(View iv) {
		upAnimationSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f,
				1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimationSet.addAnimation(scale);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		upAnimationSet.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, 0);
		upAnimationSet.addAnimation(translateAnimation);
		upAnimationSet.setDuration(500);
		upAnimationSet.setInterpolator(new LinearInterpolator());
		iv.startAnimation(upAnimationSet);
	}

	/**
	 * Same as alphaAnimationUp, except the slide starts 100 pixels above; the set is kept in
	 * downAnimationSet.
	 */
	private void alphaAnimationDown(View iv) {
		downAnimationSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f,
				1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		downAnimationSet.addAnimation(scale);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		downAnimationSet.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -100, 0);
		downAnimationSet.addAnimation(translateAnimation);
		downAnimationSet.setDuration(500);
		downAnimationSet.setInterpolator(new LinearInterpolator());
		iv.startAnimation(downAnimationSet);
	}

}
