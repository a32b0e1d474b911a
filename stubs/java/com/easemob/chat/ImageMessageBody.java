// Stand-in for the Easemob chat 2.x SDK: the body of an image message (local file; no upload here).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;

    public ImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** 没有聊天服务器上传，始终为 null */
    public String getRemoteUrl() {
        return null;
    }

    // 不上传，也就不压缩：原图只在本机
    public void setSendOriginalImage(boolean sendOriginalImage) {
    }
}
