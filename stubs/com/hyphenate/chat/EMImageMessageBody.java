/* Stand-in for the Easemob Kefu (helpdesk) visitor SDK (com.hyphenate / kefu-sdk 1.1.x, not served by any registry reachable here): the Easemob chat service cannot be reached, so nothing is sent or received; this keeps the app's customer-service client compiling and running. */
package com.hyphenate.chat;

/** An image; the remote and thumbnail URLs stay null because nothing is ever uploaded here. */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;
    private final boolean sendOriginalImage;
    private String remoteUrl;
    private String thumbnailUrl;

    public EMImageMessageBody(String localUrl, boolean sendOriginalImage) {
        this.localUrl = localUrl;
        this.sendOriginalImage = sendOriginalImage;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
