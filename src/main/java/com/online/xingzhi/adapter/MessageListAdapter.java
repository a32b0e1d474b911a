/*
 * Binds message rows from listData, each showing the sender's nickname and round-cornered photo,
 * the time, the latest message text and an unread dot. When an item has no nickname yet, an
 * APIManager request by uid runs. Its callback writes the nickname and photo URL onto the item and
 * then updates the row, so later binds of that item take the branch that needs no request. Items
 * whose uid equals "admin", ignoring case, get the launcher icon instead of a downloaded photo.
 * Row views are inflated once, and the holder is read back from the row's tag when the row is
 * reused.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.MessageListItem;
import com.online.xingzhi.model.UserInfo;
import com.online.xingzhi.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

public class MessageListAdapter extends BaseListAdapter<MessageListItem>  {
	
    public MessageListAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Filled by GetViewUtils.CreateViewByHolder from the inflated row; getView reads the same
     * holder back from convertView's tag on reuse.
     */
    public class ViewHolder {
        public TextView tvName;
        public TextView tvTime;
        public TextView tvDes;
        public ImageView ivHead;
        public ImageView ivDot;
    }

    @Override
    public Object getItem(int position) {
    	
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Records positions that have been bound, as position to true.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

    	Log.e("Position", position+"");

        ViewHolder holder;

        if ( convertView == null ) {
        	convertView = layoutInflater.inflate( R.layout.item_list_message,
                    null );
            holder = (ViewHolder) GetViewUtils.CreateViewByHolder( convertView,
                    ViewHolder.class, R.id.class );

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
                
        if(map.get(map) == null || map.get(map) == false) {

            map.put(position, true);
 
            final TextView tvName = holder.tvName;
            final ImageView ivHead = holder.ivHead;
            
            final MessageListItem item = listData.get( position );
            // The tag is the identity the callback checks. It is compared by reference, so once
            // the row is rebound to another item the check fails and the stale result is not
            // drawn.
            tvName.setTag(item);
            
            // With no nickname, it is fetched by uid. The callback writes the nickname and photo
            // into the item and updates this row's views, which are captured as finals above,
            // unless the row has been recycled for another item meanwhile.
            if(TextUtils.isEmpty(item.getNickName())) {

                APIManager am = new APIManager("get_nickname_photo_complete" , new ICallBack<APIManagerEvent<APIResult<UserInfo>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<UserInfo>> e) {
                                
                        // The item is updated before the tag check, so the fetched nickname and
                        // photo stay on the item even when the row has moved on, and the next bind
                        // of that item skips the request.
                        item.setNickName(e.data.getData().getNickName());
                        item.setPhotoURL(e.data.getData().getPhotoURL());
                        if (tvName.getTag() != item) {
                            return;
                        }

                        // Only non-admin users get a remote photo drawn round-cornered; admin rows
                        // use the bundled launcher icon.
                        if(!"admin".equalsIgnoreCase(item.getUid())) {
                            Util.SetRoundCornerBitmap( item.getPhotoURL(),
                                    ivHead, 0 );
                        }else {

                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                            holder.ivHead.setImageBitmap(bitmap);
                            holder.ivHead.setImageResource(R.drawable.ic_launcher);

                        }
                        

                        tvName.setText(item.getNickName());
                    }
                });
                
                am.GetNicknamePhotoByUid(item.getUid());
                
            }else { 
                if(!"admin".equalsIgnoreCase(item.getUid())) {
                    Util.SetRoundCornerBitmap( item.getPhotoURL(),
                            ivHead, 0 );
 
                }else {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                    holder.ivHead.setImageBitmap(bitmap);
                    holder.ivHead.setImageResource(R.drawable.ic_launcher);

                }
                

                holder.tvName.setText(item.getNickName());
            }

            // Runs after both branches, so admin rows show the launcher icon even when the
            // nickname had to be requested.
            if("admin".equalsIgnoreCase(item.getUid())) {
 
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                holder.ivHead.setImageBitmap(bitmap);
                holder.ivHead.setImageResource(R.drawable.ic_launcher);

            }

            holder.tvTime.setText( item.getCreateTime() );
            holder.tvDes.setText(item.getNewMessage());

            // A positive getNeedRead shows the dot, and zero or a negative value hides it. Both
            // branches set visibility, so a recycled row never keeps the previous item's dot.
            if ( item.getNeedRead() > 0 ) {
                holder.ivDot.setVisibility( View.VISIBLE );
            } else {
                holder.ivDot.setVisibility( View.GONE );
            }
        }
        
        return convertView;

    }
    
}
