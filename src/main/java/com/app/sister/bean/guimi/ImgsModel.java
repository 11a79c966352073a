/*
 * Holds one image as a content string with its format, the element type of Topic's image list; it
 * is Serializable under a fixed version ID.
 */
package com.app.sister.bean.guimi;

import java.io.Serializable;

public class ImgsModel  implements Serializable{
	/**序列化*/
	private static final long serialVersionUID = -3772500547866139546L;
	/**图片内容*/
	private String ImgContent;
	/**图片格式*/
	private String ImgExt;
	public String getImgContent() {
		return ImgContent;
	}
	public void setImgContent(String imgContent) {
		ImgContent = imgContent;
	}
	public String getImgExt() {
		return ImgExt;
	}
	public void setImgExt(String imgExt) {
		ImgExt = imgExt;
	}
	
	
}
