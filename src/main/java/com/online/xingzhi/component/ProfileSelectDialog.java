/*
 * Shows a bottom-anchored, full-width list of ProfileSelectBean items and reports the one the user
 * taps. The caller stores the items with setData and a callback with setOnQuickSelect, then calls
 * ShowDialog. ShowDialog builds the layout, binds a new ProfileSelectAdapter to the stored list
 * and wires its item clicks. A click closes the dialog first and then hands the bean to the
 * callback.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;

import com.online.xingzhi.R;
import com.online.xingzhi.adapter.ProfileSelectAdapter;
import com.online.xingzhi.base.BaseDialogManager;
import com.online.xingzhi.model.ProfileSelectBean;

import java.util.List;

public class ProfileSelectDialog extends BaseDialogManager {

    private ListView mListView;

    private OnQuickClick quickClickListener;

    private ProfileSelectAdapter adapter;

    private List<ProfileSelectBean> mList;

    public interface OnQuickClick{
        void OnProblemSelect(ProfileSelectBean bean);
    }

    public ProfileSelectDialog(Context context) {
        super(context);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        // initUI runs on every show, so the content view and adapter are rebuilt each time and use
        // the list as it is at that moment.
        initUI();
    }

    private void initUI() {
        window.setContentView(R.layout.quick_reoly_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Setting the width to the display width makes the sheet span the whole screen.
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        mListView = (ListView) window.findViewById(R.id.ten_problem_listview);
        adapter = new ProfileSelectAdapter(context);
        mListView.setAdapter(adapter);
        adapter.setListData(mList);

        adapter.setOnClickListener(new ProfileSelectAdapter.OnClickListener() {
            @Override
            public void onClick(ProfileSelectBean object) {
                // With no callback set, taps are ignored and the dialog stays open.
                if(quickClickListener != null){
                    DismissDialog();
                    quickClickListener.OnProblemSelect(object);
                }
            }
        });
    }

    /**
     * This only keeps the reference; the adapter receives the list at the next ShowDialog.
     */
    public void setData(List<ProfileSelectBean> list){
        mList = list;
    }

    public void setOnQuickSelect(OnQuickClick onQuick){
        this.quickClickListener = onQuick;
    }
}
