// Stand-in for Tencent IM SDK (com.tencent.imsdk), which needs native code and Tencent's cloud; see
// TIMManager for the in-process message service.
package com.tencent.imsdk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A file sent by its local path; in this process "downloading" copies the sender's file. */
public class TIMFileElem extends TIMElem {
    private String fileName;
    private String path;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void getToFile(String destPath, TIMCallBack cb) {
        try {
            Files.copy(new File(path).toPath(), new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            cb.onError(-1, "download failed: " + e);
            return;
        }
        cb.onSuccess();
    }
}
