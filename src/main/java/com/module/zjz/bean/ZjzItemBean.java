/*
 * A plain Serializable record, so it can travel in an "itembean" intent extra between the size
 * screens; its pixel sizes fix the saved image's dimensions.
 */
package com.module.zjz.bean;

import java.io.Serializable;

/** One ID-photo size: its name, its size in millimetres and in pixels, and the background chosen for it. */
public class ZjzItemBean implements Serializable {
    public String p_name;
    public int p_width_mm;
    public int p_height_mm;
    public int p_width_px;
    public int p_height_px;
    /** The background, top to bottom (equal for a solid colour), as "#RRGGBB". */
    public String startColor;
    public String endColor;
}
