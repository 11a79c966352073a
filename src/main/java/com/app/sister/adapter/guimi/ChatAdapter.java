/*
 * Renders a one-to-one chat history from a shared list of Chat messages. Each message goes on the
 * send side when its sender id equals the logged-in user's id and on the receive side otherwise.
 * Content type 1 is treated as an image URI and any other type as text. Avatars and image messages
 * load through ImageHelper with two option sets built once in initImageHelper. Tapping an image
 * opens ShowImgActivity. A long press asks for confirmation, then sends a delete request through
 * NetWorkCommon and removes the message from chatList in place, so the caller's list shrinks too.
 */
package com.app.sister.adapter.guimi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.ShowImgActivity;
import com.app.sister.bean.guimi.Chat;
import com.app.sister.bean.guimi.ImgsModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闺蜜聊天适配器
 */

public class ChatAdapter extends BaseAdapter {
	
	private List<Chat> chatList;
	/**
	 * photoOption, used for avatars, falls back to sister_photo for empty or failed URIs;
	 * imgOption, used for message images, only sets disk caching.
	 */
	private DisplayImageOptions photoOption,imgOption;

	private ChatActivity activity;
	private static LayoutInflater inflater = null;
	private ImageHelper imageHelper;

	/**
	 * 构造
	 * @param chatList
	 * @param activity
	 */
	public ChatAdapter(List<Chat> chatList, ChatActivity activity) {
		this.chatList = chatList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		// Must run in the constructor because getView uses imageHelper and both option sets
		// without null checks.
		initImageHelper();
	}
	
	
	/**
	 * 初始化位图加载器
	 */
	public void initImageHelper(){
		// Public, so calling it again rebuilds both option sets and picks up a changed isCache
		// flag.
		imageHelper = ImageHelper.getInstance();
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.sister_photo);
		builder.showImageOnFail(R.drawable.sister_photo);
		builder.cacheOnDisk(SisterApplication.getInstance().isCache);
		photoOption = builder.build();
		
		DisplayImageOptions.Builder builder1 = new DisplayImageOptions.Builder();
		builder1.cacheOnDisk(SisterApplication.getInstance().isCache);
		imgOption = builder1.build();
	}

	/**
	 * 集合长度
	 */
	@Override
	public int getCount() {
		return chatList.size();
	}

	/**
	 * 获取item
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 获取itemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Closes the chat screen when no user is logged in, and draws an empty row.
		if(SisterApplication.getInstance().currUser == null || !SisterApplication.getInstance().isLogin){
			activity.finish();
			// The returned row is freshly inflated, has no ViewHolder tag and is filled with no
			// message data.
			return inflater.inflate(R.layout.adapter_chat, null);
		}
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.adapter_chat, null);
			holder.t_send = (TextView) convertView.findViewById(R.id.t_send);
			holder.t_recv = (TextView) convertView.findViewById(R.id.t_recv);
			holder.img_send = (ImageView) convertView.findViewById(R.id.img_send);
			holder.img_recv = (ImageView) convertView.findViewById(R.id.img_recv);
			holder.relative_send = (RelativeLayout) convertView.findViewById(R.id.relative_send);
			holder.relative_recv = (RelativeLayout) convertView.findViewById(R.id.relative_recv);
			holder.im_recv = (ImageView) convertView.findViewById(R.id.im_recv);
			holder.im_send = (ImageView) convertView.findViewById(R.id.im_send);
			holder.t_time = (TextView) convertView.findViewById(R.id.t_time);
			
			holder.linear_send = (RelativeLayout) convertView.findViewById(R.id.linear_send);
			holder.linear_recv = (RelativeLayout) convertView.findViewById(R.id.linear_recv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing both message images stops a recycled row from flashing the previous message's
		// picture until the new load finishes.
		holder.im_recv.setImageBitmap(null);
		holder.im_send.setImageBitmap(null);
		
		final Chat chat = chatList.get(position);
		// A null send time removes the timestamp with GONE, so that row takes no space.
		if(chat.getSendTime() == null){
			holder.t_time.setVisibility(View.GONE);
		}else{
			holder.t_time.setVisibility(View.VISIBLE);
			holder.t_time.setText(chat.getSendTime());
		}
		
		// getFromUserId() must not be null, since equals is called on it; the comparison decides
		// which side of the bubble layout is used.
		if(chat.getFromUserId().equals(SisterApplication.getInstance().currUser.getUser_id())){
			
			// Both sides are set on every call, because a recycled row may have last shown the
			// other side.
			holder.relative_send.setVisibility(View.VISIBLE);
			holder.relative_recv.setVisibility(View.GONE);
			
			imageHelper.displayImage(chat.getFromUserPhoto(), holder.img_send, photoOption);
			
			// With type 1 the content string is passed to displayImage as an image URI; in the
			// text branch the same string is shown as text.
			if(chat.getContentType() == 1){
				holder.t_send.setVisibility(View.GONE);
				holder.linear_send.setVisibility(View.VISIBLE);
				imageHelper.displayImage(chat.getContent(), holder.im_send, imgOption);
				// The listener captures the final chat of this position and is replaced on each
				// call, so a recycled view opens the message it now shows.
				holder.im_send.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, ShowImgActivity.class);
						List<ImgsModel> imgsModelList = new ArrayList<ImgsModel>();
						ImgsModel imgModel = new ImgsModel();
						imgModel.setImgContent(chat.getContent());
						// The extension is always "jpeg" whatever the actual image is. Index 0
						// selects the only entry in the one-item list.
						imgModel.setImgExt("jpeg");
						imgsModelList.add(imgModel);
						// The cast selects the Serializable overload of putExtra, so the list
						// travels under the key "imgs".
						intent.putExtra("imgs", (Serializable)imgsModelList);
						intent.putExtra("index", 0);
						activity.startActivity(intent);
					}
				});
				
				
				holder.im_send.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("确定删除这条消息")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
										// The server delete is requested first. The loop then
										// drops only the first local message whose id matches and
										// redraws, so every item in chatList needs a non-null
										// message id.
										String deleteId = chat.getMessageID();
										NetWorkCommon.GirlFriendCommon.delPersonMsgByID(deleteId, activity);
										for(Chat itemModel : chatList){
											if(itemModel.getMessageID().equals(deleteId)){
												// The break after the remove keeps the for-each
												// iterator from stepping over a list that has just
												// changed.
												chatList.remove(itemModel);
												notifyDataSetChanged();
												break;
											}
										}
										
									}
								}).setNegativeButton("取消", null).show();
						
						
						// Returning true consumes the long press, so the click listener on this
						// view does not also fire when the press is released.
						return true;
					}
				});
			}else{
				holder.t_send.setVisibility(View.VISIBLE);
				holder.linear_send.setVisibility(View.GONE);
				holder.t_send.setText(chat.getContent());
				
				// This listener is set on every call so the text bubble deletes the message now in
				// the row.
				holder.t_send.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("确定删除这条消息")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String deleteId = chat.getMessageID();
										NetWorkCommon.GirlFriendCommon.delPersonMsgByID(deleteId, activity);
										for(Chat itemModel : chatList){
											if(itemModel.getMessageID().equals(deleteId)){
												chatList.remove(itemModel);
												notifyDataSetChanged();
												break;
											}
										}
										
									}
								}).setNegativeButton("取消", null).show();
						
						// Returns false, so this long press is not marked handled, unlike the
						// image branches, which return true.
						return false;
					}
				});
			}
			
		}else{
			
			// Receive side mirrors the send side, using the recv views and the sender's photo.
			holder.relative_send.setVisibility(View.GONE);
			holder.relative_recv.setVisibility(View.VISIBLE);
			
			imageHelper.displayImage(chat.getFromUserPhoto(), holder.img_recv, photoOption);
			
			if(chat.getContentType() == 1){
				holder.t_recv.setVisibility(View.GONE);
				holder.linear_recv.setVisibility(View.VISIBLE);
				imageHelper.displayImage(chat.getContent(), holder.im_recv, imgOption);
				holder.im_recv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, ShowImgActivity.class);
						List<ImgsModel> imgsModelList = new ArrayList<ImgsModel>();
						ImgsModel imgModel = new ImgsModel();
						imgModel.setImgContent(chat.getContent());
						imgModel.setImgExt("jpeg");
						imgsModelList.add(imgModel);
						intent.putExtra("imgs", (Serializable)imgsModelList);
						intent.putExtra("index", 0);
						activity.startActivity(intent);
					}
				});
				
				
				holder.im_recv.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("确定删除这条消息")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String deleteId = chat.getMessageID();
										NetWorkCommon.GirlFriendCommon.delPersonMsgByID(deleteId, activity);
										for(Chat itemModel : chatList){
											if(itemModel.getMessageID().equals(deleteId)){
												chatList.remove(itemModel);
												notifyDataSetChanged();
												break;
											}
										}
									}
								}).setNegativeButton("取消", null).show();
						
						
						return true;
					}
				});
				
			}else{
				holder.t_recv.setVisibility(View.VISIBLE);
				holder.linear_recv.setVisibility(View.GONE);
				holder.t_recv.setText(chat.getContent());
				
				holder.t_recv.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("确定删除这条消息")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String deleteId = chat.getMessageID();
										NetWorkCommon.GirlFriendCommon.delPersonMsgByID(deleteId, activity);
										for(Chat itemModel : chatList){
											if(itemModel.getMessageID().equals(deleteId)){
												chatList.remove(itemModel);
												notifyDataSetChanged();
												break;
											}
										}
									}
								}).setNegativeButton("取消", null).show();
						return false;
					}
				});
				
			}
			
			
		}
		

		return convertView;
	}
	

	/**
	 * linear_send and linear_recv wrap the image messages and are made visible only when the
	 * content type is 1; t_send and t_recv carry text messages.
	 */
	public static class ViewHolder {
		public TextView t_send;
		public TextView t_recv;
		public TextView t_time;
		public ImageView img_send;
		public ImageView img_recv;
		public RelativeLayout relative_send;
		public RelativeLayout relative_recv;
		public ImageView im_recv;
		public ImageView im_send;
		public RelativeLayout linear_send;
		public RelativeLayout linear_recv;
	}

}
