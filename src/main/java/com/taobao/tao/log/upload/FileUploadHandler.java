/*
 * Runs FileUploader's upload queue on its own looper. Message 4 appends a file path to mFileList
 * and posts 2. Message 2 checks the network, drops missing or empty files at the head of the list,
 * and starts uploading the first remaining file through the current uploader or a dispatcher
 * client, or it reports completion when nothing is left. Message 3 cancels the running upload and
 * aborts. Each 2 starts at most one file, so the next file waits for another 2.
 */
package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tao.log.LogMonitor;
import com.taobao.tao.log.LogUtils;

import java.io.File;

class FileUploadHandler extends Handler {
    final FileUploader owner;

    FileUploadHandler(FileUploader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A failed network check aborts the whole queue and reports failure with code "5";
                // no single file is skipped.
                if (!owner.isNetworkOk()) {
                    owner.abortUpload();
                    owner.reportResult("\u7F51\u8DEF\u72B6\u6001\u4E0D\u7B26\u5408\u4E0A\u4F20\u6761\u4EF6\uFF01", false, "5", "");
                } else if (owner.mFileList.size() > 0) {
                    File cacheTemp = null;
                    String name = null;
                    // skip and delete missing or empty files at the head of the queue
                    while (owner.mFileList.size() > 0) {
                        cacheTemp = new File(name = (String) owner.mFileList.get(0));
                        if (cacheTemp.exists() && cacheTemp.length() != 0L)
                            break;
                        // Each skipped file is reported with code "4" and deleted from disk.
                        LogMonitor.commitMonitor(65534, "the size of " + name + " is 0 or the file isn't exists!", "4", owner.uploadArgs, false, null);
                        owner.mFileList.remove(0);
                        cacheTemp.delete();
                    }
                    // The loop may have drained the queue; then, as with an empty queue, the upload
                    // finishes.
                    if (owner.mFileList.size() != 0) {
                        owner.logEvent(65534, "\u5F00\u59CB\u4E0A\u4F20Log\u6587\u4EF6 \uFF1A" + name, null, owner.uploadArgs, true);
                        if (owner.currentUploader != null) {
                            owner.currentUploader.upload(name, new UploadCallback(owner, name));
                        } else {
                            UploadDispatcher.getInstance().getClient(owner.uploadArgs).upload(name, new UploadCallback(owner, name));
                        }
                        // The head entry is removed after the upload call returns, not when the
                        // upload completes.
                        owner.mFileList.remove(0);
                        LogUtils.logInfo(FileUploader.TAG, "Current upload task has finished and to upload next -->  " + name);
                    } else {
                        owner.reportResult("\u65E5\u5FD7\u6587\u4EF6\u4E0A\u4F20\u5B8C\u6BD5\uFF01", true, "0", "");
                        owner.onUploadFinished();
                    }
                } else {
                    owner.reportResult("\u65E5\u5FD7\u6587\u4EF6\u4E0A\u4F20\u5B8C\u6BD5\uFF01", true, "0", "");
                    owner.onUploadFinished();
                }
                break;
            case 3:
                // Without a current uploader, cancelAll on the dispatcher is used instead.
                if (owner.currentUploader != null) {
                    owner.currentUploader.cancel();
                } else {
                    UploadDispatcher.getInstance().cancelAll();
                    LogUtils.logInfo(FileUploader.TAG, "Cancel : the mCurrentUploadFileInfo is null !");
                }
                owner.abortUpload();
                owner.reportResult("\u7F51\u7EDC\u72B6\u6001\u53D8\u66F4\uFF0C\u4E0D\u7B26\u5408\u4E0A\u4F20\u65E5\u5FD7\u6761\u4EF6\u505C\u6B62\u4E0A\u4F20\uFF01", false, "5", "");
                break;
            case 4:
                // Paths are not checked for duplicates, so adding one twice queues it twice.
                owner.mFileList.add((String) msg.obj);
                owner.uploadHandler.sendEmptyMessage(2);
                break;
        }
    }
}
