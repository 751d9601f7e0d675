// Stand-in for Umeng's UMVideo: a video link attached to a share (nothing is sent).
package com.umeng.socialize.media;

public class UMVideo {
    public UMVideo(String url) {
    }
}
