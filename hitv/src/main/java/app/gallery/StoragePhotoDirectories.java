/*
 * Resolves photo folders on built-in external storage and on a removable volume found through
 * SDcardDirectory. Each method returns null for a folder that does not exist, except
 * getDcimDirectory(). The Context-taking methods handle the removable volume; the others use the
 * platform's external storage paths. Each camera folder is derived from the matching DCIM folder,
 * so a missing DCIM gives a null camera folder.
 */
package app.gallery;

import android.content.Context;
import android.os.Environment;

import com.ralrito.hitv.digitalalbum.utils.SDcardDirectory;

import java.io.File;

/**
 * 相册(系统)照片路径
 * 1、getCameraDirectory：相机拍摄的照片
 *
 */
public class StoragePhotoDirectories implements PhotoDirectoryLocator {


    /**
     * 外部存储根目录，不存在时返回null
     */
    private File getExternalStorageRoot(){
        // The root is accepted only if it is non-null and present on disk. getMyPhotosDirectory
        // relies on null meaning the root is absent.
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            //获取不到SD卡目录
            return null;
        }
        if (!root.exists()) {
            // 获取不到SD卡目录
            return null;
        }
        return root;
    }

    @Override
    public File getCameraDirectory(){
        //相机拍摄的照片
        File dcim = getDcimDirectory();
        if (dcim == null){
            return null;
        }
        if (dcim.exists()){
            String cameraPath = dcim.getAbsolutePath()+"/Camera";
            File dir  = new File(cameraPath);
            if (dir.exists()){
                return dir;
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    @Override
    public File getDcimDirectory(){
        // Unlike the other methods, this returns the public DCIM path without checking that it
        // exists. getCameraDirectory() checks it, while the scanner lists it directly.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    @Override
    public File getMyPhotosDirectory(){
        File exstorage = new StoragePhotoDirectories().getExternalStorageRoot();
        if (exstorage == null) return null;
        // This fixed subfolder name sits directly under the storage root, not under DCIM.
        File dcim = new File(exstorage.getAbsolutePath()+"/我的照片");
        if (dcim.exists()){
            return dcim;
        }else{
            return null;
        }
    }

    /**
     * 插入U盘或SD卡后文件夹
     */
    @Override
    public File getDcimDirectory(Context context){
        // A null volume path means no removable storage, which gives null both here and from
        // getCameraDirectory(Context).
        String sdrole = new SDcardDirectory().getDirectory(context);

        if(sdrole != null){

            String tempdir = sdrole + "/DCIM/";

            File localfileTemp = new File(tempdir);

            if(localfileTemp.exists()){
                return localfileTemp;
            }else {
                return null;
            }

        }else{
            return null;
        }
    }

    @Override
    public File getCameraDirectory(Context context){
        //相机拍摄的照片
        File dcim = getDcimDirectory(context);
        if (dcim == null){
            return null;
        }
        if (dcim.exists()){
            String cameraPath = dcim.getAbsolutePath()+"/Camera/";
            File dir  = new File(cameraPath);
            if (dir.exists()){
                return dir;
            }else{
                return null;
            }
        }else{
            return null;
        }
    }
}
