/*
 * Shows one order's chat history in a list fragment, with a footer button that opens
 * SendQuestionActivity for that order. The order number is read from the "doid" extra when the
 * activity is created and again on each new intent. Each new intent also makes the fragment
 * reload, and a RESULT_OK return from the send screen refreshes it. setMessageTop can be called
 * from any thread to show a banner.
 */
package com.online.xingzhi.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.ChatHistoryListFragment;
import com.online.xingzhi.activity.user.SendQuestionActivity;
import com.online.xingzhi.base.BaseListActivity;
import com.online.xingzhi.helper.UserHelper;

/**
 * 历史记录界面
 */

public class ChatHistoryActivity extends BaseListActivity{

    private ChatHistoryListFragment fragment;
    private TextView message_top;
    private View footer;
    private TextView mtv;
    private String orderNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderNum = getIntent().getStringExtra("doid");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent() calls return this intent instead of the one the
        // activity started with, and the next line relies on that to read the new "doid".
        setIntent(intent);
        orderNum =  getIntent().getStringExtra("doid");
        // fragment is null until initFragment has run, so the reload is skipped before then.
        if(fragment!=null){
            fragment.onPullLoader();
        }
    }

    @Override
    protected void initAll() {
        setContentView(R.layout.activity_chat_list);
        message_top = (TextView) findViewById(R.id.message_top);
        footer = findViewById(R.id.footer);
        mtv = (TextView) findViewById(R.id.footer_text);

        // A user type of 2 gets the reply label, and every other type gets the ask-a-counselor
        // label.
        if(UserHelper.getUserInfo().getUType()==2){
            mtv.setText("回复");
        }else{
            mtv.setText("我要问咨询师");
        }

        footer.setSelected(true);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order number the click does nothing, because SendQuestionActivity
                // receives that number as "orderNum".
                if(orderNum!=null){
                    startActivityForResult(new Intent(ChatHistoryActivity.this,SendQuestionActivity.class).putExtra("orderNum",orderNum), SendQuestionActivity.REQUEST_SEND_QUESTION);
                }
            }
        });

        initUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A question or reply that was sent shows in the history on return.
        if(requestCode==SendQuestionActivity.REQUEST_SEND_QUESTION && resultCode==RESULT_OK && fragment!=null){
            fragment.RefreshData();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

    }

    @Override
    protected void initFragment() {
        fragment = new ChatHistoryListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
    }

    /**
     * Needs initAll to have run first, since footer is null before that.
     */
    public void setVisible(){
        footer.setVisibility(View.VISIBLE);
    }

    public void setMessageTop(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty message leaves the banner as it was; this method never hides it.
                if(!TextUtils.isEmpty(message)){
                    message_top.setVisibility(View.VISIBLE);
                    message_top.setText(message);
                }
            }
        });
    }

}
