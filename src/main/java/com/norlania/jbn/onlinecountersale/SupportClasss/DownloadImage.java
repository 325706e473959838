/*
 * Fetches an image from a URL built from SplashScreen.img_link plus a caller-given suffix and
 * stores it as a PNG in external storage. The constructor starts the background task at once,
 * doInBackground decodes the stream into a Bitmap, and onPostExecute hands the result to saveImage
 * on the main thread. Failures in either step are logged, not thrown.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadImage {
    Context context;

    /**
     * Construction alone triggers the download, and each new instance starts a separate task.
     */
    public DownloadImage(final Context context, final String pos) {
        this.context = context;
        new Download().execute(SplashScreen.img_link + pos);
    }

    public class Download extends AsyncTask<String, Void, Bitmap> {

        private String TAG = "DownloadImage";


        /**
         * Returns null if opening, reading or decoding fails, and also when the stream does not
         * decode to an image.
         */
        private Bitmap downloadImageBitmap(String sURL) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(sURL);
                InputStream input = url.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception ex) {

                Log.e("imgexce", ex.getMessage());
                ex.printStackTrace();

            }
            return bitmap;
        }


        @Override
        protected Bitmap doInBackground(String... strings) {
            return downloadImageBitmap(strings[0]);

        }


        /**
         * Runs on the main thread after the download. A null bitmap still reaches saveImage, where
         * it is logged and nothing is written.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            saveImage(context, result, "my_image.png");
        }
    }

    public void saveImage(Context mContext, Bitmap b, String imageName) {
        try {
            // The Ugopos folder is created before the null check, so it appears even when no image
            // was fetched.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Ugopos");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // Always writes print_logo.png, replacing any earlier file of that name.
            File file = new File(myDir, "print_logo.png");
            if (b == null) {
                Log.d("saveImage", "No bitmap to save");
                return;
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect; the finally block
                // closes the stream even if compressing throws.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }

        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

}
