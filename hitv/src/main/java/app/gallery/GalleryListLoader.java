/*
 * Runs a GalleryFileScanner on a background thread and hands its result back through the abstract
 * methods, on the thread that created the loader. Each scanner callback only posts a message to
 * handler, and handleMessage maps the message code to getPhotoPathList, noPhoto, noStorage or
 * noPermission. Since the scanner reports exactly one outcome per scan, each loader delivers one
 * callback.
 */
package app.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralrito.hitv.digitalalbum.object.PhotoLibraryBaseEntity;

import java.util.List;

public abstract class GalleryListLoader {

    private final String TAG = "GalleryListOfThread";

    /**
     * These message codes are shared by the scanner callbacks below and the switch in
     * handleMessage, so they must stay distinct.
     */
    private final int GET_PHOTOPATH_LIST = 1;

    //没有相册资源
    private final int NO_CAMARE_FILE = 2;
    private final int NO_STORAGE = 3;
    private final int NO_PERMISSION = 4;


    public abstract void getPhotoPathList(List<PhotoLibraryBaseEntity> allPhotoEntity);
    public abstract void noPhoto();

    public abstract void noStorage();

    public abstract void noPermission();

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the loader, so that
     * thread needs a Looper, as the main thread has. All four abstract methods run there. As a
     * field initializer, it exists before the constructor starts the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_PHOTOPATH_LIST:
                    // The unchecked cast holds because only onLoaded sends this code, and it
                    // passes the entity list as obj.
                    List<PhotoLibraryBaseEntity> photopath = (List<PhotoLibraryBaseEntity>) msg.obj;
                    getPhotoPathList(photopath);
                    break;
                case NO_CAMARE_FILE:
                    noPhoto();
                    break;

                case NO_STORAGE:
                    noStorage();
                    break;

                case NO_PERMISSION:
                    noPermission();
                    break;
                default:
                    break;
            }
        }
    };

    public GalleryListLoader(final Context context){
        new Thread() {

            @Override
            public void run() {
                super.run();
                // The entire scan, including listing folders and building entities, happens here,
                // off the constructing thread.
                getList(context);
            }
        }.start();
    }

    private void getList(Context context){
        


        new GalleryFileScanner(context) {

            @Override
            public void onLoaded(List<PhotoLibraryBaseEntity> entities) {
                handler.sendMessage(handler.obtainMessage(GET_PHOTOPATH_LIST,entities));
            }

            @Override
            public void onNoPhoto() {
                handler.sendMessage(handler.obtainMessage(NO_CAMARE_FILE));
            }

            @Override
            public void onNoStorage() {
                handler.sendMessage(handler.obtainMessage(NO_STORAGE));
            }

            @Override
            public void onNoPermission() {
                handler.sendMessage(handler.obtainMessage(NO_PERMISSION));
            }
        };
    }

}
