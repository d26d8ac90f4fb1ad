/*
 * Sends each realtime log file named in a type-1 message while the upload info holds a session and
 * is not finished, decrementing owner.pendingCount once per message.
 */
package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.taobao.tao.log.LogMonitor;

class RealtimeUploadHandler extends Handler {
	final RealtimeUploader owner;
	
	RealtimeUploadHandler(RealtimeUploader owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			String logname = (String)msg.obj;
			if (!owner.uploadInfo.isFinished() && owner.uploadInfo.hasSession()) {
				// The file is reread on every attempt. The first successful send returns early
				// after its own decrement. If all getMaxRetries attempts fail, the upload info is
				// reset and a failure with code "9" is reported.
				for (int i = 0; i < owner.uploadInfo.getMaxRetries(); i++) {
					Log.i(RealtimeUploader.TAG, "[realtimeupload] start sendLog \uFF1A" + i);
					byte[] data = RealtimeUploader.readLogBytes(logname);
					boolean ret = owner.sendBytes(data);
					Log.i(RealtimeUploader.TAG, "[realtimeupload] the sendLog return is : " + ret);
					if (ret) {
						owner.pendingCount --;
						Log.i(RealtimeUploader.TAG, "[realtimeupload] sendLog sucessed!");
						return;
					}
				}
				owner.uploadInfo.reset();
				LogMonitor.commitMonitor(12, "Three time retry failed", "9", owner.uploadInfo.getMonitorArgs(), false, null);
			}else if(owner.uploadInfo.hasSession()){
				LogMonitor.commitMonitor(12, "", "0", owner.uploadInfo.getMonitorArgs(), true, null);
				owner.uploadInfo.reset();
			}
			owner.pendingCount --;
			break;
		}
	}
}
