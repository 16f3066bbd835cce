package de.ixlavan.sophia.util.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

/** Decodes an image file off the main thread and shows it in an image view, if that still exists. */
public class ImageViewWorkerTask extends AsyncTask<File, Void, Bitmap> {
    /**
     * Weak, so a pending decode does not keep the view, and through it its context, from being
     * collected.
     */
    private final WeakReference<ImageView> imageViewRef;

    public ImageViewWorkerTask(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(File... files) {
        // Only the first file is decoded. decodeFile returns null for a file it cannot read, and
        // then nothing is shown.
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        // The view may be gone by the time decoding finishes, for example after its screen closed.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
