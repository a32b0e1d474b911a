/*
 * Shows four full-page guide images in a swipeable pager on first launch, with auto-scroll turned
 * off. Once the last page has been selected, tapping it opens the main tab screen and closes the
 * guide.
 */
package com.online.xingzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseViewPagerActivity;

/**
 * 首次进入应用时的引导界面
 */
public class FirstStartGuideActivity extends BaseViewPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不需要自动滚动
		vPager.setIsUnAutoScroll(true);
	}
	
	@Override
	protected void initLocalData() {
		// Views are appended to the inherited vData list in page order, so the greet image added
		// fourth becomes the last page.
		super.initLocalData();
		
		//第一张图
		ImageView tmpImg = new ImageView(this);
		tmpImg.setImageDrawable(getResDrawable(R.drawable.guide1));
		vData.add(tmpImg);
		
		//第二张图
		ImageView tmpImg1 = new ImageView(this);
		tmpImg1.setImageDrawable(getResDrawable(R.drawable.guide2));
		vData.add(tmpImg1);
		
		//第三张图
		ImageView tmpImg2 = new ImageView(this);
		tmpImg2.setImageDrawable(getResDrawable(R.drawable.guide3));
		vData.add(tmpImg2);
		
		//第四张图
		ImageView tmpImg3 = new ImageView(this);
		tmpImg3.setImageDrawable(getResDrawable(R.drawable.greet));
		vData.add(tmpImg3);
	}
	
	@Override
	protected void onPageSelected(int position) {
		super.onPageSelected(position);
		
		// With four pages, position 3 is the last. The listener is attached only when that page is
		// selected, so taps on earlier pages do nothing, and reselecting it just sets an
		// equivalent listener again.
		if(position == (vData.size() - 1)){
			//滑到最后一个时进入app
			vData.get(position).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FirstStartGuideActivity.this, MainTabActivity.class);
					startActivity(intent);
					// Finishing removes the guide from the back stack, so pressing back on the
					// main screen does not return here.
					finish();
				}
			});
		}
	}

}
