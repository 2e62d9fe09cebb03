/*
 * Collects JPEG photos from up to five external-storage folders and reports the outcome through
 * exactly one of four abstract callbacks. The constructor runs the whole scan synchronously, so
 * the subclass callback fires before the constructor returns, on the caller's thread. scanFiles
 * gets the folders from StoragePhotoDirectories, lists each one and merges the listings into one
 * array. toPhotoEntities then sorts that array with CompratorByLastModified and turns each JPEG
 * file into a PhotoLibraryBaseEntity.
 */
package app.gallery;

import android.content.Context;
import android.os.Environment;

import com.ralrito.hitv.digitalalbum.object.PhotoLibraryBaseEntity;
import com.ralrito.hitv.digitalalbum.utils.CompratorByLastModified;
import com.ralrito.hitv.digitalalbum.utils.FileDM5;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GalleryFileScanner {


    private final String listName = "GalleryFileList";


    public GalleryFileScanner(Context context){
        scanFiles(context);
    }


    //子类实现
    public abstract void onLoaded(List<PhotoLibraryBaseEntity> entities);
    public abstract void onNoPhoto();
    public abstract void onNoStorage();
    public abstract void onNoPermission();


    private void scanFiles(Context context){


        // This is checked first: without mounted external storage no folder is listed, and only
        // onNoStorage fires.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            onNoStorage();
            return;
        }

        PhotoDirectoryLocator locator = new StoragePhotoDirectories();
        File path1 = locator.getDcimDirectory();
        File path2 = locator.getCameraDirectory();
        File path3 = locator.getMyPhotosDirectory();


        File path4 = locator.getDcimDirectory(context);
        File path5 = locator.getCameraDirectory(context);

        //未插入SD卡的文件夹
        List<File> dirs = new ArrayList<>();
        dirs.add(path1);
        dirs.add(path2);
        dirs.add(path3);

        //插入SD卡的文件夹
        dirs.add(path4);
        dirs.add(path5);

        int photoCount = 0;

        List<File[]> fileListFiles = new ArrayList<>();

        // A null folder means the locator did not find it, and it is skipped. A folder whose
        // listFiles returns null aborts the whole scan with onNoPermission, discarding listings
        // already gathered.
        for (File dir : dirs) {
            if (dir!= null) {
                File[] files = dir.listFiles();
                if (files == null){
                    onNoPermission();
                    return;
                }
                // photoCount counts every entry, including subfolders and non-JPEG files. So
                // onNoPhoto fires only when all folders are empty, and onLoaded can still receive
                // an empty list.
                photoCount = photoCount + files.length;
                fileListFiles.add(files);
            }
        }

        if (photoCount == 0){
            onNoPhoto();
            return;
        }

        // Listings are concatenated in folder order. With 3 entries in the first listed folder and
        // 2 in the next, files has length 5 and the second copy starts at destPos 3.
        File[] files = new File[photoCount];
        int destPos =0;
        for (File[] the : fileListFiles) {
            System.arraycopy(the, 0, files, destPos, the.length);
            destPos += the.length;
        }

        List<PhotoLibraryBaseEntity> allPhotoPathList = toPhotoEntities(files);
        onLoaded(allPhotoPathList);
    }

    private List<PhotoLibraryBaseEntity> toPhotoEntities(File[] files){
        List<PhotoLibraryBaseEntity> photopath = new ArrayList<>();

        // The sort rearranges the merged array in place before filtering, so the entity list keeps
        // the comparator's order.
        Arrays.sort(files,new CompratorByLastModified());
        for (File file : files) {

            if (file.isFile()){
                String path = file.getAbsolutePath();

                if (isJpeg(path)){
                    long last = file.lastModified();
                    // This is computed once per JPEG and stored with its path and modification
                    // time.
                    String md5 = FileDM5.getFile1024ByteMD5(file);

                    photopath.add(new PhotoLibraryBaseEntity(path,last,md5));
                }
            }
        }
        return photopath;
    }

    /**
     * The suffix match is case-sensitive, so names ending in .JPG or .Jpeg are excluded.
     */
    private boolean isJpeg(String path){
        return (path.endsWith(".jpg") || path.endsWith(".jpeg"));
    }
}
