/*
 * Changeable holder for one share: title, text, link and picture, each with a getter and a setter
 * and each null until set.
 */
package com.online.xingzhi.model;

/**
 * 分享内容：标题、文字、链接、图片
 */
public class SianShareBean {
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String sharePic;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
}
