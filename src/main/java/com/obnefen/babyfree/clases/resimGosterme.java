package com.obnefen.babyfree.clases;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class resimGosterme {
    private final Context context;


    public resimGosterme(Context cntx) {
        this.context = cntx;
    }

    /**
     * fileName is appended to the info folder path with no separator, so it must start with "/",
     * e.g. "/a.jpg". Returns null when the file is absent or cannot be decoded.
     */
    public Bitmap resimGoster(String fileName) {

        Bitmap bitmap = null;
        try {
            File mediaStorageDir = new File(context.getExternalFilesDir(null), "/info");
            String path = mediaStorageDir + fileName;
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }

        } catch (NullPointerException e) {
        }
        System.gc();
        return bitmap;
    }


}
