package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Bitmap helpers for the icon cache.
 */
public final class Bitmaps {

    /**
     * Draws the drawable into a new bitmap of its own size (160x160 when it has none), so the
     * caller may recycle the result.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // Intrinsic sizes are -1 for drawables without one, such as a plain color; 160 is used
        // then.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 160;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 160;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG file, creating its folder; a write failure is thrown unchecked.
     */
    public static void savePng(Bitmap bitmap, String path) {
        File file = new File(path);
        // The path must contain a folder part, or getParentFile returns null. A folder that
        // already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Unchecked, so callers such as Runnable.run can let it pass without declaring it.
            throw new UncheckedIOException(e);
        }
    }
}
