/*
 * Plain holder pairing a path with a time value. toString prints both, with the time wrapped in
 * quotes like a string.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video.getvideopic;

/**
 * 类描述：视频编辑信息 格式化成 uri 路径 + 时间
 */
public class VideoEditInfo {

    public String path;  // uri 的路径
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
