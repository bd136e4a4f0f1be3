package imageoptions

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/** Glide request options of the app's images. */
object ImageOptions {

    /** Options that draw the image through [transformation] (Glide's RequestOptions.bitmapTransform). */
    @JvmStatic
    fun transformOf(transformation: Transformation<Bitmap>): RequestOptions = RequestOptions.bitmapTransform(transformation)
}
