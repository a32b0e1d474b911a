package com.online.xingzhi.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.BBSListFragment;
import com.online.xingzhi.activity.fragment.IndexFragment;
import com.online.xingzhi.activity.fragment.MessageListFragment;
import com.online.xingzhi.activity.fragment.MineFragment;
import com.online.xingzhi.activity.fragment.NewsIndexListFragment;
import com.online.xingzhi.activity.master.ChatListActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.video.VideoCallActivity;
import com.online.xingzhi.activity.video.VoiceCallActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogCreditAlert;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.FragmentPageInfo;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.util.NotificationUtils;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.zinterface.IHeaderActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.firefox.event.ICallBack;
import org.firefox.utils.AsyncImageLoader;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;
import org.firefox.utils.FileUtils;
import org.firefox.utils.PreferencesUtils;

/**
 * Hosts the five main tabs, keeps the unread-message dot on the message tab up to date, and reacts
 * to chat messages and incoming calls. Tab indexes are 0 home, 1 message, 2 BBS, 3 news and 4
 * mine, and every list indexed by tab follows that order.
 */
public class MainTabActivity extends BaseActivity implements IHeaderActivity, EMEventListener {

    protected Header header;

    protected FragmentTabHost tabHost;
    protected ArrayList<FragmentPageInfo> arrFragmentPageInfo = new ArrayList<>();
    protected ArrayList<View> arrTabWidgetView = new ArrayList<>();

    protected FrameLayout flMsgDot;
    protected TextView tvMsgDot;

    private NewMessageBroadcastReceiver msgReceiver;
    private CallReceiver mCallReceiver;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing "Type" extra reads as -1 and does nothing, as does any value other than 1 or
        // 2. Type 2 switches to tab 3 and type 1 opens the order list.
        int type = intent.getIntExtra("Type", -1);
        if (type != -1) {
            Intent nextIntent = new Intent();
            switch (type) {
                case 2:
                    setContentByIndex(3);
                    break;

                case 1:
                    nextIntent.setClass(this, MyOrderActivity.class);
                    startActivity(nextIntent);
                    break;
            }
        }
    }

    /**
     * Needs a live chat connection; otherwise only a toast is shown. SINGLE_TOP reuses the call
     * screen when it is already on top instead of stacking a second one.
     */
    protected void startVideoCall(String username, boolean isComingCall){
        if (!EMChatManager.getInstance().isConnected())
            Toast.makeText(MainTabActivity.this, R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
        else {
            startActivity(new Intent(MainTabActivity.this, VideoCallActivity.class)
                    .putExtra("username", username)
                    .putExtra("isComingCall", isComingCall)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    private void startVoiceCall(String username, boolean isComingCall){
        if (!EMChatManager.getInstance().isConnected())
            Toast.makeText(MainTabActivity.this, R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
        else {
            startActivity(new Intent(MainTabActivity.this, VoiceCallActivity.class)
                    .putExtra("username", username)
                    .putExtra("isComingCall", isComingCall)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }


    /**
     * Returns early when the platform already holds a valid authorization with a user id.
     * Otherwise it requests the user profile, and the outcome is only logged.
     */
    private void authorize(final Platform plat) {
        if (plat == null) {
            return;
        }

        if(plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                return;
            }
        }

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Log.e(plat.getName(), "SUCCESS");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.e(plat.getName(), throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e(plat.getName(), "CANCEL");
            }
        });

        //关闭sso授权
        plat.SSOSetting(true);

        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // initUI must run before getSystemData, because the system-data callback writes to the
        // message dot views that initUI looks up.
        initLocalData();
        initUI();


        getSystemData();
        //设置聊天注册
        registChatAccount();



        initChatReceiver();

        if (UserHelper.isLogin()){
            DebugUtils.d("********" + UserHelper.getUserInfo().getUID()  + "********");
            DebugUtils.d("********" + UserHelper.getToken()  + "********");
        }

        EMChatManager.getInstance().registerEventListener(this);
    }

    protected void initChatReceiver() {
        // The null checks make this safe to call again without registering a receiver twice.
        // onDestroy unregisters both receivers and clears them.
        if (msgReceiver == null) {
            msgReceiver = new NewMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
            // The priority only decides where this receiver sits among other receivers of the same
            // ordered broadcast.
            intentFilter.setPriority(3);
            registerReceiver(msgReceiver, intentFilter);
        }

        if (mCallReceiver == null) {
            mCallReceiver = new CallReceiver();
            IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
            registerReceiver(mCallReceiver, callFilter);
        }
    }

    protected void registChatAccount() {
        Util.RegistChatAccount();
    }

    protected void initLocalData(){
        FileUtils.CreatDir(getHomeDir());
        FileUtils.CreatDir(getDataCacheDir());
        FileUtils.CreatDir(getImageCacheDir());

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        FileUtils.WriteFile(getLogoPath(), bmp);
    }

    protected void initUI(){
        // create Fragment be used
        mList = new ArrayList<>();
        // Keep this order the same as the setupPage calls below. showFragment uses the tab index
        // directly as an index into mList.
        mList.add(new IndexFragment());
        mList.add(new MessageListFragment());
        mList.add(new BBSListFragment());
        mList.add(new NewsIndexListFragment());
        mList.add(new MineFragment());



        header = new Header((RelativeLayout) findViewById(R.id.headerContainer));

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tabct);

        setupPage("tab_index", R.string.TAB_INDEX, R.drawable.sel_tab_index, IndexFragment.class);

        setupPage("tab_message", R.string.TAB_MESSAGE, R.drawable.sel_tab_message, MessageListFragment.class);

        setupPage("tab_iknow", R.string.TAB_IKNOW, R.drawable.sel_tab_iknow, BBSListFragment.class);

        setupPage("tab_uknow", R.string.TAB_UKNOW, R.drawable.sel_tab_uknow, NewsIndexListFragment.class);

        setupPage("tab_mine", R.string.TAB_MINE, R.drawable.sel_tab_mine, MineFragment.class);

        tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < arrFragmentPageInfo.size(); i++) {
            FragmentPageInfo fpi = arrFragmentPageInfo.get(i);
            View view = getTabItemView(i);
            // The tab host adds its own fragment under the tab tag.
            tabHost.addTab(tabHost.newTabSpec(fpi.getTab_tag()).setIndicator(view), fpi.getFragment(), null);
            View tabWidgetView = tabHost.getTabWidget().getChildAt(i);
            arrTabWidgetView.add(tabWidgetView);
            // Replacing the tab view's click listener means the tab host never switches tabs
            // itself. All switching goes through onTabWidgetViewClick and showFragment.
            tabWidgetView.setOnClickListener(onTabWidgetViewClick);
        }


        // Tab 1 is the message tab, so its badge views become the unread dot.
        flMsgDot = (FrameLayout) arrTabWidgetView.get(1).findViewById(R.id.flDot);
        tvMsgDot = (TextView) arrTabWidgetView.get(1).findViewById(R.id.tvDot);


        setContentByIndex(0);
    }

    public void gotoChangliao(){
        // A simulated click goes through the same login and repeat-click rules as a real tap on
        // tab 2.
        if (arrTabWidgetView.get(2) != null) {
            arrTabWidgetView.get(2).performClick();
        }
    }

    protected void getSystemData(){
        APIManager apiManager = new APIManager("get_system_data_complete", new ICallBack<APIManagerEvent<APIResult<SystemData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<SystemData>> e) {
                final SystemData d = e.data.getData();
                SystemDataHelper.setSystemData(d);


                //prefetch image
                if (d != null && !TextUtils.isEmpty(d.getOpenImage())) {
                    AsyncImageLoader.getImage(Util.GetImageUrl(d.getOpenImage()), new AsyncImageLoader.ICallBack() {
                        @Override
                        public void callback(Bitmap bmp) {
                        }
                    });
                }

                if (d == null) {
                    return;
                }

                int unreadCount = d.getNeedRead();
                if(unreadCount > 0){
                    flMsgDot.setVisibility(View.VISIBLE);
                    tvMsgDot.setText("" + unreadCount);
                }else{
                    flMsgDot.setVisibility(View.GONE);
                }

                // Versions compare part by part as numbers, so "1.10" ranks above "1.9".
                String currentVersion = CoreUtils.GetVersionName();
                int newer;
                try {
                    newer = Util.CompareVersion(d.getVersion(), currentVersion);
                }catch (Exception err){
                    // An unparsable server version falls back to 1.0, which prompts only when the
                    // installed version is below 1.0.
                    newer = Util.CompareVersion("1.0", currentVersion);
                }

                if (newer > 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainTabActivity.this)
                            .setTitle("提示")
                            .setMessage("有新版本,是否更新?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Uri uri = Uri.parse(d.getDownloadURL());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                showCreditAlert(d);
            }
        });

        apiManager.GetSystemData();
    }

    protected void showCreditAlert(SystemData d){
        if (d != null){
            try {
                // A null or non-numeric credit value throws NumberFormatException and is only
                // logged. A dialog appears only for a positive value.
                Log.e("tag",""+Integer.valueOf(d.getAddCredit()));
                if (Integer.valueOf(d.getAddCredit()) > 0){
                    DialogCreditAlert dialogCreditAlert = new DialogCreditAlert(this);
                    dialogCreditAlert.ShowDialog();
                    dialogCreditAlert.setData(d.getAddCredit(), d.getTotalCredit(), d.getAlert());
                }
            }catch (NumberFormatException e){
                DebugUtils.d(e.getMessage());
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds.
     */
    protected long exitTime = 0;
    protected View.OnClickListener onTabWidgetViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = arrTabWidgetView.indexOf(v);
            if(index==4){//"我的"点击登录
                // Tabs 4 and 1 require login with request code 10003. When checkAndLogin returns
                // false, the tap is ignored.
                if(!checkAndLogin(10003))  return;
            }
            if(index==1){//"消息"点击登录
                if(!checkAndLogin(10003))  return;
            }

            // Tapping the tab already shown does not re-show its fragment.
            if(index == lastIndex){
                Log.e("MainTabActivity","2次点击"+index);
            }else {
                setContentByIndex(index);
            }
        }
    };

    /**
     * Clears the selection on every tab before selecting one, so exactly one tab looks selected.
     * The index must be 0 to 4.
     */
    public void setContentByIndex(int index){
        for (int i = 0; i < arrTabWidgetView.size(); i++){
            arrTabWidgetView.get(i).setSelected(false);
        }
        arrTabWidgetView.get(index).setSelected(true);
        showFragment(index);
    }

    protected View getTabItemView(int index) {
        FragmentPageInfo fpi = arrFragmentPageInfo.get(index);
        View view = LayoutInflater.from(this).inflate(R.layout.tab_main_button, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.imgIcon);
        ivIcon.setImageResource(fpi.getTab_icon());
        TextView tvTitle = (TextView) view.findViewById(R.id.txtTitle);
        tvTitle.setText(fpi.getTab_title());
        return view;
    }

    protected void setupPage(String tab_tag, int tab_title, int tab_icon, Class fragment) {
        FragmentPageInfo fragmentPageInfo = new FragmentPageInfo();
        fragmentPageInfo.setFragment(fragment);
        fragmentPageInfo.setTab_icon(tab_icon);
        fragmentPageInfo.setTab_tag(tab_tag);
        fragmentPageInfo.setTab_title(tab_title);
        arrFragmentPageInfo.add(fragmentPageInfo);
    }

    protected void dealUnReadMsgDot(){
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // The lock is held on the conversation table while summing, so its synchronized methods
        // cannot change it during the iteration. A total of zero or less hides the dot.
        synchronized (conversations) {
            int unReadCount = 0;
            for (EMConversation c : conversations.values()) {
                unReadCount += c.getUnreadMsgCount();
            }
            if(unReadCount <= 0){
                flMsgDot.setVisibility(View.GONE);
            }else{
                flMsgDot.setVisibility(View.VISIBLE);
                tvMsgDot.setText("" + unReadCount);
            }
        }
    }

    @Override
    public Header getHeader() {
        // The title update is posted to the UI thread so this can be called from any thread. Off
        // the UI thread, the returned header may not show the change yet.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lastIndex == 0){
                    header.getTvTitle().setVisibility(View.INVISIBLE);
                    header.showImageTitle();
                }
                else{
                    header.getTvTitle().setVisibility(View.VISIBLE);
                    header.hideImageTitle();
                }
            }
        });

        return header;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMChatManager.getInstance().unregisterEventListener(this);

        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }

        if (mCallReceiver != null) {
            unregisterReceiver(mCallReceiver);
            mCallReceiver = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Back is handled, and returning true stops the default Back from
        // finishing the activity.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN){
            IndexFragment f = (IndexFragment) mList.get(0);
            // A first press while the home fragment is refreshing only stops the refresh.
            if(f.isRefreshing()) {
                f.setRefreshing(false);
            } else if(System.currentTimeMillis() - exitTime > 2000){
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }else{
                finish();
                MobclickAgent.onKillProcess(this);

            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult","onActivityResult==onActivityResult");
        switch (requestCode){
            case 10002: {
                if (resultCode == RESULT_OK) {
                    // After the 10002 login, return to the home tab and reload system data, since
                    // unread count and credit depend on the user.
                    setContentByIndex(0);
                    getSystemData();
                    IndexFragment fragment = (IndexFragment) mList.get(0);
                    if (fragment != null) {
                        fragment.onRefresh();
                    }
                }
            }
            break;
            case 10003: {
                if (resultCode == RESULT_OK) {
                    getSystemData();
                    // After the 10003 login started from tab 1 or tab 4, the mine tab is shown
                    // either way.
                    setContentByIndex(4);
                    IndexFragment fragment = (IndexFragment) mList.get(0);
                    if (fragment != null) {
                        fragment.onRefresh();
                    }
                }
            }
            break;

            default:
                break;
        }

        // Every result, handled above or not, is also passed on to the fragments.
        dispatchFragmentResult(requestCode, resultCode, data);
    }


    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) event.getData();

                String username = null;
                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom){
                    username = message.getTo();
                }else{
                    username = message.getFrom();
                }

                String acName = getTopActivity(this);
                if(null!=acName) {
                    //去掉点doja.view.MyViewActivity,获取后面的名称
                    String dname =acName.substring(acName.lastIndexOf(".")+1,acName.length()-1);
                    //ChatListActivity.class.getName()去掉点,获取后面的名称
                    String rname = ChatListActivity.class.getName().substring(ChatListActivity.class.getName().lastIndexOf(".")+1,ChatListActivity.class.getName().length());
                    if (!dname.equals(rname)){
                        Log.e("TAG","不是在聊天界面");
                        // 发出广播
                        sendBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction()));
                        //发送通知
                        NotificationUtils u = new NotificationUtils(this);
                        // Nicknames are read from preferences under the user name followed by
                        // "nickname". A missing one falls back to the fixed app title.
                        String nick = PreferencesUtils.getStringValue(message.getUserName() + "nickname");
                        if(TextUtils.isEmpty(nick)){
                            nick = "高人汇APP";
                        }
                        u.show(nick,"来自"+nick+"新消息!", message.getUserName());

                    } else{//聊天界面
                        Log.e("TAG","是在聊天界面");
                    }
                }

            }
            break;
            case EventOfflineMessage: {
            }
            break;
            default:
                break;
        }

    }

    // 获取到顶端的activity
    String getTopActivity(Activity context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single top task and returns its top activity as a ComponentName
        // string.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null)
            return (runningTaskInfos.get(0).topActivity).toString();
        else
            return null;
    }



    private int lastIndex;
    private List<Fragment> mList;
    private void showFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        Fragment f = mList.get(index);
        synchronized (this) {
            // Each fragment is added once and then only hidden or shown, so it keeps its state
            // across tab switches.
            if (!f.isAdded()) {
                tr.add(R.id.tabct, f);
            }
            // On the first call, lastIndex and index are both 0, so the same fragment is hidden
            // and then shown, which leaves it visible.
            tr.hide(mList.get(lastIndex)).show(f);
            tr.commit();
        }
        // Updated after the commit, so the next switch hides the fragment shown here.
        lastIndex = index;
    }

    /**
     * 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新bottom bar消息未读数
            dealUnReadMsgDot();
        }
    }
    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String  from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            // Only "video" starts a video call. Any other type, including a missing one, starts a
            // voice call.
            if("video".equals(type)){
                startVideoCall(from,true);
            }else{
                startVoiceCall(from, true);
            }
            Log.e("sssss","sssss");
        }
    }
}
