/*
 * Lazily inflates an Activity's ViewBinding by reflectively calling the binding class's
 * inflate(LayoutInflater) method, with the looked-up Method cached per class in a shared map. The
 * first read of value inflates and stores the binding, and later reads return that same instance.
 */
package com.brabefen.luna.utils.viewbinding

import android.app.Activity
import android.view.LayoutInflater

import androidx.annotation.MainThread
import androidx.collection.ArrayMap
import androidx.viewbinding.ViewBinding

import java.lang.reflect.Method

import kotlin.Lazy
import kotlin.reflect.KClass

@MainThread
inline fun <reified T : ViewBinding> Activity.viewBindings() = ViewBindingLazy(T::class, this)

class ViewBindingLazy<T : ViewBinding>(val viewBindingClass: KClass<T>, val activity: Activity): Lazy<T> {
    companion object {
        /**
         * Only the one-argument inflate overload taking a LayoutInflater matches this signature.
         */
        val methodSignature: Array<Class<LayoutInflater>> = arrayOf(LayoutInflater::class.java)
        val methodMap: ArrayMap<KClass<out ViewBinding>, Method> = ArrayMap()
    }

    private var binding: T? = null

    override val value: T
        get() =
            if (binding != null) {
                binding!!
            } else {
                if (!methodMap.containsKey(viewBindingClass)) {
                    val method = viewBindingClass.java.getMethod("inflate", *methodSignature)
                    methodMap[viewBindingClass] =  method
                }
                // A null receiver is passed, so inflate must be static.
                binding = methodMap[viewBindingClass]!!.invoke(null, activity.layoutInflater) as T
                binding!!
            }

    override fun isInitialized(): Boolean = binding != null
}
