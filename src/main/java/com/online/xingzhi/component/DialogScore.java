/*
 * Shows a bottom-anchored, full-width dialog with four amount options that act as a single choice
 * through each view's selected state. When the buy button is tapped, it hands the chosen amount to
 * an OnMoneySelectListener. The constructor sets gravity, animation and cancelability once. Each
 * ShowDialog sets the content again, preselects the first option and rebinds the clicks. The
 * listener is read at click time, so it can be set before or after showing.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;

/**
 * 选择积分
 *
 */
public class DialogScore extends BaseDialogManager {
	private Button mBuy;
	private View view[] = null;
    private int tag = -1;
	public DialogScore(Context c) {
		super(c);

		dlg.setCancelable(true);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.animDialogFromBottom);
	}

	@Override
	public void ShowDialog() {
		super.ShowDialog();

		initUI();
	}

	protected void initUI() {
		setContentView();
		mBuy = (Button) window.findViewById(R.id.enter_buy);

		view = new View[4];
		view[0] = window.findViewById(R.id.score_0);
		view[1] = window.findViewById(R.id.score_1);
		view[2] = window.findViewById(R.id.score_2);
		view[3] = window.findViewById(R.id.score_3);
		view[0].setSelected(true);
		view[1].setSelected(false);
		view[2].setSelected(false);
		view[3].setSelected(false);

        // Each listener clears all four options and selects its own, so exactly one option stays
        // selected after initUI's preselection.
        for(int i=0;i < view.length;i++){
            final int  index = i;
            view[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int j=0;j<view.length;j++){
                        view[j].setSelected(false);
                    }
                    view[index].setSelected(true);
                }
            });
        }

        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing. Otherwise the loop hands over the
                // first selected option; for example, score_2 gives getMoney(2), which is "50".
                if(moneySelectListener != null){
                    for(int j=0;j<view.length;j++){
                        if (view[j].isSelected()){
                            moneySelectListener.onEnterBuy(getMoney(j));
                            return;
                        }
                    }
                }
            }
        });

	}

	protected void setContentView() {
		window.setContentView(R.layout.dialog_score_layout);
		
		WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = windowManager.getDefaultDisplay().getWidth(); 
        
        window.setAttributes(lp);
	}
	
	/**
	 * Maps an option index from 0 to 3 to its amount string; any other index yields null.
	 */
	private String getMoney(int index){
		if (index == 0) {
			return "10";
		}else if(index == 1){
			return "30";
		}else if(index == 2){
			return "50";
		}else if(index == 3){
			return "100";
		}
		return null;
	}
	
	private OnMoneySelectListener moneySelectListener;

	public interface OnMoneySelectListener {
		void onEnterBuy(String money);
	}

	public void setOnMoneySelectListener(OnMoneySelectListener moneySelectListener) {
		this.moneySelectListener = moneySelectListener;
	}

}
