package imagetransform

import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** How a voice pack's cover is drawn: cropped to a circle, as the older screens drew the same cover. */
class CoverTransformation : CircleCrop()
