/* Stand-in for WheelView's com.wx.wheelview.common.WheelData (wx/WheelView 1.3.x, not served by any registry): an id plus a display name. */
package com.wx.wheelview.common;

public class WheelData {

    private int id;
    private String name;

    public WheelData() {
    }

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
