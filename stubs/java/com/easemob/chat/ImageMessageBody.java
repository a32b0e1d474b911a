// Stand-in for the Easemob chat 2.x SDK: the body of an image message (local file; no upload here).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;
    private String remoteUrl;
    private boolean sendOriginalImage;

    public ImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** 没有聊天服务器上传，始终为 null */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }
}
