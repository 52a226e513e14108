/*
 * Stand-in for the photo picker's photo manager: lists the device's photos by asking MediaStore,
 * through the ContentResolver, for the file path (DATA column) of every image.
 */
package com.xiaopo.flying.poiphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    private final ContentResolver contentResolver;

    public PhotoManager(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * The photos in the order MediaStore gives them; empty when it gives no cursor.
     */
    public List<Photo> getAllPhoto() {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return photos;
        }
        try {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(dataColumn)));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
