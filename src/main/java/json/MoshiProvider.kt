package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The one Moshi of the common library (Kotlin beans through kotlin-reflect). */
object MoshiProvider {
    /**
     * Built on first use and then shared. KotlinJsonAdapterFactory reads Kotlin classes by
     * reflection.
     */
    private val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    fun moshi(): Moshi = moshi
}
