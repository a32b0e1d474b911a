/*
 * Renders a forum list whose rows are either ordinary posts (item type 0) or a banner carousel
 * (item type 1), choosing per row in getView; rows of any other type return convertView as given.
 * Post rows bind the author, category label and counters into a ViewHolder. The banner row
 * rebuilds its indicator dots and a new pager adapter from the global system data every time it is
 * bound. The dots field is shared by the banner binding, its page listener and setDotIndex, so
 * setDotIndex needs a banner row to have been bound first.
 */
package com.online.xingzhi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.component.PreventViewPager;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.model.FriendCollectionListItem;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.util.Util;

import java.util.ArrayList;

import org.firefox.utils.GetViewUtils;

public class BBSListAdapter extends BaseListAdapter<FriendCollectionListItem> {
	/**
	 * Indicator dots of the most recently bound banner row; null until the first banner bind and
	 * replaced by each later one.
	 */
	protected ArrayList<ImageView> dots;
	private int index = -1;
	private Activity activity;
	public BBSListAdapter(Context context) {
		super(context);
		// The cast throws ClassCastException if the adapter is built with a context that is not an
		// Activity.
		activity = (Activity) context;
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are read straight from listData by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item's type picks the row kind, so one recycled view may arrive here from either
		// kind of row.
		FriendCollectionListItem item = listData.get(position);
		if (item.getType() == 0){
			convertView = dealListItem(convertView, item);
		}else if (item.getType() == 1){
			convertView = dealBannerView(convertView);
		}
		return convertView;
	}

	/**
	 * Binds a post row. Because banner and post rows share recycling, a convertView whose tag is
	 * not a ViewHolder is discarded and a fresh post layout is inflated.
	 */
	protected View dealListItem(View convertView, FriendCollectionListItem item) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_bbs_2, null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
		} else {
			if (convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(R.layout.item_list_bbs_2, null);
				holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
			}
		}
		
		Util.SetRoundCornerBitmap(Util.GetImageUrl(item.getPhotoURL()), holder.ivHead);
		// The category text and its colour both come from the item's DTID, shown inside 【】
		// brackets.
		holder.tvType.setText("【" + Util.GetStringByDPID(item.getDTID()) + "】");
		holder.tvType.setTextColor(Util.GetColorByDPID(item.getDTID()));
		holder.tvBirthAddress.setText(item.getBirth_Address());
		holder.tvTime.setText(item.getCreateTime());
		holder.tvContent.setText(item.getContent());
		// The newline puts the score label and the credit value on separate lines.
		holder.tvScore.setText("积分\n" + item.getCredit());
		holder.tvBirthday.setText(item.getBirthday());
		holder.tvView.setText("" + item.getReadCount());
		holder.tvComment.setText("" + item.getReplyNum());
		holder.tvNickname.setText(item.getNickName());
		
		// Sex 1 shows the male icon and 2 the female one; any other value clears the icon so a
		// recycled row does not keep the previous row's icon.
		if (item.getSex() == 1) {
			holder.ivSex.setImageResource(R.drawable.icon_male);
		} else if (item.getSex() == 2) {
			holder.ivSex.setImageResource(R.drawable.icon_female);
		} else {
			holder.ivSex.setImageDrawable(null);
		}
		
		return convertView;
	}
	
	/**
	 * Binds the banner row, reusing only a convertView tagged with a ViewADHolder; each bind
	 * rebuilds the dots and the pager adapter.
	 */
	protected View dealBannerView(View convertView) {
		ViewADHolder adHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_bbs_ad, null);
			adHolder = (ViewADHolder) GetViewUtils.CreateViewByHolder(convertView, ViewADHolder.class, R.id.class);
		} else {
			if (convertView.getTag() instanceof ViewADHolder) {
				adHolder = (ViewADHolder) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(R.layout.item_list_bbs_ad, null);
				adHolder = (ViewADHolder) GetViewUtils.CreateViewByHolder(convertView, ViewADHolder.class, R.id.class);
			}
		}
		
		// The cast requires the pager's parent in item_list_bbs_ad to be a FrameLayout; the pager
		// height is then fixed at 160dp.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adHolder.viewPager.getLayoutParams();
		params.height = Util.dp2px(context, 160);
		adHolder.viewPager.setLayoutParams(params);
		
		SystemData data = SystemDataHelper.getSystemData();

		// The anonymous page listener below reads this field when a page is selected, so after a
		// rebind every such listener updates the newest dot list.
		dots = new ArrayList<ImageView>();
		adHolder.llDot.removeAllViews();
		// One dot per banner image, each starting as unselected; the banner list must not be null.
		for (int i = 0; i < data.getBBS_Banner().size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.news_dot_unselect);
			
			dots.add(iv);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			// These margins are raw pixels, not dp.
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			adHolder.llDot.addView(iv, layoutParams);
		}
		
		// The dot row is hidden, but the dots are still built and kept in step with the pager.
		adHolder.llDot.setVisibility(View.GONE);
		// Marks the first dot so the indicator matches page 0 before any page change; an empty
		// banner list leaves no dot to mark.
		if (!dots.isEmpty()) {
			(dots.get(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.news_dot_select));
		}
		
		// The pager adapter reads the image and click-URL lists at the same position, so the URL
		// list needs at least as many entries as the banner list.
		BBSListBannerPagerAdapter adapter = new BBSListBannerPagerAdapter(data.getBBS_Banner(), data.getBBS_URL());
		adHolder.viewPager.setAdapter(adapter);
		adHolder.viewPager.setScrollable(true);
		adHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Exactly one dot, the one at the selected position, gets the selected image; all
				// others are reset.
				for (int i = 0; i < dots.size(); i++) {
					if (i == position) {
						dots.get(i).setImageResource(R.drawable.news_dot_select);
					} else {
						dots.get(i).setImageResource(R.drawable.news_dot_unselect);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		return convertView;
	}
	
	/**
	 * Same marking as the page listener, for a caller-chosen index; an index outside the list
	 * leaves every dot unselected.
	 */
	protected void setDotIndex(int idx) {
		for (int i = 0; i < dots.size(); i++) {
			if (i == idx) {
				dots.get(i).setImageResource(R.drawable.news_dot_select);
			} else {
				dots.get(i).setImageResource(R.drawable.news_dot_unselect);
			}
		}
	}
	
	/**
	 * Holder for post rows, filled by GetViewUtils.CreateViewByHolder from the inflated layout and
	 * R.id.
	 */
	public class ViewHolder{
		public ImageView ivHead;
		public TextView tvNickname;
		public ImageView ivSex;
		public TextView tvBirthday;
		public TextView tvTime;
		public TextView tvContent;
		public TextView tvType;
		public TextView tvScore;
		public TextView tvView;
		public TextView tvComment;
		public TextView tvBirthAddress;
	}
	
	public class ViewADHolder{
		public PreventViewPager viewPager;
		public LinearLayout llDot;
	}
}
