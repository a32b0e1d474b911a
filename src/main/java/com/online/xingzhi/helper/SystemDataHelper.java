/*
 * Saves one SystemData in preferences as Gson JSON under a fixed key and reads it back; a null
 * value is stored as an empty string rather than removing the key.
 */
package com.online.xingzhi.helper;

import com.google.gson.Gson;
import com.online.xingzhi.model.SystemData;

import org.firefox.utils.PreferencesUtils;

public class SystemDataHelper {
	private static final String KEY_SYSTEM_DATA = "system_data";

	public static void setSystemData(SystemData value) {
		if (value != null) {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(value);
			PreferencesUtils.setStringValue(KEY_SYSTEM_DATA, jsonStr);
		} else {
			PreferencesUtils.setStringValue(KEY_SYSTEM_DATA, "");
		}
	}

	public static SystemData getSystemData() {
		String json = PreferencesUtils.getStringValue(KEY_SYSTEM_DATA);
		Gson gson = new Gson();
		// Gson returns null for empty input, so after setSystemData(null) callers get null here
		// rather than an empty object.
		return gson.fromJson(json, SystemData.class);
	}

}
