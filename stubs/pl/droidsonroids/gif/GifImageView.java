// Stand-in for gif-drawable's GifImageView: an ImageView playing gifs with the framework's ImageDecoder.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Below API 28 this stub only shows ImageView's still image, unlike gif-drawable, whose
        // own decoder animates gifs on older versions too.
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable d = ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(getContext().getContentResolver(), uri));
                setImageDrawable(d);
                if (d instanceof Animatable) {
                    ((Animatable) d).start();
                }
                return;
            } catch (IOException e) {
                // ImageView shows what it can of the file instead.
            }
        }
        super.setImageURI(uri);
    }
}
