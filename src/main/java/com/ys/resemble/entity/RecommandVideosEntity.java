/*
 * A mutable bean for one recommended video, read and written only through its getters and setters.
 * Every field starts as null or 0. The share test fills it to build the share card: vod_pic as a
 * local cover path, name and blurb as texts, and remarks, year, tag and type_pid for the optional
 * line and the tag line.
 */
package com.ys.resemble.entity;

/**
 * 推荐影片
 */
public class RecommandVideosEntity {
    /**
     * The share dialog loads this location as the card cover. The test uses a file path.
     */
    private String vod_pic;
    private String vod_name;
    private String vod_blurb;
    /**
     * When null, the share card hides its description line.
     */
    private String remarks;
    //1=电影,2=电视剧,3=综艺,4=动漫
    private int type_pid;
    /**
     * Kept as text. When null, the card shows a placeholder word in its place.
     */
    private String vod_year;
    private String vod_tag;

    public String getVod_pic() {
        return vod_pic;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public String getVod_name() {
        return vod_name;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public String getVod_blurb() {
        return vod_blurb;
    }

    public void setVod_blurb(String vod_blurb) {
        this.vod_blurb = vod_blurb;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getType_pid() {
        return type_pid;
    }

    public void setType_pid(int type_pid) {
        this.type_pid = type_pid;
    }

    public String getVod_year() {
        return vod_year;
    }

    public void setVod_year(String vod_year) {
        this.vod_year = vod_year;
    }

    public String getVod_tag() {
        return vod_tag;
    }

    public void setVod_tag(String vod_tag) {
        this.vod_tag = vod_tag;
    }
}
