/*
 * Single-field wrapper around a PropDo; MyPropHandler parses a list of these.
 */
package com.zenlato.da.dao.domain.prop;

import java.io.Serializable;

/**
 * 道具列表中的一项
 */
public class PropWrap implements Serializable {
    private PropDo prop;

    public PropDo getProp() {
        return prop;
    }

    public void setProp(PropDo prop) {
        this.prop = prop;
    }
}
