/*
 * Keeps downloaded images on disk in the app's external cache directory, storing each key as a
 * file named by its hashCode. load decodes a cached file into a Bitmap. On a miss, load asks the
 * network service for the image and returns null; the fetched bytes are expected back through
 * save. isStorageReady sets cacheDir as a side effect, so the path methods rely on it having run
 * first.
 */
package com.lanmera.outgame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.common.io.StreamUtils;
import com.lanmera.net.ServiceHub;
import com.lanmera.content.ContentStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageCache implements ContentStore {

    /**
     * Keys already requested, shared by all instances; a key in this list is not requested again.
     */
    public static List<String> pendingUrls = new ArrayList<>();
    private Context context;
    private String cacheDir;

    public ImageCache(Context context) {
        this.context = context;
    }

    /**
     * Uses the cacheDir set by the last isStorageReady call; before any such call the field is
     * null and the path begins with "null".
     */
    public String getCachePath(String url) {

        return cacheDir + "/" + url.hashCode();
    }

    public boolean isCached(String url) {
        boolean result = false;

        if (isStorageReady() && url != null) {
            String path = cacheDir + "/" + url.hashCode();
            File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True only when external storage is mounted, and in that case the external cache directory is
     * stored in cacheDir. Any exception, such as a null directory, is printed and gives false.
     */
    public boolean isStorageReady() {
        boolean result = false;

        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File directory = context.getExternalCacheDir();
                cacheDir = directory.getPath();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * When the cache directory exists, deletes its files and returns true. Returns false when
     * storage is not mounted or the directory is missing.
     */
    @Override
    public boolean isReady() {
        boolean result = false;

        if (isStorageReady()) {
            File dir = new File(cacheDir);
            if (dir.isDirectory()) {
                for (int i = 0; i < dir.listFiles().length; i++) {
                    dir.listFiles()[i].delete();
                }

                result = true;
            }
        }

        return result;
    }

    @Override
    public void save(byte[] data, String key) {
        try {
            if (isStorageReady()) {
                // The file name matches the one used by isCached and getCachePath, so a later load
                // finds it.
                File outFile = new File(cacheDir + "/" + String.valueOf(key.hashCode()));
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                FileOutputStream out = new FileOutputStream(outFile);
                try {
                    StreamUtils.copy(in, out);
                } finally {
                    out.close();
                }
                in.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object load(String key) {
        // Returns null on a miss; the caller gets the image only on a later call, after save has
        // stored it.
        Bitmap bitmap = null;

        if (isCached(key)) {
            bitmap = BitmapFactory.decodeFile(getCachePath(key));
        } else {
            if (!pendingUrls.contains(key)) {
                pendingUrls.add(key);
                List<String> urls = new ArrayList<>();
                urls.add(key);

                ServiceHub.getInstance().getNetwork().requestImages(urls);
            }
        }

        return bitmap;
    }
}
