/*
 * Serializable public-field record of one media segment's time range and source details.
 */
package com.xx.moviemaker.clip;

import java.io.Serializable;

public class SegmentInfo implements Serializable {
    /**
     * 片段的开始时间
     */
    public long startTime;
    /**
     * 片段的结束时间
     */
    public long endTime;
    public String uri;
    public String label;
    /**
     * Set on its own; nothing here keeps it equal to endTime minus startTime.
     */
    public long duration;
    public String path;
    public String title;
    public long dateTaken;

}
