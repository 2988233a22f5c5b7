/*
 * Stand-in for the WeChat SDK: a message to share, wrapping the shared object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /**
     * Holds only a web page, where WeChat's field takes any IMediaObject.
     */
    public final WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
