package com.wx.mayifenqi.common;

public class StoragePaths {
    /** Folder of downloaded files (the update apk); MainApplication points it into the app's files. */
    public static String fileDir = "apk";
    /** Rows asked for on each page of a list. */
    public static final int pageSize = 10;
}
