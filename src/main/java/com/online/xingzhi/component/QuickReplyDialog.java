/*
 * Presents a bottom-anchored, full-width list of reply strings and passes the tapped one to a
 * listener. setData and setOnQuickSelect store the list and the callback. ShowDialog then inflates
 * the layout, binds a fresh QuickReplyAdapter to the list and routes its clicks, closing the
 * dialog before the callback runs.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;

import com.online.xingzhi.R;
import com.online.xingzhi.adapter.QuickReplyAdapter;
import com.online.xingzhi.base.BaseDialogManager;

import java.util.List;

public class QuickReplyDialog extends BaseDialogManager {

    private ListView mListView;

    private OnQuickClick quickClickListener;

    private QuickReplyAdapter adapter;

    private List<String> mList;

    public interface OnQuickClick{
        void OnProblemSelect(String reply);
    }

    public QuickReplyDialog(Context context) {
        super(context);
        dlg.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogFromBottom);
    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        // Views are built after the base show call and rebuilt again on every later show.
        initUI();
    }

    private void initUI() {
        window.setContentView(R.layout.quick_reoly_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        mListView = (ListView) window.findViewById(R.id.ten_problem_listview);
        adapter = new QuickReplyAdapter(context);
        mListView.setAdapter(adapter);
        adapter.setListData(mList);
        adapter.setListData(mList);

        adapter.setOnClickListener(new QuickReplyAdapter.OnClickListener() {
            @Override
            public void onClick(String object) {
                // Without a listener, a tap neither closes the dialog nor reports anything.
                if(quickClickListener != null){
                    DismissDialog();
                    quickClickListener.OnProblemSelect(object);
                }
            }
        });
    }

    public void setData(List<String> list){
        // The list reaches the adapter only when ShowDialog next runs.
        mList = list;
    }

    public void setOnQuickSelect(OnQuickClick onQuick){
        this.quickClickListener = onQuick;
    }
}
