/*
 * Stand-in for the photo picker's loading task: lists the device's photos through the given
 * PhotoManager off the main thread; callers subclass it and take the list in onPostExecute.
 */
package com.xiaopo.flying.poiphoto;

import android.os.AsyncTask;

import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.List;

public class GetAllPhotoTask extends AsyncTask<PhotoManager, Integer, List<Photo>> {

    @Override
    protected List<Photo> doInBackground(PhotoManager... params) {
        return params[0].getAllPhoto();
    }
}
