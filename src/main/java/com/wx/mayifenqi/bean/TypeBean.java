/*
 * Fixed pair of a display name and a sort string, set once by the constructor.
 */
package com.wx.mayifenqi.bean;

public class TypeBean {
    private String name;
    private String sort;

    public TypeBean(String name, String sort) {
        this.name = name;
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }
}
