/*
 * Groups three static helpers that share no state. One adapts a title bar for the status bar
 * depending on Android version. One reads an InputStream fully into a String. One turns a file or
 * content Uri into a File using its path or the MediaStore DATA column.
 */
package com.cc.meow.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class OtherUtils {

    /**
     * On API 19 and above, the window gets FLAG_TRANSLUCENT_STATUS and view is left alone. Below
     * 19, view loses its padding and its height is set to height pixels.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTitleStatus(Activity activity, View view, int height){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            if (view!=null){
                view.setPadding(0,0,0,0);
                ViewGroup.LayoutParams ll=view.getLayoutParams();
                ll.height=height;
                view.setLayoutParams(ll);
            }
        }
    }


    /**
     * Reads in 4096-byte chunks and decodes with the platform default charset. Any Throwable while
     * reading is printed and null is returned; only an exception from close propagates.
     */
    public static String inStream2String(InputStream is) throws Exception {
        String result=null;
        ByteArrayOutputStream outputStream=null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop has an empty body: read returns -1 at end of stream, and each chunk is
            // written with its actual count.
            for(int count;(count=is.read(buffer))!=-1;outputStream.write(buffer,0,count));
            result = new String(outputStream.toByteArray());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }finally {
            if(outputStream!=null) {
                outputStream.close();
            }
        }
        return result;
    }


    /**
     * A Uri with no scheme or the file scheme uses its path. A content Uri is looked up in the
     * MediaStore DATA column. Other schemes and a null Uri give null.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String path=null;

        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The query can return null, and the column index is -1 when DATA is absent. Both
            // cases leave path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }

        }
        if(path!=null) {
            return new File(path);
        }else {
            return null;
        }
    }
}
