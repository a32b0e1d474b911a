/*
 * Adapter base that holds the context, an inflater made from it and the list of items, and reports
 * its size from that list. Its own event dispatcher lets row views raise events to listeners.
 * Subclasses still supply getItem, getItemId and getView, which BaseAdapter leaves abstract.
 */
package com.online.xingzhi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.event.IEventDispatcher;

public abstract class BaseListAdapter<T> extends BaseAdapter implements IEventDispatcher {
    private EventDispatcher eventDispatcher = new EventDispatcher();
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> listData;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void AddEventListener(String type, ICallBack callback) {
        this.eventDispatcher.AddEventListener(type, callback);
    }

    @Override
    public void RemoveEventListener(String type, ICallBack callback) {
        this.eventDispatcher.RemoveEventListener(type, callback);
    }

    @Override
    public boolean HasEventListener(String type) {
        return this.eventDispatcher.HasEventListener(type);
    }

    @Override
    public void RemoveAllEventListener() {
        this.eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event e) {
        this.eventDispatcher.DispatchEvent(e);
    }

    /**
     * Returns the same list the adapter uses. Changing it directly needs a notifyDataSetChanged
     * call before views update.
     */
    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        // The list is stored by reference and the view redraws at once. Passing null empties the
        // view because getCount then returns 0.
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. For example, a list of 3 items shows 3 rows, and null shows
        // none.
        return listData != null ? this.listData.size() : 0;
    }

}
