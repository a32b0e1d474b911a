/*
 * Reuses the common wrapper with a list of strings as its data and adds the list of masters that
 * may be mentioned.
 */
package com.online.xingzhi.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发帖前的检查结果：data 为十问列表，msg 为积分，master 为可以@的大师
 */
public class AlertPersonBean extends APIResult<List<String>> {
	private List<MasterBean> master;

	public List<MasterBean> getMaster() {
		return master;
	}

	public static class MasterBean implements Serializable {
		private String UID;
		private String ByName;

		public String getUID() {
			return UID;
		}

		public String getByName() {
			return ByName;
		}
	}
}
