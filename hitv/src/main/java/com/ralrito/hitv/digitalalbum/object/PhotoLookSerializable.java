package com.ralrito.hitv.digitalalbum.object;

import java.io.Serializable;
import java.util.List;

/**
 * The photos handed to the photo viewer, and the one it opens on.
 */
public class PhotoLookSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PhotoLookIntentEntity> list;

    private int position;

    public PhotoLookSerializable(List<PhotoLookIntentEntity> _list) {
        list = _list;
    }

    public List<PhotoLookIntentEntity> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
