/*
 * Bottom-anchored, full-width multi-choice list of question strings that the back key cannot
 * dismiss. ShowDialog builds the list with a TenProblemAdapter over the list from setData and
 * wires the confirm button. On confirm, the adapter's checked-state map is turned into the chosen
 * strings and their concatenation. At least one choice is required: with one or more, the dialog
 * closes and the listener gets both results. With none, a toast asks the user to pick one and the
 * dialog stays open.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.online.xingzhi.R;
import com.online.xingzhi.adapter.TenProblemAdapter;
import com.online.xingzhi.base.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TenProblemDialog extends BaseDialogManager {

    private ListView mListView;

    private View enter;

    private OnProblemSelect problemSelectListener;

    private TenProblemAdapter adapter;

    private List<String> mList ;


    public interface OnProblemSelect{
        void OnProblemSelect(List<String> problems, StringBuilder builder);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The map is keyed by list position, with true meaning checked.
            Map<Integer,Boolean> map = adapter.getMap();

            List<String> probleams = new ArrayList<String>();
            StringBuilder builder = new StringBuilder();

            // Positions 0 to map.size()-1 are checked; e.g. map {0:true, 1:false, 2:true} over
            // ["A","B","C"] yields ["A","C"] and builder "AC".
            for(int i = 0;i < map.size();i++){
                if(map.containsKey(i)){
                    if(map.get(i)){
                        probleams.add(mList.get(i));
                        // Choices are appended with no separator between them.
                        builder.append(mList.get(i));
                    }
                }
            }

            if(probleams.size() > 0) {
                // Dismissal happens even when no listener is set, in which case the selection goes
                // nowhere.
                DismissDialog();
                if(problemSelectListener != null){
                    problemSelectListener.OnProblemSelect(probleams,builder);
                }
            }else{
                Toast.makeText(context,"请至少选择一个问题询问咨询师！",Toast.LENGTH_SHORT).show();
            }

        }
    };

    public TenProblemDialog(Context context) {
        super(context);
        // Back presses do not close it; within this class, only a confirm with at least one choice
        // dismisses it.
        dlg.setCancelable(false);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);

    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
    }

    private void initUI() {
        window.setContentView(R.layout.ten_problem_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        mListView = (ListView) window.findViewById(R.id.ten_problem_listview);
        adapter = new TenProblemAdapter(context);
        mListView.setAdapter(adapter);
        adapter.setListData(mList);
        enter = window.findViewById(R.id.ten_problem_btn);
        enter.setOnClickListener(onClick);

        adapter.setListData(mList);
    }

    /**
     * The list is only stored here and reaches the adapter at the next ShowDialog; its positions
     * must line up with the adapter's map keys.
     */
    public void setData(List<String> list){
        mList = list;
    }

    public void setOnProblemSelect(OnProblemSelect onProblem){
        this.problemSelectListener = onProblem;
    }
}
