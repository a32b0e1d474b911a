/*
 * Bottom-anchored dialog listing consultants to @-mention, with a combined cap of three across
 * earlier and new picks. setData must run before ShowDialog, because initUI reads mList and
 * alertPerson to fill the adapter and compute how many more may be chosen. The confirm view
 * gathers the rows marked true in the adapter's index map, dismisses the dialog and passes the
 * picked beans plus their concatenated text to OnProblemSelect. With nothing picked it shows a
 * toast and stays open.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.online.xingzhi.R;
import com.online.xingzhi.adapter.AlertPersonAdapter;
import com.online.xingzhi.base.BaseDialogManager;
import com.online.xingzhi.model.AlertPersonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlertPersonDialog extends BaseDialogManager {
    private TextView textView;
    private ListView mListView;
    private AlertPersonAdapter adapter;
    private View enter;
    private AlertPersonDialog.OnProblemSelect problemSelectListener;

    public void setOnProblemSelect(OnProblemSelect problemSelectListener) {
        this.problemSelectListener = problemSelectListener;
    }

    public interface OnProblemSelect {
        /**
         * Receives the picked beans and a builder holding each bean's toString value appended with
         * no separator.
         */
        void OnProblemSelect(List<AlertPersonBean.MasterBean> check, StringBuilder name);
    }

    public AlertPersonDialog(Context c) {
        super(c);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    private List<AlertPersonBean.MasterBean> alertPerson;

    @Override
    public void ShowDialog(){
        super.ShowDialog();
        initUI();
    }

    private void initUI(){
        window.setContentView(R.layout.alert_person_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        lp.width = screenWidth;
        window.setAttributes(lp);

        textView = (TextView) window.findViewById(R.id.alert_size);
        // The hint with the remaining count appears only when some consultants were already
        // chosen, e.g. 1 earlier gives 3 - 1 = 2 left.
        if(alertPerson!=null&&alertPerson.size()>0){
            textView.setText("请选择想要@的咨询师（还可以选择"+(3-alertPerson.size())+"个）");
        }
        mListView = (ListView) window.findViewById(R.id.ten_problem_listview);
        adapter = new AlertPersonAdapter(context);
        mListView.setAdapter(adapter);
        adapter.setListData(mList);
        // Passes the remaining allowance to the adapter; a null earlier list counts as zero,
        // giving 3.
        adapter.setSize(3-(alertPerson==null?0:alertPerson.size()));
        enter = window.findViewById(R.id.ten_problem_btn);
        enter.setOnClickListener(onClick);
        adapter.setListData(mList);
    }

    private View.OnClickListener onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) adapter.getMap();
            List<AlertPersonBean.MasterBean> probleams = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            // Visits keys 0 up to map size minus one; each key mapped to true selects the same
            // position in mList.
            for (int i = 0; i < map.size(); i++) {
                if (map.containsKey(i) && map.get(i)) {
                    probleams.add(mList.get(i));
                    builder.append(mList.get(i));
                }
            }

            // The listener is called only after the dialog has been dismissed.
            if (probleams.size() > 0) {
                DismissDialog();
                if (problemSelectListener != null)
                    problemSelectListener.OnProblemSelect(probleams, builder);
            } else {
                Toast.makeText(context, "请至少选择一个问题询问咨询师！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private List<AlertPersonBean.MasterBean> mList;
    /**
     * Stores the full candidate list and the already chosen consultants; both are read only when
     * ShowDialog builds the UI.
     */
    public void setData(List<AlertPersonBean.MasterBean> list,List<AlertPersonBean.MasterBean> alertPerson){
        mList =list;
        this.alertPerson = alertPerson;
    }
}
