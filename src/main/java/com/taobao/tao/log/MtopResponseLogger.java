/*
 * Completion listener for a remote request made on behalf of SessionManager; it only writes log
 * lines under SessionManager's tag and returns nothing to the caller.
 */
package com.taobao.tao.log;

import android.util.Log;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResponseLogger implements MtopCallback.MtopFinishListener {

	final SessionManager owner;
	
	public MtopResponseLogger(SessionManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFinished(MtopFinishEvent event, Object arg) {
		MtopResponse res = event.getMtopResponse();
		if( res.isApiSuccess() ) {
			// Successful responses log the raw body bytes, decoded with the platform default
			// charset.
			Log.i(SessionManager.TAG, new String(res.getBytedata()));
		}else if( res.isSessionInvalid()){
			Log.i(SessionManager.TAG, "session 失效");
		}else if( res.isNetworkError() || res.isMtopServerError() || res.isSystemError() || res.isParseError() || res.isMtopSdkError() || res.isBusinessError()) {
			// these error kinds are not logged
		}else {
			// Reached only when none of the error checks above matched.
			Log.i(SessionManager.TAG, "muto-remote 服务出现错误");
		}
	}

}
