package com.privador.photocollage.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    /**
     * A file for a new collage in the given folder of external storage, which is made if missing.
     * It is named like the editors' saveImage names theirs, "Image-ddMMyyyy_HHmmss.jpg", so two
     * saves in the same second get the same file.
     */
    public static File getNewFile(Context context, String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        return new File(folder, "Image-" + timeStamp + ".jpg");
    }
}
