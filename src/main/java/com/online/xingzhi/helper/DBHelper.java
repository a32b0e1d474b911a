/*
 * Loads the province and city lists from the assets file into two static, parallel lists. Init
 * must run first and clears both lists before reading; the city list for province id n sits at
 * index n-1.
 */
package com.online.xingzhi.helper;

import android.content.Context;

import com.online.xingzhi.model.DBRegion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.firefox.utils.DebugUtils;

/**
 * 省市数据，读自 assets/region.txt：每行一个省，省名后跟它的各个市，以空格分隔。
 * 省的编号为行号（从 1 起），市的编号为 省编号*100+序号（从 1 起）。
 */
public class DBHelper {
	private static final String REGION_FILE = "region.txt";

	private static List<DBRegion> provinces = new ArrayList<DBRegion>();
	private static List<List<DBRegion>> cities = new ArrayList<List<DBRegion>>();

	public static void Init(Context context) {
		provinces.clear();
		cities.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(REGION_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A blank line still yields one province with an empty name and no cities, since
				// splitting an empty string gives one empty element.
				String[] names = line.trim().split(" +");
				int provinceId = provinces.size() + 1;
				provinces.add(new DBRegion(String.valueOf(provinceId), names[0]));
				List<DBRegion> provinceCities = new ArrayList<DBRegion>();
				for (int i = 1; i < names.length; i++) {
					// Example: the second city on the third line gets id 302.
					provinceCities.add(new DBRegion(String.valueOf(provinceId * 100 + i), names[i]));
				}
				cities.add(provinceCities);
			}
			reader.close();
		} catch (IOException e) {
			DebugUtils.d(e);
		}
	}

	public static List<DBRegion> getProvince() {
		return provinces;
	}

	public static List<DBRegion> getCitiesByRegionId(int regionId) {
		// Ids below 1 or above the province count throw IndexOutOfBoundsException.
		return cities.get(regionId - 1);
	}
}
