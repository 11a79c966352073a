/*
 * Feeds a ListView with private letter summaries from the caller's list, one row per
 * JsonLetterMsg. getView inflates the row layout only when no recycled view is given, caches its
 * child views in a ViewHolder stored as the view's tag, then fills sender, time, content, a
 * sender-type icon, an avatar loaded through UniversalImageHelper and an unread badge. remove
 * edits the same list the caller passed in, and the ListView redraws only after
 * notifyDataSetChanged.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.user.JsonLetterMsg;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class MyMsgPrivateAdapter extends BaseAdapter{

	private LayoutInflater inflater;// 视图容器  
	
    private List<JsonLetterMsg> list;// 信息集合
    
    /**
     * Holds the item last bound by getView; each call overwrites it and reads it only inside that
     * call.
     */
    private JsonLetterMsg msg;
    
    /**
     * Keeps the list reference rather than a copy, so the caller's later changes to the list show
     * up once the adapter is notified.
     */
    public MyMsgPrivateAdapter(Context context, List<JsonLetterMsg> mlist) {
		inflater = LayoutInflater.from(context);
		list = mlist;// 获取信息集合
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The row id is just the position, so ids shift when an earlier row is removed.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes from the shared list; every later position moves down by one.
	 */
	public void remove(int position){
		list.remove(position);
	}

	static class ViewHolder { // 自定义控件集合
		TextView textView_msg_sender; //信件发送人
		TextView textView_msg_time; //信件发送时间
		TextView textView_msg_content; //信件内容
		ImageView imageView_msg_type; //信件 发送人类型
		CircleImageView imageView_photo;
		TextView textView_msg_unreadcount;//信件未读消息数
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A null convertView means there is no recycled row, so a row is inflated and its child
		// views are looked up once; otherwise the holder saved as the tag gives the same views
		// without another findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mymsg_list_item, null);
			holder = new ViewHolder();
			holder.textView_msg_sender = (TextView) convertView
					.findViewById(R.id.textView_msg_title);
			holder.textView_msg_time = (TextView) convertView
					.findViewById(R.id.textView_msg_time);
			holder.textView_msg_content = (TextView) convertView
					.findViewById(R.id.textView_msg_content);
			holder.imageView_msg_type = (ImageView) convertView
					.findViewById(R.id.imageView_msg_type);
			holder.imageView_photo = (CircleImageView)convertView.findViewById(R.id.imageView_photo);
			holder.textView_msg_unreadcount = (TextView) convertView.findViewById(R.id.textView_msg_unreadcount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so the recycled row keeps whatever it showed before.
		msg = list.get(position);
		if (msg != null) {
			holder.textView_msg_sender.setText(msg.getNickName());//发送人
			holder.textView_msg_time.setText(msg.getCreatedDate());//发送时间
			holder.textView_msg_content.setText(msg.getContent());//信件内容
			//发送人类型 0：普通人 1：红颜
			if(msg.getUserType() == 0){
				//普通人不显示性别图标
				holder.imageView_msg_type.setVisibility(View.GONE);
			}else if(msg.getUserType() == 1){
				//1:红颜
				holder.imageView_msg_type.setVisibility(View.VISIBLE);
				//0-女1-男
				if(msg.getSex() == 1){
					// Sex 1 picks the male icon; any other value, including 0, picks the female
					// one.
					holder.imageView_msg_type.setImageResource(R.drawable.topic_comment_men);
				}else{
					holder.imageView_msg_type.setImageResource(R.drawable.topic_comment_women);
				}
			}
			
			// Options are rebuilt for every row: disk caching follows the application-wide isCache
			// flag, the default head image shows while loading, on failure or for an empty photo
			// address, and the photo fades in over 100 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(SisterApplication.getInstance().isCache)
			.showImageOnLoading(R.drawable.icon_user_default_head)//加载时显示图片
			.showImageOnFail(R.drawable.icon_user_default_head)//下载失败时显示图片
			.showImageForEmptyUri(R.drawable.icon_user_default_head)//空地址时显示图片
			.displayer(new FadeInBitmapDisplayer(100))//渐入效果
			.build();
			
			//显示图像
			UniversalImageHelper.getInstance().displayImage(msg.getPhoto(),holder.imageView_photo,options ,new SimpleImageLoadingListener());
			
			// The count becomes text by concatenation, so 3 shows "3"; a zero count is still set,
			// but the badge is hidden just below.
			holder.textView_msg_unreadcount.setText(msg.getUnReadCount()+ "");//信件未读消息数字
			
			if(msg.getUnReadCount() == 0){
				//未读消息数如果等于0，则不显示
				holder.textView_msg_unreadcount.setVisibility(View.GONE);
			}else{
				//未读消息数如果不等于0，则显示
				holder.textView_msg_unreadcount.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
