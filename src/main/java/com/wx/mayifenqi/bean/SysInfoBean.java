package com.wx.mayifenqi.bean;

/**
 * Page urls of the agreements and the assessment notice, without a query string.
 */
public class SysInfoBean {
    private String agreement;
    private String assessment;
    private String assess;

    public String getAgreement() {
        return agreement;
    }

    public String getAssessment() {
        return assessment;
    }

    public String getAssess() {
        return assess;
    }
}
