package com.wx.mayifenqi.bean;

public class MenuItem2 {
    private int id;
    private String name;
    private int icon;

    public MenuItem2(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
