/*
 * Lists problem texts as check boxes and allows at most three to be checked, keeping each
 * position's state in map so it survives row recycling. The checked-change listener writes every
 * change into map, and the click listener enforces the limit afterwards. getMap hands callers the
 * live map of positions to checked state.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 10个问题选择列表Adapter
 * 
 */
public class TenProblemAdapter extends BaseListAdapter {

    public TenProblemAdapter(Context ctx) {
        super(ctx);

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    // map用于保存CheckBox的状态
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ten_problem_listview_item, null);
        }

        // 初始化CheckBox的状态
        if (!map.containsKey(position)) {
            // A false entry is stored on first bind, so the unboxing at the end of getView always
            // finds a value for this position.
            map.put(position, false);
        }
        final CheckBox rbTp1 = (CheckBox) convertView.findViewById(R.id.rbTp1);
        rbTp1.setText((String) listData.get(position));

        // 监听CheckBox并根据原来的状态来设置新的状态
        rbTp1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Also fires for the setChecked calls below. The listener is replaced
                        // before them, so a recycled box writes into this position, not the one it
                        // showed before.
                        map.put(position, isChecked);
                    }
                });

        rbTp1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // CheckBox toggles and runs the change listener before the click listener, so the
                // count already includes this tap. Keys 0 through map.size()-1 are counted; a
                // fourth checked entry undoes this tap in map and on the box.
                int k = 0;
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i) != null && map.get(i)) {
                        k++;
                    }
                }
                if (k > 3) {
                    Toast.makeText(context, "最多选择三个问题", Toast.LENGTH_SHORT).show();
                    map.put(position, false);
                    rbTp1.setChecked(false);
                }
            }
        });
        
        // 如果map.get(position)获取的值为null报错：空指针
        if (map.get(position)) {
            rbTp1.setChecked(true);
        } else {
            rbTp1.setChecked(map.get(position));
        }
        
        return convertView;
    }
 
    /**
     * Returns the live map, not a copy, so callers see current states and any writes go straight
     * into the adapter.
     */
    public Map getMap() {
        return map;
    }

}
