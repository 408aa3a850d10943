package com.wx.mayifenqi.common;

public class Constants {
    /** Value of the "platform" request key. */
    public static final String PLATFORM = "android";

    /**
     * System property that sets the backend's base url (ending in "/"); without it the app talks
     * to DEFAULT_BASE_URL, the stand-in server on this machine.
     */
    public static final String BASE_URL_PROPERTY = "mayifenqi.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
}
