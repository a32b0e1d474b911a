/*
 * Reuses the DialogPredictMode choice flow with the dialog_select_score layout, which therefore
 * must contain rgMode and llFinish. Its setContentView also writes scoreText into the header and,
 * depending on show100, shows either only the first option or the other three. Both setters must
 * run before ShowDialog, because setContentView reads these fields while the dialog is being set
 * up.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.online.xingzhi.R;

public class DialogSelectScore  extends DialogPredictMode {
    private View mRadioButton100;
    private View mRadioButton300;
    private View mRadioButton500;
    private View mRadioButton900;
    private View mLine100;
    private View mLine300;
    private View mLine500;
    private boolean show100;
    private String scoreText;
    private TextView select_score;

    public DialogSelectScore(Context c) {
        super(c);
    }

    @Override
    protected void setContentView() {
        window.setContentView(R.layout.dialog_select_score);
        select_score = (TextView)window.findViewById(R.id.select_score);
        // If setTitleText was never called, Java string joining prints null inside the
        // parentheses.
        select_score.setText("选择悬赏积分（"+scoreText+"）");
        mRadioButton100 = window.findViewById(R.id.rbTp1);
        mRadioButton300 = window.findViewById(R.id.rbTp2);
        mRadioButton500 = window.findViewById(R.id.rbTp3);
        mRadioButton900 = window.findViewById(R.id.rbTp4);
        mLine100 = window.findViewById(R.id.line_sc_100);
        mLine300 = window.findViewById(R.id.line_sc_300);
        mLine500 = window.findViewById(R.id.line_sc_500);
        // true keeps rbTp1 and hides the other three options and all the separator lines. false
        // hides rbTp1 and line_sc_100 and shows the rest.
        if (show100){
            mLine100.setVisibility(View.GONE);
            mLine300.setVisibility(View.GONE);
            mLine500.setVisibility(View.GONE);
            mRadioButton300.setVisibility(View.GONE);
            mRadioButton500.setVisibility(View.GONE);
            mRadioButton900.setVisibility(View.GONE);
        }else{
            mLine100.setVisibility(View.GONE);
            mRadioButton100.setVisibility(View.GONE);
            mLine300.setVisibility(View.VISIBLE);
            mLine500.setVisibility(View.VISIBLE);
            mRadioButton300.setVisibility(View.VISIBLE);
            mRadioButton500.setVisibility(View.VISIBLE);
            mRadioButton900.setVisibility(View.VISIBLE);

        }
    }


    public void is100Visible(boolean show100){
        this.show100 = show100;
    }

    public void setTitleText(String score){
        this.scoreText = score;
        Log.e("Score",score);
    }
}
