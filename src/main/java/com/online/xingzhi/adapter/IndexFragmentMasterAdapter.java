/*
 * Serves a fixed list of prebuilt layouts as pager pages. instantiateItem adds the list element at
 * the position to the container and returns that same view as the page key, so isViewFromObject is
 * a plain identity test.
 */
package com.online.xingzhi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class IndexFragmentMasterAdapter extends PagerAdapter {
    
	private List<RelativeLayout> masterList;	
	private OnClickListener clickListener;

	public IndexFragmentMasterAdapter(List<RelativeLayout> adList) {
		this.masterList = adList;		
	}

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {      
    	View v = masterList.get(position);
    	container.addView(v);
    	return v;
    }      

    @Override  
    public void destroyItem(ViewGroup container, int position, Object view) {  
    	// The page is looked up by position rather than taken from the object argument, so the
    	// list must keep its order while pages are live.
    	container.removeView(masterList.get(position));
    }  

    @Override  
    public int getCount() {  
        return masterList.size();
    }  

    @Override  
    public boolean isViewFromObject(View view, Object object) {  
        return view == object;
    }				
    
    public void setOnClickListener(OnClickListener listener){
    	this.clickListener = listener;
    }
    
    public interface OnClickListener{
    	public void onClick(int type);
    }
}
