/*
 * Shows time slots in a grid as start-end text and keeps one selected slot by position. Only slots
 * whose order field is "1" are enabled and get a click listener. A click stores the position,
 * reports it to an optional OnItemClickListener and redraws the grid so that only that cell's text
 * shows as selected. setData replaces the slots and clears the selection.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.bean.SelectProject;

import java.util.List;

/**
 * 选择预约时间-GridView适配器
 * 
 */
public class SelectProjectGridViewAdapter extends BaseAdapter {

	private LayoutInflater inf;
	/**
	 * Position of the selected cell, or -1 for none. It is a position, not an item, so setData
	 * resets it.
	 */
	private int index = -1;
	private List<SelectProject.Info> data;

	public SelectProjectGridViewAdapter(Context context) {
		inf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null data, before setData is called, gives an empty grid.
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inf.inflate(R.layout.select_project_gridview_item,
					null);
		}
		SelectProject.Info info = data.get(position);
		TextView subTime = (TextView) convertView.findViewById(R.id.sub_time);
		if ("1".equals(info.getOrder())) { // 有没有订单
			convertView.setEnabled(true);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					index = position;
					if (itemClickListener != null) {
						itemClickListener.onItemClick(index);
					}
					notifyDataSetChanged();
				}
			});

			subTime.setBackgroundResource(R.drawable.select_project_girdview_item_background);
		} else {
			convertView.setEnabled(false);
			subTime.setBackgroundResource(R.drawable.select_project_girdview_item_gray_bac);
		}
		// Reapplied on every bind so a recycled cell drops an old highlight.
		if (index == position) {
			subTime.setSelected(true);
		} else {
			subTime.setSelected(false);
		}
		// For example, a start of 09:00 and an end of 10:00 show as 09:00-10:00.
		subTime.setText(info.getStime() + "-" + info.getEtime());
		return convertView;
	}

	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	public void setData(List<SelectProject.Info> data) {
		this.data = data;
		index = -1;
	}

	private void showAnimation(View v) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(700);
		v.startAnimation(animation);
	}
}
