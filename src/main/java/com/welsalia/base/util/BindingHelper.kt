package com.welsalia.base.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the binding class that a page names as type argument (e.g. `BaseVMFragment<FragmentVoiceBinding, …>`)
 * through the binding's static `inflate(LayoutInflater, ViewGroup, boolean)`.
 */
object BindingHelper {

    fun <VB> inflate(owner: Any, inflater: LayoutInflater, container: ViewGroup?): VB {
        // The binding class must have the static inflate(LayoutInflater, ViewGroup, boolean);
        // getMethod throws NoSuchMethodException otherwise.
        val method = bindingClass(owner.javaClass).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        @Suppress("UNCHECKED_CAST")
        return method.invoke(null, inflater, container, false) as VB
    }

    /** The first ViewBinding type argument found walking up from [cls] through its superclasses. */
    fun bindingClass(cls: Class<*>): Class<*> {
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            val type = c.genericSuperclass
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach {
                    // Only concrete classes count: a type variable from a generic intermediate
                    // base is skipped, and the walk goes one level up.
                    if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) return it
                }
            }
            c = c.superclass
        }
        // For example, a page whose VB stays a type parameter at every level.
        throw IllegalStateException("${cls.name} names no ViewBinding type argument")
    }
}
