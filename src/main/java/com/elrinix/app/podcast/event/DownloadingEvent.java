/*
 * Event carrying a download's file name, url, state code, total length and bytes so far, all set
 * at construction and read through getters.
 */
package com.elrinix.app.podcast.event;

import com.lidroid.xutils.http.HttpHandler;

/**
 * 下载事件
 *
 */

public class DownloadingEvent {
    private int state;
    private String url;
    private String fileName;
    private long fileLength;
    private long progress;

    public DownloadingEvent() {
    }

    /**
     * Parameters come as fileName then url, unlike the field order. The no-argument form leaves
     * the strings null and the numbers 0.
     */
    public DownloadingEvent(String fileName, String url, int state, long filelength, long progress) {
        this.fileName = fileName;
        this.url = url;
        this.state = state;
        this.fileLength = filelength;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "DownloadingEvent{" +
                "state=" + HttpHandler.State.valueOf(state) +
                ", filelength=" + fileLength +
                ", progress=" + progress +
                '}';
    }
}
