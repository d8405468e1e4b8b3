/*
 * Serializes a string list to JSON array text; null or empty lists yield an empty string.
 */
package com.selrinor.da.nui.gesturelock;

import java.util.List;

import org.json.JSONArray;

public class JsonListUtil {
	public static String toJsonArray(List<String> list){
		if(list==null||list.size()==0){
			return "";
		}
		JSONArray jsonarray = new JSONArray(list);
		return jsonarray.toString();
	}
}
