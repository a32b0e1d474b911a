/*
 * Pages through the images of a list of news items. It builds one full-size, center-cropped
 * ImageView per page when the ViewPager asks for it and removes it when the page is destroyed.
 * Each page's view is also the key object returned to the pager, which is why isViewFromObject
 * compares by identity. A tap on a page dispatches a PagerClickEvent holding that page's position
 * through the embedded EventDispatcher, reaching listeners added under PAGER_CLICK.
 */
package com.online.xingzhi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.xingzhi.model.NewsListItem;
import com.online.xingzhi.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.event.IEventDispatcher;
import org.firefox.utils.AsyncImageLoader;

public class NewsPicPagerAdapter extends PagerAdapter implements
        IEventDispatcher {

    /**
     * Every IEventDispatcher method below delegates to this dispatcher.
     */
    protected EventDispatcher eventDispatcher = new EventDispatcher();

    /**
     * Held by reference, not copied; after changing the list, call notifyDataSetChanged before the
     * pager asks again for counts or pages.
     */
    protected List<NewsListItem> listData;

    /**
     * Pages are keyed by raw image URL. Two items with the same URL share one key, and the later
     * page replaces the earlier entry, so destroyItem removes the page it is given instead.
     */
    protected Map<String, ImageView> mapImageView;

    public NewsPicPagerAdapter(List<NewsListItem> listData) {
        this.listData = listData;
        mapImageView = new HashMap<String, ImageView>();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        NewsListItem item = listData.get(position);

        // Util.GetImageUrl turns the stored URL into the one that is loaded, while the map below
        // is keyed by the stored value, matching destroyItem.
        imageView.setImageBitmap(AsyncImageLoader.getImage(
                Util.GetImageUrl(item.getImageURL()), imageView));

        // PagerAdapter requires the view to be added to the container before it is returned.
        container.addView(imageView);

        mapImageView.put(item.getImageURL(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is captured as final, so the event reports the index this page was
                // created for.
                PagerClickEvent evt = new PagerClickEvent(
                        PagerClickEvent.PAGER_CLICK);
                evt.index = position;
                DispatchEvent(evt);

            }

        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Drops the URL key used in instantiateItem. listData must still hold this item at this
        // position.
        NewsListItem item = listData.get(position);

        ImageView imageView = (ImageView) object;
        mapImageView.remove(item.getImageURL());

        container.removeView(imageView);

    }

    @Override
    public void AddEventListener(String type, ICallBack callBack) {
        eventDispatcher.AddEventListener(type, callBack);

    }

    @Override
    public void RemoveEventListener(String type, ICallBack callBack) {
        eventDispatcher.RemoveEventListener(type, callBack);

    }

    @Override
    public boolean HasEventListener(String type) {
        return eventDispatcher.HasEventListener(type);
    }

    @Override
    public void RemoveAllEventListener() {
        eventDispatcher.RemoveAllEventListener();

    }

    @Override
    public void DispatchEvent(Event e) {
        eventDispatcher.DispatchEvent(e);

    }

}
