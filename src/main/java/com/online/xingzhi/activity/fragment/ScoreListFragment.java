/*
 * Shows the user's score log as a paged list and lets a logged-in user buy score. getRemoteData
 * fetches page pageIndex and hands the reply to the inherited dealReceiveRemoteData. Refresh
 * clears the list and starts again at page 1; pull-to-load fetches again with whatever pageIndex
 * holds. The right header button opens a DialogScore, and the amount picked there is sent with the
 * user's id and token. The reply's message is shown as a toast.
 */
package com.online.xingzhi.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.online.xingzhi.adapter.ScoreListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.DialogScore;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.ScoreListData;
import com.online.xingzhi.model.ScoreListItem;

import org.firefox.event.ICallBack;

public class ScoreListFragment extends BaseListFragment<ScoreListAdapter,ScoreListItem> {
    @Override
    public void initHeadView() {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Sets the header to score-log mode, but only once a header exists.
     */
    protected void initUI(){
        if (header != null){
            header.setViewMode(Header.SCORE_LOG_MODE);
        }
    }

    @Override
    protected ScoreListAdapter getAdapter() {
        return new ScoreListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = this.getAPIManager("get_score_list_complete", new ICallBack<APIManagerEvent<APIResult<ScoreListData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<ScoreListData>> e) {
                dealReceiveRemoteData(e.data.getData());
            }
        },pageIndex !=1 );
        apiManager.GetScoreList(pageIndex);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets the page and clears the list before fetching, so the reply rebuilds the list from
        // page 1.
        pageIndex = 1;
        listData.clear();
        getRemoteData();
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        // Fetches again without changing pageIndex here.
        getRemoteData();
    }

    @Override
    protected void onHeaderBtnBackClick() {
        super.onHeaderBtnBackClick();
        // Back closes the whole host activity.
        getActivity().finish();
    }

    @Override
    protected void onHeaderBtnRightClick() {
        super.onHeaderBtnRightClick();
        DialogScore d = new DialogScore(getActivity());
        d.setOnMoneySelectListener(new DialogScore.OnMoneySelectListener() {
            @Override
            public void onEnterBuy(String money) {
                // Without a login only a toast is shown and no request is sent.
                if (!UserHelper.isLogin()){
                    ScoreListFragment.this.showToast("未登录");
                }else{
                    APIManager apiManager = ScoreListFragment.this.getAPIManager("buy_score", new ICallBack<APIManagerEvent<APIResult>>() {
                        @Override
                        public void CallBackFunction(APIManagerEvent<APIResult> e) {
                            ScoreListFragment.this.showToast(e.data.getMsg());
                        }
                    });
                    // The money string from the dialog is passed on unchanged, together with the
                    // current user's id and token.
                    apiManager.buyScore(
                            UserHelper.getUserInfo().getUID(),
                            UserHelper.getToken(),
                            money
                    );
                }

            }
        });
        d.ShowDialog();
    }
}
