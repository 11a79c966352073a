/*
 * Opens the share picker for one piece of content. It tags the link with share query parameters
 * and attaches the title, text, image and link. It toasts when a share completes and rewrites the
 * text for the platform whose id is 1. The library is initialized first, then every option is set
 * on one OnekeyShare before show opens the picker.
 */
package com.app.sister.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.app.sister.R;

import java.util.HashMap;

public class ShareUtil {
	public static void showShare(Context context, String title, String ImgPath, String info, String url, int shareType) {
		// Null or empty URLs get no suffix and later no link fields; e.g. shareType 2 turns link
		// into link?share=1&type=banner.
		if (url != null && url.length() > 0) {
			url += "?share=1";
			if(shareType == 2){
				url += "&type=banner";
			}
		}
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// 平台id为1时不提示
				if(platform.getId()!=1){
					ToastUtil.showShotToast("分享成功");
				}
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		// Runs for the chosen platform after the fields below are set, so the title and url it
		// reads are those passed here, suffix included.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 平台id为1时使用自定义分享文字
				if (platform.getId() == 1) {
					StringBuffer tempTitleString=new StringBuffer();
					tempTitleString.append("《"+paramsToShare.getTitle()+"》");
					tempTitleString.append("详情请进＞＞ "+paramsToShare.getUrl()+" ，更多尽在@示例工作室" +
							" ：自诊、学习、交流，小妹妹私密问题一站式搞定。APP下载戳我：");
					tempTitleString.append("http://www.app-site.example/app/download");
					paramsToShare.setText(tempTitleString.toString());
				}
			}
		});
		oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
		oks.setTitle(title);
		oks.setText(info);
		// A blank image path is skipped, so only text and link are shared.
		if (ImgPath != null && ImgPath.length() > 0)
			oks.setImageUrl(ImgPath);
		if (url != null && url.length() > 0) {
			oks.setTitleUrl(url);
			oks.setUrl(url);
			oks.setSite("小妹妹");
			oks.setSiteUrl(url);
		}
		oks.setVenueDescription("小妹妹");
		oks.setVenueName("小妹妹");
		
		// 启动分享GUI
		oks.show(context);
	}
}
