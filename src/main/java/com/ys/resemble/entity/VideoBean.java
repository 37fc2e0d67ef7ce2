/*
 * One episode in the episode lists: a title, a playback URL and three flags. The adapters set
 * check for the selected episode, while download and completeDownload drive the download icon.
 */
package com.ys.resemble.entity;

/**
 * 剧集
 */
public class VideoBean {
    private String title;
    /**
     * In the adapter tests, an empty string marks an episode without a source.
     */
    private String vod_url;
    private boolean check;
    private boolean download;
    /**
     * Independent of download. The tests show markNotDownloaded hiding the icon while this flag
     * stays true.
     */
    private boolean completeDownload;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVod_url() {
        return vod_url;
    }

    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isCompleteDownload() {
        return completeDownload;
    }

    public void setCompleteDownload(boolean completeDownload) {
        this.completeDownload = completeDownload;
    }
}
