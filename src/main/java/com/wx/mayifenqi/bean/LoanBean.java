/*
 * One loan product as Gson reads it from the backend: an id, a name, a logo and a url, the type
 * that decides how the url is used, and the numeric and text fields lamount, gamount, tate, term,
 * feature and apply. There are only getters, so the values are fixed once the reply has been
 * parsed.
 */
package com.wx.mayifenqi.bean;

public class LoanBean {
    private int tid;
    private String tname;
    private String logo;
    private String url;
    /** 0: url as is, 1: url?phone=, 2: url?uid= */
    private int type;
    private int lamount;
    private int gamount;
    private String tate;
    private String term;
    private String feature;
    private int apply;

    public int getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getLamount() {
        return lamount;
    }

    public int getGamount() {
        return gamount;
    }

    public String getTate() {
        return tate;
    }

    public String getTerm() {
        return term;
    }

    public String getFeature() {
        return feature;
    }

    public int getApply() {
        return apply;
    }
}
