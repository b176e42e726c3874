package com.sydeza.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given URL and shows it in the ImageView. On failure the ImageView
 * keeps what it had.
 */
public class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;
    public DownLoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap result = null;
        try {
            InputStream is = new URL(urls[0]).openStream();
            result = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            imageView.setImageBitmap(result);
        }
    }
}
