/*
 * Shows a list of Brother users, one row each with nickname, specialty, a StarView value from
 * getEvaluation(), a sex icon and a head photo loaded asynchronously through UniversalImageHelper.
 * Rows are inflated once and their views cached in a ViewHolder tag, so every getView call must
 * reset all row state before applying the current user. setList swaps in a new list and redraws.
 * The chat button opens ChatActivity for the tapped user when the application holds a logged-in
 * user, and opens LoginActivity otherwise.
 */
package com.app.sister.adapter.guimi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.guimi.Brother;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.StarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BrotherAdapter extends BaseAdapter {

	private List<Brother> userList;
	private BaseActivity activity;
	private static LayoutInflater inflater = null;//用来获取view 工具

	/**
	 * Stores the caller's list reference as is; notifyDataSetChanged makes the ListView call
	 * getCount and getView again against the new list.
	 */
	public void setList(List<Brother> userList) {
		this.userList = userList;
		notifyDataSetChanged();//通知数据已改变
	}
	
	public BrotherAdapter(List<Brother> userList, BaseActivity activity) {
		this.userList = userList;
		// The inflater field is static, so this assignment also affects any other live
		// BrotherAdapter.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.adapter_brotheritem, null);
			holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.circleImageView_headImg=(ImageView) convertView.findViewById(R.id.circleImageView_headImg);
			holder.textview_brothername=(TextView) convertView.findViewById(R.id.textview_brothername);
		    holder.textview_specialty=(TextView) convertView.findViewById(R.id.textview_specialty);
		    holder.r_assess=(StarView) convertView.findViewById(R.id.r_assess);
		    holder.imageview_chat_button=(ImageView)convertView.findViewById(R.id.imageview_chat_button);
		    convertView.setTag(holder);
		    
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Applied on every call, not only at inflation, because a recycled StarView keeps whatever
		// state an earlier row gave it.
		holder.r_assess.setChange(false);
		// Resetting to the default head first keeps a recycled row from showing the previous
		// user's photo while the new one loads.
		holder.circleImageView_headImg.setImageResource(R.drawable.icon_user_default_head);//设置默认图片
		
		Brother user = userList.get(position);
		
		holder.textview_brothername.setText(user.getNickName());//用户昵称
		holder.textview_specialty.setText(user.getSpecialty());//得到特长值
		holder.r_assess.setValue(user.getEvaluation());
		// Only a sex value of 0 picks the women icon; every other value, including an unset one,
		// picks the men icon.
		if(user.getSex()==0){
			holder.img_sex.setImageResource(R.drawable.gumi_chat_women);
		}else{
			holder.img_sex.setImageResource(R.drawable.gumi_chat_men);
		}
		  // The options are rebuilt on every getView call. Disk caching follows the
		  // application-wide isCache flag, a translucent ColorDrawable shows while loading, and
		  // the loaded bitmap fades in over 100 ms.
		  DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(
		  SisterApplication.getInstance() .isCache).showImageOnFail(
		  R.drawable.icon_user_default_head)
		  .showImageForEmptyUri(R.drawable.icon_user_default_head)
		  .showImageOnLoading(new ColorDrawable(0X22000000))
		  .showImageOnFail(new ColorDrawable(0X22000000))
		  .showImageForEmptyUri(new ColorDrawable(0X22000000))
		  .displayer(new FadeInBitmapDisplayer(100)).build();//头像显示配置
		 
		UniversalImageHelper.getInstance()
				.displayImage(user.getPhoto(), holder.circleImageView_headImg,
						options, new SimpleImageLoadingListener());
		
		// The row's Brother is stored on the button, so the listener reads the user the row shows
		// at click time; the tag is rewritten on every call, so a recycled row never opens a chat
		// with its old user.
		holder.imageview_chat_button.setTag(user);//传回去一个值 
		
		holder.imageview_chat_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Brother tempUser = (Brother) v.getTag();//取出该行的用户
				// Both a non-null currUser and the isLogin flag are required; failing either one
				// sends the user to the login screen instead of the chat.
				if (SisterApplication.getInstance().currUser != null && SisterApplication.getInstance().isLogin) {
					Intent intent = new Intent();
					intent.setClass(activity, ChatActivity.class);
					// The chat target is passed as two extras under the keys "id" and "name",
					// taken from the tagged user.
					intent.putExtra("id", tempUser.getUserID());
					intent.putExtra("name", tempUser.getNickName());
					activity.startActivity(intent);
				}else{
					ActivityUtil.startActivity(activity, LoginActivity.class);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the six child views found at inflation; it is private because only this adapter reads
	 * the tag.
	 */
	private static class ViewHolder {
		public ImageView img_sex;
		public ImageView circleImageView_headImg;
		public TextView textview_brothername;
		public TextView textview_specialty;
		public StarView r_assess;
		public ImageView imageview_chat_button;

	}
}
