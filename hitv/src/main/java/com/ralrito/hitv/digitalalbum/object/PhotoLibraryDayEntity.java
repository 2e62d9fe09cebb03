/*
 * Row model for a sectioned photo grid: either a header row with a title or a photo row wrapping a
 * PhotoLibraryDayItem. Both kinds carry upload section, upload result, edit, source and layout
 * flags. Every constructor gives these flags the same defaults, so rows differ only by which
 * constructor built them and by isEmptyView.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ralrito.hitv.digitalalbum.enums.PhotoUploadTypeEnums;
import com.ralrito.hitv.digitalalbum.enums.UploadSuccessOrFailEnums;
import com.ralrito.hitv.digitalalbum.utils.Constants;

import java.io.Serializable;

public class PhotoLibraryDayEntity extends SectionEntity<PhotoLibraryDayItem> implements Serializable {

    private static final long serialVersionUID = 1L;

    //界面照片区块属性
    public PhotoUploadTypeEnums uploadType;

    //上传是完成，等待，失败
    public UploadSuccessOrFailEnums successOrFail;

    //是否是编辑状态，默认为否
    public boolean isEditState;

    //区分共享图片和服务端缓存图片的标志位
    public String serverShareOrCache;

    /**
     * Starts at 0; none of the constructors sets another value.
     */
    public int columnNumber;

    /**
     * True only when the two-argument item constructor receives true.
     */
    public boolean isEmptyView;

    /**
     * Header row: SectionEntity marks it as a header and stores the title.
     */
    public PhotoLibraryDayEntity(boolean isHeader, String header) {

        super(isHeader, header);

        uploadType = PhotoUploadTypeEnums.NO_SECTION;

        successOrFail = UploadSuccessOrFailEnums.WAIT_FOR;

        isEditState = false;

        serverShareOrCache = Constants.SERVER_NON;

        columnNumber = 0;

        isEmptyView = false;
    }

    /**
     * Photo row; same result as the next constructor with isEmptyView false.
     */
    public PhotoLibraryDayEntity(PhotoLibraryDayItem photoLibraryDayItem) {

        super(photoLibraryDayItem);

        uploadType = PhotoUploadTypeEnums.NO_SECTION;

        successOrFail = UploadSuccessOrFailEnums.WAIT_FOR;

        isEditState = false;

        serverShareOrCache = Constants.SERVER_NON;

        columnNumber = 0;

        isEmptyView = false;
    }

    /**
     * Photo row whose isEmptyView flag the caller chooses.
     */
    public PhotoLibraryDayEntity(PhotoLibraryDayItem photoLibraryDayItem, boolean isEmptyView) {

        super(photoLibraryDayItem);

        uploadType = PhotoUploadTypeEnums.NO_SECTION;

        successOrFail = UploadSuccessOrFailEnums.WAIT_FOR;

        isEditState = false;

        serverShareOrCache = Constants.SERVER_NON;

        columnNumber = 0;
        
        this.isEmptyView = isEmptyView;
    }

}
