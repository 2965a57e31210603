/*
 * A named list of ZjzItemBean; the name becomes the tab text and the list becomes the page.
 */
package com.module.zjz.bean;

import java.util.List;

/** A group of ID-photo sizes shown under one tab. */
public class ZjzType2Bean {
    public String name;
    public List<ZjzItemBean> list;
}
