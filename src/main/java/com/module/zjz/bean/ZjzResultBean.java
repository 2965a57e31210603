/*
 * A data holder whose single field maps the file's top-level "data" array of groups.
 */
package com.module.zjz.bean;

import java.util.List;

/** The content of zjztypes.json: the groups of common sizes. */
public class ZjzResultBean {
    public List<ZjzType2Bean> data;
}
