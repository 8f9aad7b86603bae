// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder
// Robolectric cannot load: shows the GIF resource's image, decoded with BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        // Decodes one still frame; the library's GifDrawable plays every frame.
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("cannot decode resource " + id);
        }
        return bitmap;
    }

    /** The still image has no animation to stop. */
    public void stop() {
    }
}
