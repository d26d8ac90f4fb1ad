/*
 * Logs each file upload's result under the uploader's monitor arguments and, unless the call was
 * cancelled, queues message 2 so the uploader moves to the next file.
 */
package com.taobao.tao.log.upload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Records the outcome of one file upload and moves on to the next file unless cancelled. */
public class UploadCallback implements Callback {
    final FileUploader owner;
    final String path;

    public UploadCallback(FileUploader owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        finish(call, null, false);
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
        // Status and success come from the status line, which stays readable after close; a 404
        // logs status "404" with success false.
        finish(call, "" + response.code(), response.isSuccessful());
    }

    private void finish(Call call, String status, boolean success) {
        owner.logEvent(65534, "upload " + path, status, owner.uploadArgs, success);
        if (call == null || !call.isCanceled()) {
            owner.uploadHandler.sendEmptyMessage(2);
        }
    }
}
