/*
 * Builds the parameter map for each fixed endpoint and hands it to HttpHelper, returning its
 * parsed JSON or null.
 */
package com.android.hht.superproject.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequests {
	public static JSONObject getPhotoStickers() {
		Map<String, String[]> params = new HashMap<String, String[]>();
		return HttpHelper.getRequest(params, "api/appui/photosticker");
	}
	
	public static JSONObject getMySubjects(String uid) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("uid", new String[]{uid});
		// The type value is fixed at 0 for every caller.
		params.put("type", new String[]{"0" });
		return HttpHelper.getRequest(params, "api/examwork/Mysubjects");				
	}
	
	public static JSONObject checkFirmwareUpdate(String productmodel,String buildversion) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("productmodel", new String[]{productmodel});
		params.put("buildversion", new String[]{buildversion });
		// The path starts with a slash because the firmware request joins it to the base address
		// without one.
		return HttpHelper.getFirmwareRequest(params, "/api/firewares/upware");				
	}
	
	
}
