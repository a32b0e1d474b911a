/*
 * Pages a list of image URLs as full-size ImageViews for a ViewPager and reports the width and
 * height from each image load to listeners as GET_WIDTH_HEIGHT events. An empty entry shows the
 * default image from SystemDataHelper and opens the default link on tap, while any other entry
 * loads its URL and passes it to Util.ViewPic on tap. instantiateItem adds each view to the
 * container and records it in mapImageView, and destroyItem finds it again to remove it. Both
 * methods must therefore read the same listData entry for a given position.
 */
package com.online.xingzhi.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.event.IEventDispatcher;

public class BBSDetailPagerAdapter extends PagerAdapter implements IEventDispatcher{

    /**
     * Held by reference; destroyItem re-reads the entry at a position, so that entry must not
     * change between a page being created and being destroyed.
     */
    protected List<String> listData;
    /**
     * Listener registry behind the IEventDispatcher methods at the end of the class.
     */
    protected EventDispatcher eventDispatcher = new EventDispatcher();
    protected Map<String,ImageView> mapImageView;

    public BBSDetailPagerAdapter(List<String> listBannerData){
        listData = listBannerData;
        mapImageView = new HashMap<String,ImageView>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final String imageUrl = listData.get(position);
        if (TextUtils.isEmpty(imageUrl)) {
            String defaultImg = SystemDataHelper.getSystemData().getBBS_Image_Default();
            // The callback's width and height are re-dispatched to this adapter's listeners, so a
            // report of 1080 by 600 produces an event with width 1080 and height 600.
            Util.SetFitScreenWidthImage(defaultImg, imageView ,true ,new Util.ReturnBmpWidthHeight() {
                @Override
                public void callback(int width ,int height) {
                    BBSDetailPagerAdapterEvent evt = new BBSDetailPagerAdapterEvent(BBSDetailPagerAdapterEvent.GET_WIDTH_HEIGHT);
                    evt.width = width;
                    evt.height = height;
                    DispatchEvent(evt);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击事件
                    String defaultUrl = SystemDataHelper.getSystemData().getBBS_Default_URL();
                    // The default link is read at tap time, and nothing happens when it is empty;
                    // otherwise any app that handles ACTION_VIEW for the URI opens it.
                    if(!TextUtils.isEmpty(defaultUrl)){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(defaultUrl);
                        intent.setData(content_url);
                        view.getContext().startActivity(intent);
                    }

                }
            });
            container.addView(imageView);
            // Default pages are keyed by position; pages with an image are keyed by URL.
            // destroyItem must use the same rule to find a default page's view.
            mapImageView.put("" + position, imageView);
        } else {
            Util.SetFitScreenWidthImage(imageUrl, imageView, true, new Util.ReturnBmpWidthHeight() {
                @Override
                public void callback(int width, int height) {
                    BBSDetailPagerAdapterEvent evt = new BBSDetailPagerAdapterEvent(BBSDetailPagerAdapterEvent.GET_WIDTH_HEIGHT);
                    evt.width = width;
                    evt.height = height;
                    DispatchEvent(evt);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the image URL captured when this page was created.
                    Util.ViewPic(v.getContext(), imageUrl);
                }
            });
            container.addView(imageView);
            // Two positions with the same URL share this key, so the later page replaces the
            // earlier one in the map; destroyItem removes the page it is given instead.
            mapImageView.put(imageUrl,imageView);
        }

        // The view itself is the page key, which isViewFromObject checks by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        String imgPath = listData.get(position);
        if(TextUtils.isEmpty(imgPath)){
            // A default page is found by its position key, matching instantiateItem; the object
            // argument is not used on this branch.
            ImageView imageView = mapImageView.get("" + position);
            mapImageView.remove("" + position);
            container.removeView(imageView);
        }else{
            ImageView imageView = (ImageView) object;
            mapImageView.remove(imgPath);
            container.removeView(imageView);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return listData !=null?listData.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    /**
     * Carries the size from one instantiateItem callback; width and height are set after
     * construction and before dispatch.
     */
    public static class BBSDetailPagerAdapterEvent extends Event {

        public static final String GET_WIDTH_HEIGHT = "get_width_height";

        public BBSDetailPagerAdapterEvent(String type) {
            super(type);
        }

        public int width;
        public int height;
    }

    @Override
    public void AddEventListener(String eventName, ICallBack callBack) {
        // These five methods forward to eventDispatcher, so listeners added here receive the
        // GET_WIDTH_HEIGHT events raised in instantiateItem.
        eventDispatcher.AddEventListener(eventName,callBack);
    }

    @Override
    public void RemoveEventListener(String eventName, ICallBack callBack) {
        eventDispatcher.RemoveEventListener(eventName,callBack);
    }

    @Override
    public boolean HasEventListener(String eventName) {
        return eventDispatcher.HasEventListener(eventName);
    }

    @Override
    public void RemoveAllEventListener() {
        eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event event) {
        eventDispatcher.DispatchEvent(event);
    }
}
