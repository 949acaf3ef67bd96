/*
 * Public-field record for one media clip; getPath returns path unchanged.
 */
package com.xx.moviemaker.clip;

public class ClipInfo {

    public long size;
    public String title;
    public String path;
    public String mimeType;
    public long createTime;

    public String getPath() {
        return path;
    }

}
