/*
 * Shows a one-to-one chat with the user whose id comes in the "muid" intent extra, lowercased. On
 * view creation it binds the input views, registers a receiver for the chat SDK's new-message
 * broadcast, asks the server for the other user's nickname and photo, and asks whether chatting is
 * allowed, enabling the input only if so. The list is rebuilt from the SDK's stored conversation
 * whenever getRemoteData runs. Sent text, sent images and received messages are each added to the
 * conversation, appended to listData and shown at once. Images come from a camera or gallery
 * dialog, whose results return through onActivityResult with request codes 10005 and 10006.
 */
package com.online.xingzhi.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.adapter.ChatListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.base.BaseListFragment;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.ChatListItem;
import com.online.xingzhi.model.UserInfo;
import com.online.xingzhi.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;
import org.firefox.utils.TimeUtils;

public class ChatListFragment extends BaseListFragment<ChatListAdapter, ChatListItem> {
    protected EditText editInput;
    protected Button btnSubmit;
    protected ImageView ivPic;
    /**
     * Lowercased id of the other user. It is the conversation key and the message receipt, and it
     * is compared against lowercased sender and recipient ids to tell the two sides apart.
     */
    protected String muid;



    /**
     * Registered in initChatReceiver and unregistered in onDestroy; the null check there covers a
     * fragment destroyed before registration.
     */
    private NewMessageBroadcastReceiver msgReceiver;

    /**
     * Empty input is rejected with a toast. Otherwise the message is stored in the conversation
     * and sent; a failed send is told with a toast. The row is appended at once, whatever the
     * send outcome.
     */
    protected View.OnClickListener onBtnSubmitClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String txt=editInput.getText().toString();
            if(TextUtils.isEmpty(txt)){
                showToast("发送消息不能为空");
                editInput.requestFocus();
            }else{
                EMConversation conversation = EMChatManager.getInstance().getConversation(muid);
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                TextMessageBody txtBody = new TextMessageBody(txt);
                // 设置消息body
                message.addBody(txtBody);
                // 设置要发给谁,用户username或者群聊groupid
                message.setReceipt(muid);
                // Adding the message to the conversation before sending keeps it in local history,
                // so a later getRemoteData, which rereads the conversation, still shows it.
                conversation.addMessage(message);
                final BaseActivity activity = (BaseActivity) getActivity();
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The toast is posted through runOnUiThread so that it appears on the UI
                        // thread, whatever thread the SDK calls back on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showToast("消息发送失败");
                            }
                        });
                    }
                });

                editInput.setText("");
                // The row is built by the same createItemByEMMessage used for history, so a sent
                // message looks the same now as after a reload.
                listData.add(createItemByEMMessage(message));
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    };

    @Override
    public void initHeadView() {
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read first so muid is set before any later step uses it. Lowercasing matches the
        // lowercasing of SDK ids in createItemByEMMessage and in the receiver.
        muid=getActivity().getIntent().getStringExtra("muid").toLowerCase();
        super.onViewCreated(view, savedInstanceState);
        // initUI must run before checkUserChat, because checkUserChat disables and re-hints
        // editInput, which initUI looks up.
        initUI();
        initChatReceiver();
        getNicknamePhoto();
        checkUserChat();
    }

    protected void initUI() {
        if (header != null) {
            header.setViewMode(Header.CHAT_MODE);
        }
        // The views are found in the activity's layout, not in the fragment's own view, so the
        // host activity must contain these ids.
        ivPic=(ImageView) getActivity().findViewById(R.id.ivPic);
        editInput=(EditText) getActivity().findViewById(R.id.editInput);
        btnSubmit=(Button) getActivity().findViewById(R.id.btnSubmit);
        ivPic.setOnClickListener(onIvPicClick);
        btnSubmit.setOnClickListener(onBtnSubmitClick);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    protected void initChatReceiver(){
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // The priority orders this receiver among other receivers registered for the same action.
        intentFilter.setPriority(3);
        getActivity().registerReceiver(msgReceiver, intentFilter);
        //设置调用EMChat.getInstance().setAppInited();表明sdk内部已经初始化完成
        EMChat.getInstance().setAppInited();
    }

    /**
     * Stays null until the nickname request returns. Until then createItemByEMMessage gives the
     * other side's rows no name or photo, and the callback below fills them in.
     */
    protected UserInfo otherUserInfo;

    protected void getNicknamePhoto(){
        APIManager apiManager=new APIManager("get_nickname_photo_complete",
                new ICallBack<APIManagerEvent<APIResult<UserInfo>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<UserInfo>> e) {

                        otherUserInfo=e.data.getData();
                        if(listData==null||listData.size()<0) return;
                        // Backfills rows already built before the profile arrived. Only rows with
                        // isMaster 1, the other user's messages, are changed; the user's own rows
                        // keep their profile.
                        for(int i=0;i<listData.size();i++){
                            ChatListItem item= listData.get(i);
                            if(item.getIsMaster()==1){
                                item.setNickName(otherUserInfo.getNickName());
                                item.setPhotoURL(otherUserInfo.getPhotoURL());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
        );
        apiManager.GetNicknamePhotoByUid(muid);
    }

    private static final String CHAT_STATUS_ALLOW="1";
    protected int chatStatus;
    protected void checkUserChat(){
        // The input starts disabled and stays that way until the server allows chatting.
        editInput.setEnabled(false);
        editInput.setHint(R.string.Hint_Input_No_Chat);
        APIManager apiManager=getAPIManager("check_order_chat_complete",
                new ICallBack<APIManagerEvent<APIResult<String>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<String>> e) {

                        Log.e("ChatListFragment",e.rawString);
                        // Server text "1" gives 1, so the input is enabled; "0" gives 0, and the
                        // input stays disabled.
                        chatStatus=Integer.valueOf(e.data.getData());

                        if(chatStatus>0){
                            editInput.setEnabled(true);
                            editInput.setHint(R.string.Hint_Input_Chat);
                        }else {
                            editInput.setEnabled(false);
                            editInput.setHint(R.string.Hint_Input_No_Chat);
                        }
                    }
                }
        );
        // The check runs for the pair formed by the logged-in user and muid.
        apiManager.CheckUserChat(UserHelper.getUserInfo().getUID(),muid);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected ChatListAdapter getAdapter() {
        return new ChatListAdapter(getActivity());
    }

    @Override
    public void onPullLoader() {
        super.onPullLoader();
        getRemoteData();
    }

    /**
     * getRemoteData reads the whole stored conversation and does not use pageIndex, so a refresh
     * and a pull both rebuild the full history.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        listData.clear();
        pageIndex=1;
        getRemoteData();
    }

    @Override
    protected void getRemoteData() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(muid);
        List<EMMessage> listMsg=conversation.getAllMessages();

        // A new list replaces listData and is given to the adapter, so rows from before this call
        // are dropped rather than duplicated.
        listData=new ArrayList<>();

        for(int i=0;i<listMsg.size();i++){
            EMMessage msg=listMsg.get(i);
            listData.add(createItemByEMMessage(msg));
        }
        adapter.setListData(listData);
        // Marks every message of this conversation as read, because all of them are now on screen.
        conversation.markAllMessagesAsRead();

        // The scroll is posted with a 300 ms delay instead of being run inline, so it happens
        // after this call and the adapter update have been handled.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        },300);
    }

    /**
     * Maps one SDK message to a row. A message whose recipient is not muid was sent to the current
     * user, so it is the other side's: isMaster 1, with otherUserInfo if loaded. Otherwise the row
     * carries the logged-in user's profile. For example, with muid "abc", a message to "ABC"
     * lowercases to "abc" and becomes an own row. Text rows take the body text. Image rows take
     * the local path when sent and the remote URL when received.
     */
    protected ChatListItem createItemByEMMessage(EMMessage msg){
        ChatListItem cli=new ChatListItem();
        if(!msg.getTo().toLowerCase().equals(muid)){
            cli.setIsMaster(1);

            if(otherUserInfo!=null){
                cli.setNickName(otherUserInfo.getNickName());
                cli.setPhotoURL(otherUserInfo.getPhotoURL());
            }
        }else {
            cli.setNickName(UserHelper.getUserInfo().getNickName());
            cli.setPhotoURL(UserHelper.getUserInfo().getPhotoURL());
        }

        if(msg.getType()== EMMessage.Type.TXT){
            cli.setContent(((TextMessageBody)msg.getBody()).getMessage());
        }

        if(msg.getType()== EMMessage.Type.IMAGE){
            ImageMessageBody body=((ImageMessageBody)msg.getBody());
            if(msg.direct== EMMessage.Direct.SEND){
                cli.setLocalImageUrl(body.getLocalUrl());
            }else{
                cli.setImagesURL(body.getRemoteUrl());
            }
        }
        // The SDK timestamp in milliseconds is shown as "yyyy-MM-dd HH:mm:ss".
        cli.setCreateTime(TimeUtils.getFormatMSTime(msg.getMsgTime(),"yyyy-MM-dd HH:mm:ss"));
        return cli;
    }

    /**
     * Public entry point for reloading from outside; it clears the current rows, then rereads the
     * conversation.
     */
    public void RefreshData(){
        listData.clear();
        getRemoteData();
    }

    @Override
    protected void onHeaderBtnBackClick() {
        // When the chat was opened from a notification, the main tab activity is started with
        // CLEAR_TOP and NEW_TASK rather than this activity simply finishing, so leaving the chat
        // lands on the main tabs.
        if(fromNotifaction){
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            getActivity().finish();
        }
    }

    // 新消息广播接收者
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast message from muid is added to this conversation and list and marked
            // read. Messages of other senders, and broadcasts that name no message, are left alone.
            EMConversation conversation = EMChatManager.getInstance().getConversation(muid);
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if (message == null || !message.getFrom().toLowerCase().equals(muid)) {
                return;
            }
            conversation.addMessage(message);
            // Marked read because it is displayed right away.
            message.setUnread(false);
            listData.add(createItemByEMMessage(message));
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(msgReceiver!=null){
            getActivity().unregisterReceiver(msgReceiver);
        }
    }


    /**
     * Created on first click and reused. Its listeners are removed and added again on each click,
     * so repeated clicks never register a handler twice.
     */
    protected DialogChoosePhoto dcp;

    protected View.OnClickListener onIvPicClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dcp=dcp==null?new DialogChoosePhoto(getActivity()):dcp;
            dcp.RemoveAllEventListener();
            dcp.AddEventListener("take_photo", onDialogTakePhoto);
            dcp.AddEventListener("select_pic", onDialogSelectPic);
            dcp.ShowDialog();
        }
    };

    protected ICallBack onDialogSelectPic=new ICallBack<Event>() {
        @Override
        public void CallBackFunction(Event e) {

            ((DialogChoosePhoto)e.GetTarget()).DismissDialog();

            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 10006);
        }
    };

    /**
     * Set when the camera is launched and read back for request 10005. The camera app writes the
     * photo to this path through EXTRA_OUTPUT.
     */
    protected File cameraFile;

    protected ICallBack onDialogTakePhoto=new ICallBack<Event>() {
        @Override
        public void CallBackFunction(Event e) {
            ((DialogChoosePhoto)e.GetTarget()).DismissDialog();

            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The user's UID and the current time in milliseconds make each capture's file name
            // distinct inside the image cache directory.
            String filepath=getImageCacheDir()+ UserHelper.getUserInfo().getUID()+System.currentTimeMillis()+"jpg";
            cameraFile = new File(filepath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));

            startActivityForResult(intent, 10005);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 发送照片
            case 10006:
                if (data == null || data.getData() == null) {
                    break;
                }

                // Resolves the returned content URI to a file path through the DATA column,
                // reading only the first row.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getActivity().getContentResolver().query(data.getData(),filePathColumn, null, null, null);
                if(cursor!=null){
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // Both a null path and the literal text "null" count as not found.
                    if (picturePath == null || picturePath.equals("null")) {
                        showToast("找不到图片");
                        break;
                    }
                    sendImage(picturePath);
                }

                break;

            // 照相
            case 10005:
                // The existence of the file is the test of whether a photo was taken. The file is
                // passed through Util.DealSelectPic before being sent.
                if(cameraFile!=null&&cameraFile.exists()){
                    Util.DealSelectPic(Uri.fromFile(cameraFile),getActivity().getContentResolver(),cameraFile.getAbsolutePath());
                    sendImage(cameraFile.getAbsolutePath());
                }
                break;
        }
    }

    /**
     * Mirrors the text send: the message is added to the conversation, sent, and shown at once.
     * Because its direction is SEND, the row displays the local file path given here.
     */
    protected void sendImage(String filePath){
        EMConversation conversation = EMChatManager.getInstance().getConversation(muid);
        //创建一个文件消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        //设置消息body
        ImageMessageBody body = new ImageMessageBody(new File(filePath));

        // Asks the SDK to send the original image.
        body.setSendOriginalImage(true);

        message.addBody(body);
        //设置接收方username
        message.setReceipt(muid);
        //把消息加入到此会话对象中
        conversation.addMessage(message);

        // The activity is kept here: the user may have left the chat when the SDK calls back.
        final BaseActivity activity = (BaseActivity) getActivity();
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToast("图片发送成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToast("图片发送失败");
                    }
                });
            }
        });

        // Appended before the send finishes; the outcome is shown only through the toasts above.
        listData.add(createItemByEMMessage(message));
        adapter.notifyDataSetChanged();
        scrollToBottom();

    }
}
