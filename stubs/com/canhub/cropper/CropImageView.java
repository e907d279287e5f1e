// Stand-in for com.canhub.cropper.CropImageView (Android-Image-Cropper): an ImageView that shows the image it is
// given and crops it, centred, to the set aspect ratio.
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        ON_TOUCH
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {

        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    /**
     * In the library, setAspectRatio also fixes the ratio and rejects values below 1; here the
     * ratio is used only after setFixedAspectRatio(true), and getCroppedImageAsync ignores
     * non-positive values.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /** The shape of the crop window drawn by the real widget; the crop itself is always the rectangle. */
    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    /** When the real widget draws guidelines; this one draws no crop window. */
    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    /** Loads the image from the content resolver, shows it, then tells the listener on the main thread. */
    public void setImageUriAsync(Uri uri) {
        // Unlike the library, which loads in the background, this decodes on the calling thread
        // before returning; only the listener call is posted.
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("Failed to decode image " + uri);
            }
            // The full-size bitmap is shown, unlike the library, which samples large images down.
            setImageBitmap(bitmap);
        } catch (Exception e) {
            error = e;
        }
        final Exception result = error;
        handler.post(() -> {
            if (onSetImageUriCompleteListener != null) {
                onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, result);
            }
        });
    }

    public void rotateImage(int degrees) {
        Bitmap bitmap = currentBitmap();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /** Cuts the largest centred part of the image with the set aspect ratio (the whole image when not fixed). */
    public void getCroppedImageAsync() {
        // Unlike the library, which cuts the window the user placed in the background, this crops
        // at once on the calling thread: a 400×300 image with a fixed 1:1 ratio gives width 300,
        // height 300, from offset (50, 0).
        CropResult result;
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) {
            result = new CropResult(null, new IllegalStateException("No image to crop"));
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
                if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                    width = (int) ((long) height * aspectRatioX / aspectRatioY);
                } else {
                    height = (int) ((long) width * aspectRatioY / aspectRatioX);
                }
            }
            result = new CropResult(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1)), null);
        }
        handler.post(() -> {
            if (onCropImageCompleteListener != null) {
                onCropImageCompleteListener.onCropImageComplete(this, result);
            }
        });
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
