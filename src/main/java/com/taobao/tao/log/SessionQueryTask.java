/*
 * Fetches a log task for the current user off the main thread, passing the first parameter, and
 * then builds and uploads a report on the main thread from the returned string.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.query.TaskRemoteClient;

public class SessionQueryTask extends AsyncTask{

	final SessionManager owner;
	
	
	Context context;
	
	public SessionQueryTask(SessionManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// execute must receive a String[] with at least one element, or the cast or params[0]
		// fails.
		return queryLogSession((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		reportSession((String)result);
	}

	
	protected String queryLogSession(String... params) {
		TaskRemoteClient client = TaskRemoteClient.getInstance(context, LogConfig.getInstanceId());
		return client.getTask(LogConfig.getUserId(), LogConfig.getAppKey(), params[0]);
	}
	
	protected void reportSession(String result) {
		try {
			JSONObject report = new JSONObject();
			report.put("appKey", LogConfig.getAppKey());
			report.put("user", LogConfig.getUserNick());
			report.put("deviceId", LogConfig.getDeviceId());
			// A null result still uploads a report that holds only the app, user and device
			// fields.
			if (result != null) {
				JSONObject json = JSON.parseObject(result);
				String session = json.getString("session");
				// The raw result is saved as the session, with a null user id and service "mtop",
				// before the task fields are added to the report.
				CommandProcessor.saveSession(result, null, "mtop");
				report.put("taskId", json.getString("taskId"));
				report.put("session", session);
			}
			owner.uploadSession(context, report.toString());
		} catch (Exception tr) {
			if(tr != null) {
				tr.printStackTrace();
			}
		}
	}

}
