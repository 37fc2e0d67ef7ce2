/*
 * Carries the one URL that the share dialog encodes into its QR code.
 */
package com.ys.resemble.entity;

/**
 * 分享数据
 */
public class VideoShareDataEntry {
    private String wx_app_url;

    public String getWx_app_url() {
        return wx_app_url;
    }

    public void setWx_app_url(String wx_app_url) {
        this.wx_app_url = wx_app_url;
    }
}
