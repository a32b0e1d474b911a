/*
 * Shows one image full screen. The relative path from the "url" extra is turned into a full
 * address by Util.GetImageUrl and loaded with the application's default loader options, and a tap
 * on the image closes the screen.
 */
package com.online.xingzhi.activity.addactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.util.Util;

/**
 * 查看大图：extra "url" 是图片的相对路径（与帖子图片网格相同，经 Util.GetImageUrl 补全），点图片关闭。
 */
public class ImageLookActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_look);
		ImageView imageTouch = (ImageView) findViewById(R.id.imageTouch);
		String url = getIntent().getStringExtra("url");
		ImageLoader.getInstance().displayImage(Util.GetImageUrl(url), imageTouch,
				ProvidenceApplication.getInstance().getDefaultImageLoaderOptions());
		// Tapping anywhere on the image finishes the activity and returns to the caller.
		imageTouch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
