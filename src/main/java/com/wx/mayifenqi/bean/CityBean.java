/*
 * One allowed city as Gson reads it from CityResult's data: a numeric id and its text value.
 */
package com.wx.mayifenqi.bean;

public class CityBean {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
