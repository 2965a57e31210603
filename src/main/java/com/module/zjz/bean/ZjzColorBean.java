/*
 * Describes one background as two "#RRGGBB" strings and builds the two fixed palettes. getList
 * returns fresh beans on every call. Index 0 gives four solid entries with equal ends; any other
 * index gives three gradients that all end in "#FFFFFF".
 */
package com.module.zjz.bean;

import java.util.ArrayList;
import java.util.List;

/** A background: a solid colour (start equals end) or a gradient from top to bottom; stokeColor rings the chosen one. */
public class ZjzColorBean {
    public String startColor;
    public String endColor;
    /**
     * Every bean starts with the same ring colour, and none of the palettes changes it.
     */
    public String stokeColor = "#FF7043";

    public ZjzColorBean(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /** The palette of a colour tab: 0 the solid colours, 1 the gradients. */
    public static List<ZjzColorBean> getList(int index) {
        // Each inner pair is start then end; any index but 0 falls to the gradient set.
        String[][] colors = index == 0
                ? new String[][]{{"#FFFFFF", "#FFFFFF"}, {"#438EDB", "#438EDB"}, {"#D9001B", "#D9001B"}, {"#BFBFBF", "#BFBFBF"}}
                : new String[][]{{"#438EDB", "#FFFFFF"}, {"#D9001B", "#FFFFFF"}, {"#8C8C8C", "#FFFFFF"}};
        List<ZjzColorBean> list = new ArrayList<>();
        for (String[] color : colors) {
            list.add(new ZjzColorBean(color[0], color[1]));
        }
        return list;
    }
}
