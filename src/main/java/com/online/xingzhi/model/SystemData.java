/*
 * Holds a set of app-wide values: opening image and link, version and download link, texts for
 * about, service promise, agreement and reward policy, credit and alert values, share texts, and
 * BBS links and images. Each getter returns its field as stored, with no default, so unset Strings
 * and Lists read as null and NeedRead reads as 0.
 */
package com.online.xingzhi.model;

import java.io.Serializable;
import java.util.List;

public class SystemData implements Serializable {
	private String ID;
	private String OpenImage;
	private String OpenURL;
	/**
	 * Version is kept as text, so comparing versions needs the caller to parse it; a plain String
	 * comparison would put "10" before "9".
	 */
	private String Version;
	private String DownloadURL;
	private String AboutUs;
	private String ServicePromise;
	private String Agreement;
	private String RewardPolicy;
	/**
	 * AddCredit and Alert also appear as Strings in RegistData and RegistExtData. TotalCredit is a
	 * String too, so any arithmetic on credits needs parsing first.
	 */
	private String AddCredit;
	private String TotalCredit;
	private String Alert;
	private String Share_Title;
	private String Share_URL;
	private String Share_Description;
	/**
	 * BBS_Default_URL and BBS_Image_Default are single Strings kept apart from the two lists;
	 * nothing here ties them to any list entry.
	 */
	private String BBS_Default_URL;
	/**
	 * NeedRead is the only numeric field, an int that defaults to 0 when never set.
	 */
	private int NeedRead;
	/**
	 * BBS_URL and BBS_Banner are returned as the same List objects that were set, with no copy and
	 * no empty-list default, so callers must check for null before iterating.
	 */
	private List<String> BBS_URL;
	private List<String> BBS_Banner;
	private String BBS_Image_Default;

	public String getAddCredit() {
		return AddCredit;
	}

	public void setAddCredit(String addCredit) {
		AddCredit = addCredit;
	}

	public String getTotalCredit() {
		return TotalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		TotalCredit = totalCredit;
	}

	public String getAlert() {
		return Alert;
	}

	public void setAlert(String alert) {
		Alert = alert;
	}

	public String getShare_Title() {
		return Share_Title;
	}

	public void setShare_Title(String share_Title) {
		Share_Title = share_Title;
	}

	public String getShare_Description() {
		return Share_Description;
	}

	public void setShare_Description(String share_Description) {
		Share_Description = share_Description;
	}

	public String getShare_URL() {
		return Share_URL;
	}

	public void setShare_URL(String share_URL) {
		Share_URL = share_URL;
	}

	public String getBBS_Default_URL() {
		return BBS_Default_URL;
	}

	public void setBBS_Default_URL(String bBS_Default_URL) {
		BBS_Default_URL = bBS_Default_URL;
	}

	public int getNeedRead() {
		return NeedRead;
	}

	public void setNeedRead(int needRead) {
		NeedRead = needRead;
	}

	public List<String> getBBS_URL() {
		return BBS_URL;
	}

	public void setBBS_URL(List<String> bBS_URL) {
		BBS_URL = bBS_URL;
	}

	public List<String> getBBS_Banner() {
		return BBS_Banner;
	}

	public void setBBS_Banner(List<String> bBS_Banner) {
		BBS_Banner = bBS_Banner;
	}

	public String getBBS_Image_Default() {
		return BBS_Image_Default;
	}

	public void setBBS_Image_Default(String bBS_Image_Default) {
		BBS_Image_Default = bBS_Image_Default;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getOpenImage() {
		return OpenImage;
	}

	public void setOpenImage(String openImage) {
		OpenImage = openImage;
	}

	public String getOpenURL() {
		return OpenURL;
	}

	public void setOpenURL(String openURL) {
		OpenURL = openURL;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getDownloadURL() {
		return DownloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		DownloadURL = downloadURL;
	}

	public String getAboutUs() {
		return AboutUs;
	}

	public void setAboutUs(String aboutUs) {
		AboutUs = aboutUs;
	}

	public String getServicePromise() {
		return ServicePromise;
	}

	public void setServicePromise(String servicePromise) {
		ServicePromise = servicePromise;
	}

	public String getAgreement() {
		return Agreement;
	}

	public void setAgreement(String agreement) {
		Agreement = agreement;
	}

	public String getRewardPolicy() {
		return RewardPolicy;
	}

	public void setRewardPolicy(String rewardPolicy) {
		RewardPolicy = rewardPolicy;
	}
}
