package com.wx.mayifenqi.bean;

public class VersionResult extends BaseResult<VersionResult.Version> {

    /**
     * The newest published version: MainApplication.checkUpdate compares versionCode with the
     * installed one and downloads url.
     */
    public static class Version {
        private int versionCode;
        private String versionName;
        private String url;
        private String content;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
