// Stand-in for EaseUI (Easemob's chat UI kit): the message list of one conversation (name + text per row).
package com.easemob.easeui.widget;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private EMConversation conversation;
    private EaseChatFragment.EaseChatFragmentListener itemClickListener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            // convertView is ignored and a new row is built each time, whereas EaseUI's adapter
            // reuses recycled rows.
            LinearLayout row = new LinearLayout(getContext());
            TextView avatar = new TextView(getContext());
            TextView bubble = new TextView(getContext());
            avatar.setPadding(8, 8, 8, 8);
            bubble.setPadding(8, 8, 8, 8);

            // 头像位置显示 EaseUserProfileProvider 给出的名字，没有时显示 username
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider == null ? null : provider.getUser(message.getFrom());
            avatar.setText(user != null && !TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : message.getFrom());
            if (message.getBody() instanceof TextMessageBody) {
                bubble.setText(((TextMessageBody) message.getBody()).getMessage());
            } else {
                // Images get only placeholder text here; EaseUI's rows show the image thumbnail.
                bubble.setText("[图片]");
            }

            if (message.direct == EMMessage.Direct.SEND) {
                row.setGravity(Gravity.END);
                row.addView(bubble);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(bubble);
            }

            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onAvatarClick(message.getFrom(), message);
                }
            });
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned flag is ignored; in EaseUI a false result lets the row run its
                    // default bubble action.
                    itemClickListener.onMessageBubbleClick(message);
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onMessageBubbleLongClick(message);
                    return true;
                }
            });
            return row;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    /**
     * Takes only the user name; EaseUI's init also takes the chat type and a custom chat row
     * provider.
     */
    public void init(String toChatUsername) {
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        refresh();
    }

    public void setItemClickListener(EaseChatFragment.EaseChatFragmentListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** 按会话重新载入并滚到最后一条；不在主线程时转到主线程执行 */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        setSelection(messages.size() - 1);
    }
}
