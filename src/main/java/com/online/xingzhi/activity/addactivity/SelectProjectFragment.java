/*
 * Shows the selected day's free slots in a grid inside SelectProjectActivity and remembers which
 * one was tapped. The activity pushes each new day's slots through onRefresh, and the adapter
 * reports taps through onItemClick. On confirm the activity reads getIndex, where -1 means no
 * choice.
 */
package com.online.xingzhi.activity.addactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.online.xingzhi.R;
import com.online.xingzhi.adapter.SelectProjectGridViewAdapter;
import com.online.xingzhi.bean.SelectProject;

import java.util.List;

public class SelectProjectFragment extends Fragment implements SelectProjectGridViewAdapter.OnItemClickListener {
    private View root;
    private SelectProjectActivity activity;
    private GridView mGridView;
    private List<SelectProject.Info> list;
    /**
     * Grid position of the tapped slot, or -1 when nothing has been tapped since the last refresh.
     */
    private int index=-1;
    private SelectProject.Info currentInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_project_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("OnCreate", "onCreate");
        root = getView().findViewById(R.id.root111);
        mGridView = (GridView) getView().findViewById(R.id.gridview);
        SelectProjectGridViewAdapter adadpter = new SelectProjectGridViewAdapter(getActivity());
        // The adapter is created once here. onRefresh later takes it back from mGridView to swap
        // in new data.
        adadpter.setData(list);
        adadpter.setOnItemClickListener(this);
        mGridView.setAdapter(adadpter);
    }

    public void onRefresh(List<SelectProject.Info> list){
        // Reset so a slot chosen on the previous day is not submitted with the new one.
        index=-1;
        this.list=list;
        SelectProjectGridViewAdapter adapter = (SelectProjectGridViewAdapter) mGridView.getAdapter();
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();
    }

    public void setColor(String color) {
    }

    @Override
    public void onItemClick(int num) {
        index=num;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be SelectProjectActivity, because the context is cast to it.
        activity= (SelectProjectActivity) context;
    }

    public int getIndex() {
        return index;
    }

    public SelectProject.Info getCurrentInfo() {
        return currentInfo;
    }
}
