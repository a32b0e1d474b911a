/*
 * Shows the signed-in user's own page: avatar, name, phone, points, balance, membership and a set
 * of entries that open other screens. Views are bound once in initUI. Then getRemoteData fetches
 * the profile and fillData writes it into those views; the fetch runs again on resume, when the
 * tab is shown again, on pull-to-refresh and after a profile or recharge screen returns OK. The
 * profile object and the flags isMember and isWantAddtoHelpList are shared between the fetch
 * callback, fillData and the click handlers. Whether the user is a master changes which entries,
 * labels and targets appear.
 */
package com.online.xingzhi.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.addactivity.MasterMoneyList;
import com.online.xingzhi.activity.user.JoinMember;
import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.activity.user.MyBBSListActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.user.ProfileActiviy;
import com.online.xingzhi.activity.user.RechargeActivity;
import com.online.xingzhi.activity.user.ScoreListActivity;
import com.online.xingzhi.activity.user.SettingActivity;
import com.online.xingzhi.activity.user.WebViewActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseFragment;
import com.online.xingzhi.component.DialogShare;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.MyScoreLog;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.Profile;
import com.online.xingzhi.model.ScoreListData;
import com.online.xingzhi.model.SianShareBean;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.model.UserInfo;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;

import java.util.HashMap;

import org.firefox.event.ICallBack;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyScoreLog.OnScoreLogClickListener {
    /**
     * What the next tap on the help-list row will ask for: true means join, false means leave. It
     * starts true, the click reply flips it, and a fetched profile resets it for masters.
     */
    private boolean isWantAddtoHelpList = true;

    private View mRedPoint;

    protected ImageView ivHead;
    protected TextView tvName;
    protected TextView tvCellPhone;
    private ImageView tvMember;
    private TextView tvTime;

    protected TextView tvMyScore;
    protected TextView tvBalance;
    protected LinearLayout llScore;
    protected LinearLayout llShare;

    protected LinearLayout llProfile;
    protected LinearLayout llMyOrder;
    protected LinearLayout llBBS;
    protected LinearLayout llSetting;

    protected LinearLayout llRecharge;
    private LinearLayout addToHelpList;
    protected LinearLayout llapple;
    private TextView master_in;
    private TextView my_surplus_money;
    /**
     * Set only by the profile fetch, from getIsVip equal to "1", and read by fillData. A profile
     * restored from saved state keeps it false until a fetch completes.
     */
    private boolean isMember;
    private TextView mJoinMember;
    private TextView tvAddtohelp;


    /**
     * The last fetched or restored profile, and null before either. Click handlers read it
     * directly, so rows such as the menu row do nothing useful until it is set.
     */
    protected Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initUI must run before any fill or fetch, because both write to the views it binds.
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        if (savedInstanceState != null)
            profile = (Profile) savedInstanceState.getSerializable("profile");
        // A saved profile is reused only if it belongs to the user now signed in, so an account
        // switch never shows the old account. Note that onResume fetches again in every case.
        if (profile == null) {
            getRemoteData();
        } else {
            if (profile.getUID().equals(UserHelper.getUserInfo().getUID()))
                fillData();
            else
                getRemoteData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden-to-shown change needs work: the header is put back into the mine mode
        // and the data is reloaded.
        if (!hidden) {
            if (header != null) header.setViewMode(Header.MINE_MODE);
            getRemoteData();
        }
    }

    private void chenge() {
        // Posted to the UI thread so that fillData and initUI can both call it whatever thread
        // they are on. The balance row's label then shows the master or ordinary text according to
        // UserHelper.isMaster at the time of the call.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserHelper.isMaster()) {
                    my_surplus_money.setText("财务统计");
                } else {
                    my_surplus_money.setText("我的余额");
                }
            }
        });

    }

    protected void initUI(View v) {
        // The header may be absent, so it is checked before its mode is set.
        if (header != null) header.setViewMode(Header.MINE_MODE);
        tvMember = (ImageView) v.findViewById(R.id.tvMember);
        addToHelpList = (LinearLayout) v.findViewById(R.id.addToHelpList);//加入急救列表
        tvAddtohelp = (TextView) v.findViewById(R.id.tvAddtohelp);
        // The row starts hidden and is shown here only for masters. fillData shows or hides it
        // again after each fetch, in case the role has changed.
        if (UserHelper.isMaster()) {
            addToHelpList.setVisibility(View.VISIBLE);
        }
        addToHelpList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips and the label changes only when the reply callback runs. For
                // example, the flag is true, so addHelpList(true) is sent; the reply sets it to
                // false and shows the leave label, ready for the next tap.
                APIManager apiManager = getAPIManager("add_help_list", new ICallBack<APIManagerEvent<APIResult>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult> e) {
                        isWantAddtoHelpList = !isWantAddtoHelpList;
                        if (isWantAddtoHelpList) {
                            tvAddtohelp.setText("加入急诊");
                        } else {
                            tvAddtohelp.setText("取消加入急诊");
                        }
                    }
                }, false);
                apiManager.addHelpList(isWantAddtoHelpList);
            }
        });

        my_surplus_money = (TextView) v.findViewById(R.id.my_surplus_money);
        chenge();
        mRedPoint = v.findViewById(R.id.red_point);
        mJoinMember = (TextView) v.findViewById(R.id.join_member);
        mJoinMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), JoinMember.class));
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        ivHead = (ImageView) v.findViewById(R.id.ivType);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvCellPhone = (TextView) v.findViewById(R.id.tvCellPhone);

        tvMyScore = (TextView) v.findViewById(R.id.tvMyScore);
        tvBalance = (TextView) v.findViewById(R.id.tvBalance);

        llProfile = (LinearLayout) v.findViewById(R.id.llProfile);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        llapple = (LinearLayout) v.findViewById(R.id.llapple);
        llapple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no profile yet or an empty menu URL, the tap does nothing. getRemoteData
                // also hides this row when the URL is empty.
                if (!TextUtils.isEmpty(profile.getMenuURL())) {
                    if (!UserHelper.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // The uid and token are added with "&", so the menu URL is expected to
                        // carry a query already. For example, "base?a=1" becomes
                        // "base?a=1&uid=<uid>&token=<token>".
                        intent.putExtra("url", profile.getMenuURL() + "&uid=" + UserHelper.getUserInfo().getUID() + "&token=" + UserHelper.getToken());
                        intent.putExtra("title", getString(R.string.master_in));
                        startActivity(intent);
                    }
                }
            }
        });
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActiviy.class);
                intent.putExtra("profile", profile);
                // The request goes through the host activity, so this fragment's onActivityResult
                // sees code 10009 only if that activity passes the result on.
                getActivity().startActivityForResult(intent, 10009);
            }
        });

        llSetting = (LinearLayout) v.findViewById(R.id.llSetting);
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivityForResult(intent, 10002);
            }
        });

        llRecharge = (LinearLayout) v.findViewById(R.id.llRecharge);
        llRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masters go to a money list that returns no result. Others open recharge with
                // code 20001, whose OK result triggers a reload.
                if (UserHelper.isMaster()) {
                    startActivity(new Intent(getActivity(), MasterMoneyList.class));
                } else {
                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                    getActivity().startActivityForResult(intent, 20001);
                }
            }
        });

        llMyOrder = (LinearLayout) v.findViewById(R.id.llMyOrder);
        llMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("Profile",profile);
                startActivity(intent);
            }
        });

        llScore = (LinearLayout) v.findViewById(R.id.llScore);
        llScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score dialog reports its choice back through onClick(int) on this fragment.
                MyScoreLog log = new MyScoreLog(getActivity());
                log.setOnScoreLogClickListener(MineFragment.this);
                log.ShowDialog();
            }
        });

        llBBS = (LinearLayout) v.findViewById(R.id.llBBS);
        llBBS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyBBSListActivity.class);
                startActivity(intent);
            }
        });

        llShare = (LinearLayout) v.findViewById(R.id.llShare);
        llShare.setOnClickListener(onLLShareClick);
        master_in = (TextView) v.findViewById(R.id.master_in);
        // This is a placeholder until fillData sets the menu name from the profile.
        master_in.setText("--");
    }

    protected void getRemoteData() {
        // The reply sets the shared profile and the flags, updates the rows whose visibility
        // depends on the profile, and then fills the rest on the UI thread.
        APIManager apiManager = getAPIManager("get_profile_complete", new ICallBack<APIManagerEvent<APIResult<Profile>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<Profile>> e) {
                // A tab left before this reply has no screen to fill any more.
                if (getActivity() == null) return;
                profile = e.data.getData();
                // The red point is shown when getOrderAll is above zero and is otherwise made
                // invisible, so it still takes up its space in the layout.
                if (profile.getOrderAll() > 0) {
                    mRedPoint.setVisibility(View.VISIBLE);
                } else {
                    mRedPoint.setVisibility(View.INVISIBLE);
                }
                // A null VIP field counts as not a member, because the comparison is made on the
                // literal.
                isMember = "1".equals(profile.getIsVip());
                mJoinMember.setVisibility(View.VISIBLE);
                if (isMember) {
                    mJoinMember.setText("会员中心");
                } else {
                    mJoinMember.setText("购买会员");
                }
                if (UserHelper.isMaster()) {
                    // An urgency value of "0" means the master is not in the list yet, so the next
                    // tap should ask to join. Any other value makes the next tap ask to leave.
                    isWantAddtoHelpList = profile.getIsUrgency().equals("0");
                    if (isWantAddtoHelpList) {
                        tvAddtohelp.setText("加入急诊");
                    } else {
                        tvAddtohelp.setText("取消加入急诊");
                    }
                }
                if (TextUtils.isEmpty(profile.getMenuURL())) {
                    llapple.setVisibility(View.GONE);
                } else {
                    llapple.setVisibility(View.VISIBLE);
                }
                // fillData runs after the fields above are set, so it sees the new profile and
                // isMember.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillData();
                    }
                });
            }
        }, false);
        // The fetch is always for the UID of the user now signed in.
        apiManager.GetProfile(UserHelper.getUserInfo().getUID());

    }

    protected void fillData() {
        // Nothing happens before the first profile arrives or is restored.
        if (profile != null) {
            UserInfo info = UserHelper.getUserInfo();
            // The user type from the server is copied into the UserInfo object that UserHelper
            // returns.
            info.setUType(profile.getUtype());
            Util.SetRoundCornerBitmap(Util.GetImageUrl(profile.getPhotoURL()), ivHead);
            tvName.setText(profile.getNickName());

            if (isMember) {
                tvMember.setVisibility(View.VISIBLE);
            } else {
                tvMember.setVisibility(View.GONE);
            }
            // Master status overrides the membership badge set just above. Masters never see the
            // badge or the join-member button, even if they are VIP.
            if (UserHelper.isMaster()) {
                tvMember.setVisibility(View.GONE);
                mJoinMember.setVisibility(View.GONE);
            }

            tvCellPhone.setText(profile.getCellPhone());
            // Points get a unit suffix: a credit of 120 shows as "120分".
            tvMyScore.setText(profile.getCredit() + "分");

            // Masters have their balance made invisible, not gone, so the layout keeps its space.
            if (!UserHelper.isMaster()) {
                tvBalance.setVisibility(View.VISIBLE);
                tvBalance.setText(profile.getBalance() + "元");
            } else
                tvBalance.setVisibility(View.INVISIBLE);
            master_in.setText(profile.getMenuName());
            // The balance label is refreshed here as well, in case the role has changed since
            // initUI.
            chenge();
            if (UserHelper.isMaster()) {
                if (addToHelpList.getVisibility() == View.GONE) {
                    addToHelpList.setVisibility(View.VISIBLE);
                }
            } else {
                if (addToHelpList.getVisibility() == View.VISIBLE) {
                    addToHelpList.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the profile lets onViewCreated refill the screen at once after recreation, if
        // the same user is still signed in.
        outState.putSerializable("profile", profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the profile editor (10009) or from recharge (20001) reloads.
        // Other codes, such as the 10002 used for settings, fall through and are ignored.
        switch (requestCode) {
            case 10009:
                if (resultCode == Activity.RESULT_OK)
                    getRemoteData();
                break;
            case 20001:
                if (resultCode == Activity.RESULT_OK)
                    getRemoteData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getRemoteData();
        // The spinner is cleared after 500 ms whether the fetch has replied or not, so it never
        // waits on the network.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads, so points and balance changed on other screens
        // show up here.
        getRemoteData();
    }

    @Override
    public void onClick(int i) {
        // Receives the choice from the score dialog opened in initUI: 1 opens the score list, 2
        // opens the rules page, and any other value is ignored.
        switch (i) {
            case 1:
                Intent intent = new Intent(getActivity(), ScoreListActivity.class);
                startActivity(intent);
                break;
            case 2:
                APIManager apiManager = getAPIManager("get_score_list_complete", new ICallBack<APIManagerEvent<APIResult<ScoreListData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<ScoreListData>> e) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // Joining with "" turns the URL into a String, so a null URL is passed on
                        // as the text "null".
                        intent.putExtra("url", e.data.getData().getUrl() + "");
                        intent.putExtra("title", "积分获取规则");
                        startActivity(intent);
                    }
                }, true);
                // Page 1 is asked for only to get the rules URL from the reply.
                apiManager.GetScoreList(1);
                break;
        }
    }

    /**
     * Each share target is registered with the dialog under its own event name; the dialog then
     * calls the matching handler below.
     */
    protected View.OnClickListener onLLShareClick = new View.OnClickListener() {  //分享一下
        @Override
        public void onClick(View v) {
            DialogShare ds = new DialogShare(getActivity());
            ds.AddEventListener("qq_share", onQQShareClick);
            ds.AddEventListener("wx_friend_share", onWXFriendShareClick);
            ds.AddEventListener("wx_share", onWXShareClick);
            ds.AddEventListener("sina_share", onSinaShareClick);
            ds.AddEventListener("qqZone_share", onQzoneShareClick);
            ds.ShowDialog();
        }
    };

    /**
     * The share text comes from the cached system data, not from the user's profile. Weibo is the
     * only target that tells the user the outcome with a toast.
     */
    private ICallBack onSinaShareClick = new ICallBack() {  //分享到新浪微博
        @Override
        public void CallBackFunction(Object e) {
            SystemData s = SystemDataHelper.getSystemData();
            final SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title()); //标题
            bean.setShareContent(s.getShare_Description()); //内容
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null); //图片url地址
            Util.shareSina(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast("分享到微博成功！");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    showToast("分享到微博失败！");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    showToast("取消分享");

                }
            }, getActivity(), bean, Cfg.Share_PARAMS_MEMBER);

        }
    };

    /**
     * This is built the same way as the other targets. The result is only written to the log, so
     * the user gets no message.
     */
    protected ICallBack onQzoneShareClick = new ICallBack() {  //分享到QQ空间
        @Override
        public void CallBackFunction(Object e) {
            SystemData s = SystemDataHelper.getSystemData();
            final SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title()); //标题
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null); //图片url地址
            Util.ShareQzone(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到QQ空间成功", "分享到QQ空间成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到QQ空间失败", "分享到QQ空间失败");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");

                }
            }, getActivity(), bean, Cfg.Share_PARAMS_MEMBER);
        }
    };

    /**
     * The QQ share uses the same system data and parameters as the Qzone share. Its outcome is
     * only logged.
     */
    protected ICallBack onQQShareClick = new ICallBack() {  //分享到QQ
        @Override
        public void CallBackFunction(Object e) {
            SystemData s = SystemDataHelper.getSystemData();
            final SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title()); //标题
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null); //图片url地址
            Util.ShareQQ(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到QQ成功", "分享到QQ成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到QQ失败", "分享到QQ失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");
                }
            }, getActivity(), bean, Cfg.Share_PARAMS_MEMBER);
        }
    };

    /**
     * The moments share sends the same bean as the other targets. No picture is set, so any image
     * comes from what Util.ShareWXFriends does without one.
     */
    protected ICallBack onWXFriendShareClick = new ICallBack() {  //分享到微信（朋友圈）
        @Override
        public void CallBackFunction(Object e) {
            SystemData s = SystemDataHelper.getSystemData();
            final SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title()); //标题
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null); //图片url地址
            Util.ShareWXFriends(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到微信朋友圈成功", "分享到微信朋友圈成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到微信朋友圈失败", "分享到微信朋友圈失败");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");

                }
            }, getActivity(), bean, Cfg.Share_PARAMS_MEMBER);
        }
    };

    /**
     * The direct WeChat share differs from the moments share only in the Util method it calls. Its
     * outcome is only logged.
     */
    protected ICallBack onWXShareClick = new ICallBack() {  //分享到微信（朋友）
        @Override
        public void CallBackFunction(Object e) {
            SystemData s = SystemDataHelper.getSystemData();
            final SianShareBean bean = new SianShareBean();
            bean.setShareTitle(s.getShare_Title()); //标题
            bean.setShareContent(s.getShare_Description());
            bean.setShareUrl(s.getShare_URL());
            bean.setSharePic(null); //图片url地址
            Util.ShareWX(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("分享到微信成功", "分享到微信成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("分享到微信失败", "分享到微信失败");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("取消分享", "取消分享");

                }
            }, getActivity(), bean, Cfg.Share_PARAMS_MEMBER);
        }
    };


}
