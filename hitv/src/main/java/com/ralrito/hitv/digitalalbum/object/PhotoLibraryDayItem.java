/*
 * Serializable wrapper around one PhotoLibraryBaseEntity, used as the payload of grid rows, month
 * rows and day events.
 */
package com.ralrito.hitv.digitalalbum.object;

import java.io.Serializable;

public class PhotoLibraryDayItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference, not copied, and replaceable through the setter.
     */
    private PhotoLibraryBaseEntity photoLibraryBaseEntity;

    public PhotoLibraryDayItem(PhotoLibraryBaseEntity photoLibraryBaseEntity) {

        this.photoLibraryBaseEntity = photoLibraryBaseEntity;
    }

    public PhotoLibraryBaseEntity getPhotoLibraryBaseEntity() {
        return photoLibraryBaseEntity;
    }

    public void setPhotoLibraryBaseEntity(PhotoLibraryBaseEntity photoLibraryBaseEntity) {
        this.photoLibraryBaseEntity = photoLibraryBaseEntity;
    }
}
