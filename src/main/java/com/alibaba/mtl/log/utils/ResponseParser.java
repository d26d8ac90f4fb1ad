/*
 * Parses a JSON response string into a ResponseResult, setting success only when the "success"
 * field holds the string "success", and copying "ret" into returnCode.
 */
package com.alibaba.mtl.log.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	public static ResponseResult parseResponse(String responseString) {

		ResponseResult responseResult = new ResponseResult();
		try {
			JSONObject responseJSONObject = new JSONObject(responseString);
			if (responseJSONObject.has("success")) {
				String success = responseJSONObject.getString("success");
				if(!TextUtils.isEmpty(success) && success.equals("success"))
					responseResult.success = true;
			}

			if (responseJSONObject.has("ret"))
				responseResult.returnCode = responseJSONObject.getString("ret");


		} catch (JSONException e) {
			// On malformed JSON the defaults stay: success false and returnCode null.
			e.printStackTrace();
		}

		return responseResult;
	}
}
