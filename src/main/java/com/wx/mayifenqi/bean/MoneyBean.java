/*
 * Fixed entry pairing a display name with the lamount and gamount strings, all set once by the
 * constructor. Unlike the ints in LoanBean, these values are held as text.
 */
package com.wx.mayifenqi.bean;

public class MoneyBean {
    private String name;
    private String lamount;
    private String gamount;

    public MoneyBean(String name, String lamount, String gamount) {
        this.name = name;
        this.lamount = lamount;
        this.gamount = gamount;
    }

    public String getName() {
        return name;
    }

    public String getLamount() {
        return lamount;
    }

    public String getGamount() {
        return gamount;
    }
}
