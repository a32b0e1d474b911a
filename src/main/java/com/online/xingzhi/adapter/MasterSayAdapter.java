/*
 * Binds MasterSayBean.List1 posts to the same row layout as the home list, with price hidden and
 * the full creation time shown as the date. Every bind rebuilds the row's nested image grid from
 * up to three non-empty URLs. It also loads the avatar from the server base plus photo path
 * through Universal Image Loader. Taps and long taps on a row hand its item to the listener set
 * through setOnMasterListItemClickListener. That listener is read when the event fires, so one set
 * after binding still receives the events.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.MasterSayBean;
import com.online.xingzhi.setting.Cfg;

import java.util.ArrayList;
import java.util.List;

public class MasterSayAdapter extends BaseListAdapter {

	/**
	 * Round image options are fetched once when the adapter is created and reused for every
	 * avatar.
	 */
	private DisplayImageOptions displayImageOptions = ProvidenceApplication.getInstance().getRoundImageLoaderOptions(90);
	private int index_page;
	private AnimationSet upAnimationSet, downAnimationSet;
	private OnMasterListItemClickListener masterListItemClickListener;

	public MasterSayAdapter(Context context) {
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.index_listview_item, null);
			holder.pic = (ImageView) view
					.findViewById(R.id.index_listview_item_pic);
			holder.name = (TextView) view
					.findViewById(R.id.index_listview_item_name);
			holder.price = (TextView) view
					.findViewById(R.id.index_listview_item_price);
			holder.title = (TextView) view
					.findViewById(R.id.index_listview_item_title);
			holder.date = (TextView) view
					.findViewById(R.id.index_listview_item_date);
			holder.description = (TextView) view
					.findViewById(R.id.index_listview_item_description);
			holder.mGridView = (GridView) view
					.findViewById(R.id.index_listview_item_gridview);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.tvView = (TextView) view.findViewById(R.id.tvView);
			holder.tvComment = (TextView) view.findViewById(R.id.tvComment);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Listeners are replaced on every bind, so a recycled row reports the item at its current
		// position, not the one it was created for.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (masterListItemClickListener != null) {
					masterListItemClickListener
							.onItemClickListener((MasterSayBean.List1) listData
									.get(position));
				}
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// With no listener the long click returns false and is not consumed; otherwise the
				// listener's result decides.
				if (masterListItemClickListener != null) {
					return masterListItemClickListener.onItemLongClickListener(((MasterSayBean.List1) listData
							.get(position)));
				}
				return false;
			}
		});
		createView(holder, listData.get(position));
		// index_page keeps the last position bound and is only written here.
		index_page = position;

		return view;
	}

	private void createView(ViewHolder holder, Object object) {
		// Elements must be MasterSayBean.List1; the click handlers above cast them the same way.
		MasterSayBean.List1 masterBean = (MasterSayBean.List1) object;
		holder.name.setText(masterBean.getNickName());
		holder.price.setVisibility(View.GONE);
		holder.date.setText(masterBean.getCreateTime());
		holder.title.setText(masterBean.getTitle());
		holder.description.setText(masterBean.getContent());
		ImageLoader.getInstance().displayImage(
				Cfg.GetServer("http://api.service.example/") + masterBean.getPhotoURL(), holder.pic,
				displayImageOptions);
		// A fresh grid adapter is set on each bind, and an empty image list still replaces the
		// previous one, so a recycled row never keeps old pictures. The disabled grid takes no
		// taps itself.
		IndexShaiDanAdapter shaiDanAdapter = new IndexShaiDanAdapter(context);
		holder.mGridView.setAdapter(shaiDanAdapter);
		holder.mGridView.setClickable(false);
		holder.mGridView.setPressed(false);
		holder.mGridView.setEnabled(false);
		String image_1 = masterBean.getImagesURL();
		String image_2 = masterBean.getImagesURL2();
		String image_3 = masterBean.getImagesURL3();
		// URLs are added in field order, and empty or null ones are skipped: with only the second
		// set, the grid has one cell.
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

		shaiDanAdapter.setListData(images);

		holder.tvTime.setText(masterBean.getCreateTime());
		// String.valueOf keeps the counts from being taken as string resource ids by setText(int).
		holder.tvView.setText(String.valueOf(masterBean.getReadCount()));
		holder.tvComment.setText(String.valueOf(masterBean.getReplyNum()));
	}

	private class ViewHolder {
		public ImageView pic;
		TextView name, date, price, title, description, tvView, tvTime,
				tvComment;
		GridView mGridView;
		TextView like;
		LinearLayout ll;
	}

	private TextView createTextView() {
		return null;
	}

	/**
	 * Builds a 500 ms linear set that grows from 90% width around the centre, fades in and slides
	 * up from 100 pixels below, storing it in upAnimationSet.
	 */
	private void alphaAnimationUp(View iv) {
		upAnimationSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		upAnimationSet.addAnimation(scale);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		upAnimationSet.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				100, 0);
		upAnimationSet.addAnimation(translateAnimation);
		upAnimationSet.setDuration(500);
		upAnimationSet.setInterpolator(new LinearInterpolator());
		iv.startAnimation(upAnimationSet);
	}

	/**
	 * Mirror of alphaAnimationUp with the slide starting 100 pixels above, stored in
	 * downAnimationSet.
	 */
	private void alphaAnimationDown(View iv) {
		downAnimationSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		downAnimationSet.addAnimation(scale);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		downAnimationSet.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				-100, 0);
		downAnimationSet.addAnimation(translateAnimation);
		downAnimationSet.setDuration(500);
		downAnimationSet.setInterpolator(new LinearInterpolator());
		iv.startAnimation(downAnimationSet);
	}

	public void setOnMasterListItemClickListener(
			OnMasterListItemClickListener masterListItemClickListener) {
		this.masterListItemClickListener = masterListItemClickListener;
	}

	/**
	 * The return value of onItemLongClickListener is passed back as the long-click result, so
	 * returning true stops the event there.
	 */
	public interface OnMasterListItemClickListener {
		public boolean onItemLongClickListener(MasterSayBean.List1 item);

		public void onItemClickListener(MasterSayBean.List1 item);
	}
}
