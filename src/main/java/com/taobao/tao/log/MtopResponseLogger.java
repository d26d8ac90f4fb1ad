package com.taobao.tao.log;

import android.util.Log;

import mtopsdk.c.d.e;
import mtopsdk.c.d.g;
import mtopsdk.c.e.i;

public class MtopResponseLogger implements e.b_2 {

	final SessionManager owner;
	
	public MtopResponseLogger(SessionManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Only the first branch logs the response body, which new String decodes with the platform
	 * default charset; the listed error kinds stay silent.
	 */
	@Override
	public void onFinished(g call, Object arg) {
		i res = call.a();
		if( res.o() ) {
			Log.i(SessionManager.TAG, new String(res.h()));
		}else if( res.t()){
			Log.i(SessionManager.TAG, "session 失效");
		}else if( res.q() || res.r() || res.p() || res.v() || res.w() || res.x()) {
			// these error kinds are not logged
		}else {
			Log.i(SessionManager.TAG, "muto-remote 服务出现错误");
		}
	}

}
