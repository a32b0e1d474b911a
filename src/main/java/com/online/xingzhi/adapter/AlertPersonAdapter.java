/*
 * Lists the MasterBean entries from listData as checkboxes labelled by getByName and keeps each
 * row's checked state in a map keyed by position. getView seeds a row with false, binds its
 * listeners and restores its stored state, and the click handler counts checked rows and undoes
 * any check that takes the count past size.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.AlertPersonBean;

import java.util.HashMap;
import java.util.Map;

public class AlertPersonAdapter extends BaseListAdapter {

    /**
     * Maps each position to its checked state; getMap hands callers this same live map.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    private int size=3;
    public AlertPersonAdapter(Context context) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.alert_person_listview_item, null);
        }

        // Seeding false here keeps the Boolean unboxing in setChecked below from hitting null.
        if (!map.containsKey(i)) {
            map.put(i,false);
        }
        final CheckBox checkox = (CheckBox) view.findViewById(R.id.rbTp1);
        final AlertPersonBean.MasterBean bean = (AlertPersonBean.MasterBean) listData.get(i);
        checkox.setText(bean.getByName());
        checkox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                map.put(i,b);
            }
        });
        checkox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计已选中的数量，超出上限则取消本次选择
                int j=0;
                // CompoundButton toggles and notifies the change listener before it calls onClick,
                // so this count already includes the click being handled; with size 3, a fourth
                // check gives j = 4 and is reverted.
                for (int k = 0; k < map.size(); k++) {
                    if(map.get(k)!=null && map.get(k)){
                        j++;
                    }
                }
                if(j>size){
                    Toast.makeText(context,"最多选择三个咨询师",Toast.LENGTH_SHORT).show();
                    map.put(i,false);
                    checkox.setChecked(false);
                }
            }
        });

        // Both listeners are replaced before this call, so restoring a recycled view's state
        // updates only this position's entry.
        checkox.setChecked(map.get(i));

        return view;
    }

    public Map getMap(){
        return map;
    }

    public void setSize(int size){
        this.size=size;
    }
}
