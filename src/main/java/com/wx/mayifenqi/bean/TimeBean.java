/*
 * Fixed entry pairing a display name with the lterm and gterm strings, all set by the constructor
 * and exposed only through getters.
 */
package com.wx.mayifenqi.bean;

public class TimeBean {
    private String name;
    private String lterm;
    private String gterm;

    public TimeBean(String name, String lterm, String gterm) {
        this.name = name;
        this.lterm = lterm;
        this.gterm = gterm;
    }

    public String getName() {
        return name;
    }

    public String getLterm() {
        return lterm;
    }

    public String getGterm() {
        return gterm;
    }
}
