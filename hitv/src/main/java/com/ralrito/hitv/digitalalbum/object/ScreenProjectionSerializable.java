/*
 * Serializable holder that lets a list of ScreenProjectionEntity travel as one value.
 */
package com.ralrito.hitv.digitalalbum.object;

import java.io.Serializable;
import java.util.List;

public class ScreenProjectionSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ScreenProjectionEntity> list;

    public ScreenProjectionSerializable(List<ScreenProjectionEntity> _list) {

        // Keeps the caller's list itself, so later changes to that list show through getList.
        list = _list;
    }

    public List<ScreenProjectionEntity> getList() {
        return list;
    }

    public void setList(List<ScreenProjectionEntity> list) {
        this.list = list;
    }


}
