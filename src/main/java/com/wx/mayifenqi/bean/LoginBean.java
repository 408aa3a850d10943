/*
 * Logged-in user as parsed from the login reply; the only field that can change afterwards is
 * extend, through setExtend.
 */
package com.wx.mayifenqi.bean;

public class LoginBean {
    private String uid;
    private String phone;
    private boolean extend;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setExtend(boolean extend) {
        this.extend = extend;
    }
}
