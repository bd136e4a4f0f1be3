package com.welsalia.base.net.convert

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import com.squareup.moshi.internal.Util

/**
 * Subclass directly with a concrete type argument, e.g. object : TypeHelper<List<String>>() {}, so
 * the superclass stays parameterized and the cast succeeds.
 */
abstract class TypeHelper<T> {
    // Type argument given by the concrete subclass, resolved on first access
    private val typeLazy = lazy {
        Util.canonicalize((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0])
    }

    val type: Type by typeLazy
}
