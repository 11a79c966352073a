/*
 * Runs a private conversation with the user whose id and name come from the launching intent. It
 * loads the message history, sends text from the box or an image taken with the camera or picked
 * from the gallery, and reloads the history whenever timeTickExecute fires. Text and image sends
 * first store their content in cacheInfo, cacheExt and cacheType. When the server answers a send
 * with code 2 and the user confirms the dialog, a points deduction is requested, and its success
 * resends that same cached message. The title bar also offers a report action against the chat
 * partner.
 */
package com.app.sister.activity.guimi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.ChatAdapter;
import com.app.sister.bean.guimi.Chat;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.FileUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.PictureMenu;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 聊天界面
 */
public class ChatActivity extends BaseActivity implements HttpResponseListener{
	
	private String id;
	private String name;
	private ListView list_chat;
	private EditText e_info;
	private Button b_img;
	private Button b_send;
	private Button b_take;
	private Button b_pick;
	private RelativeLayout relative_main;
	
	private ChatAdapter adapter;
	
	private String info;
	
	private List<Chat> chatList = new ArrayList<Chat>();
	
	private PictureMenu menu;
	private String saveImageName;
	
	/**
	 * Last send kept for resending: type 0 is text with no extension, and type 1 is an image whose
	 * content and file extension are kept.
	 */
	private int cacheType = 0;
	private String cacheInfo;
	private String cacheExt;
	
	private String deleteId;
	
	// 发送消息单次请求
	private boolean isSendMessageOnclick = false;
	
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_chat);
		b_img = (Button)findViewById(R.id.b_img);
		b_send = (Button)findViewById(R.id.b_send);
		e_info = (EditText)findViewById(R.id.e_info);
		list_chat = (ListView)findViewById(R.id.list_chat);
		relative_main = (RelativeLayout)findViewById(R.id.relative_main);
		
		// Initial focus moves onto the image button, so the text box does not start focused.
		b_img.setFocusable(true);
		b_img.requestFocus();
		b_img.requestFocusFromTouch();
	}

	@Override
	protected void initData() {
		menu = new PictureMenu(this);
		b_take = menu.b_take;
		b_pick = menu.b_pick;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			id = bundle.getString("id");
			name = bundle.getString("name");
			setTitleText(name);
		}
		
		adapter = new ChatAdapter(chatList, this);
		list_chat.setAdapter(adapter);
		
		NetWorkCommon.GirlFriendCommon.findMessageByUserID(id, ChatActivity.this);
		
		b_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag blocks a second text send until the SEND_MESSAGE reply clears it; image
				// sends do not set it.
				if (Util.isFastDoubleClick() || isSendMessageOnclick == true) {
					return;
				}
				
				info = e_info.getText().toString();
				if (info.length() == 0 || StringUtil.isAllSpace(info)) {
					return;
				}
				// Text over 500 characters is refused.
				if (info.length() > 500) {
					ToastUtil.showShotToast("不能超过500字");
					return;
				}

				isSendMessageOnclick = true;

				// Cached before sending, so sendCacheMessage can repeat this text after a points
				// deduction.
				cacheInfo = info;
				cacheExt = null;
				cacheType = 0;
				NetWorkCommon.GirlFriendCommon.sendMessage(id, info, 0, null, ChatActivity.this);
			}
		});
		
		b_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideSoftKeyboard();
				menu.showPopupWindow(relative_main);
			}
		});
		
		//调取拍照
		b_take.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				menu.dis();
				String newImageName = TakePictureUtil.getNewImageName("png");
				String imageUrl = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
			    // The full path is kept because the camera result may carry no path, and
			    // onActivityResult then falls back to this file.
			    saveImageName = imageUrl + "/" + newImageName;
			    TakePictureUtil.takePicture(ChatActivity.this, newImageName, imageUrl);
			}
		});

		
		//调取图片
		b_pick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				menu.dis();
				TakePictureUtil.pickPicture(ChatActivity.this);
			}
		});
		
		e_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With one message or none there is nothing to scroll to, so only longer lists
				// jump to the last item.
				if (adapter.getCount() > 1){
					list_chat.setSelection(adapter.getCount() - 1);
				}
			}
		});
	}
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			NetWorkCommon.GirlFriendCommon.findMessageByUserID(id, ChatActivity.this);
		}
	};

	//接收拍照、图片返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The re-login result is ignored, and every other result is treated as a camera or gallery
		// return.
		if (requestCode != DialogUtil.REQUEST_CODE_LOGIN){
			//初始化图片的路径
			String urlPhoto = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
			//返回图片路径
			String imgPath = TakePictureUtil.getPicture(this, requestCode, resultCode, data, false);
		    // When the result gives no path but is OK, the camera file saved under saveImageName
		    // is compressed and used instead.
		    if ((imgPath == null || imgPath.length() == 0) && resultCode == RESULT_OK ){
		    	imgPath = TakePictureUtil.saveCompressionImage(saveImageName, true, urlPhoto);
		    }
		    //拍照、选择图片有数据返回
		    if (imgPath != null && imgPath.length() > 0){
		    	//压缩图片
				imgPath = TakePictureUtil.saveCompressionImage(imgPath, false, urlPhoto);
				//得到图片File
				File file = new File(imgPath);
				// The compressed file is read whole and turned into a string by ConvertUtil, which
				// is sent as the message content with type 1 and the file's extension.
				byte[] data1 = FileUtil.toByteArray(file);
				String info = ConvertUtil.convertBytes(data1);
				
				String ext = FileUtil.getFileExt(file);
				
				cacheInfo = info;
				cacheExt = ext;
				cacheType = 1;
				
				NetWorkCommon.GirlFriendCommon.sendMessage(id, info, 1, ext, ChatActivity.this);
		    }
			
		}
	}
	
	public void initTitleView() {
		setLeftDefault();
		setTitleText("私信");
		setRightButton2("举报", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Double taps are ignored; the chat partner's id fills both id slots of the report
				// request.
				if (!Util.isFastDoubleClick()){
					NetWorkCommon.UserReportCommon.userRporOutDto(
							id, 
							4, 
							id, ChatActivity.this);
				}
			}
		});
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		// The id parameter is the request identifier and shadows the field, which is why the
		// partner id is read as ChatActivity.this.id below.
		switch (id) {
		case HttpParam.ID.RECV_MESSAGE:
			if (code == HttpParam.RESPON_SUCCESS){
				// Each history reply replaces the whole list rather than merging into it, then
				// scrolls to the newest item when there are at least two.
				chatList.clear();
				chatList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<Chat>>(){}));
				adapter.notifyDataSetChanged();
				// 定位
				if (adapter.getCount() > 1 ){
					list_chat.setSelection(adapter.getCount()-1);
				}
			}else if(code == HttpParam.RESPON_BAD_ID){
				goLogin();
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.SEND_MESSAGE:
			// Cleared on every send outcome, success or not, so the send button works again.
			isSendMessageOnclick = false;
			if (code == HttpParam.RESPON_SUCCESS){
				// Success reloads the history so the sent message appears, and empties the text
				// box.
				NetWorkCommon.GirlFriendCommon.findMessageByUserID(ChatActivity.this.id, ChatActivity.this);
				e_info.setText("");
			}else if(code == 2){
				new AlertDialog.Builder(ChatActivity.this).setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(message)
						.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								NetWorkCommon.GirlFriendCommon.deductMsgPoints(ChatActivity.this.id, ChatActivity.this);
							}
						})
						.setNegativeButton("取消", //第二个按钮  
								null).show();
				
			}else if(code == HttpParam.RESPON_BAD_ID){
				goLogin();
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
			
		case HttpParam.ID.MINUSE_SCORE:
			if (code == HttpParam.RESPON_SUCCESS){
				ToastUtil.showShotToast("操作成功，可以进行聊天");
				sendCacheMessage();
			}else if(code == HttpParam.RESPON_BAD_ID){
				goLogin();
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
			
		case HttpParam.ID.USER_CENTER_DEL_PERSON_MESSAGE_BY_ID:
			if (code == HttpParam.RESPON_SUCCESS){
				for (int i = 0; i < chatList.size(); i++) {
					if (chatList.get(i).getMessageID().equals(deleteId)){
						chatList.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged(); 
			}else if(code == HttpParam.RESPON_BAD_ID){
				goLogin();
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
			
		case HttpParam.ID.USERREPORT_USERRPOROUTDTO:
			if (code == HttpParam.RESPON_SUCCESS){
				ToastUtil.showShotToast("感谢您的举报，我们会尽快处理。");
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
	
	/**
	 * 重新发消耗积分的消息
	 */
	public void sendCacheMessage(){
		// Resends whatever the last text or image send cached, with its type and extension.
		NetWorkCommon.GirlFriendCommon.sendMessage(id, cacheInfo, cacheType, cacheExt, ChatActivity.this);
	}
	
	@Override
	public void timeTickExecute() {
		// Each tick posts a full history reload through the handler, keeping the chat in step with
		// new messages from the other side.
		handler.post(runnable);
	}

}
