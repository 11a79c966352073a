/*
 * Holds one chat bubble for MyMsgAdapterNew. Fields are set only in the constructor and there are
 * no setters, so an item cannot change after it is created.
 */
package com.app.sister.bean.user;

/** 聊天气泡(私信详情) */
public class MessageItem {

	private String name;
	/**
	 * Milliseconds since the epoch, as MyMsgAdapterNew turns this into a Date before formatting.
	 */
	private long time;
	private String content;
	private int headImg; // 头像资源, 0:默认头像
	private boolean isComMsg; // 是否对方发来

	/** type 与 isComMsg 同义(0:收到 1:发出), 只保留 isComMsg */
	public MessageItem(int type, String name, long time, String content, int headImg, boolean isComMsg) {
		this.name = name;
		this.time = time;
		this.content = content;
		this.headImg = headImg;
		this.isComMsg = isComMsg;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public int getHeadImg() {
		return headImg;
	}

	public boolean isComMsg() {
		return isComMsg;
	}
}
