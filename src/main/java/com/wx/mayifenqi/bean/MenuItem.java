/*
 * Fixed menu entry built in code from an id, a label and an int icon, all set only by the
 * constructor.
 */
package com.wx.mayifenqi.bean;

public class MenuItem {
    private int id;
    private String name;
    private int icon;

    public MenuItem(int id, String name, int icon) {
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
