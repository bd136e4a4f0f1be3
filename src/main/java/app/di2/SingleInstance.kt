/*
 * Holds one lazily created value: the first create stores it under a lock, later calls reuse it,
 * and release passes it to onClose and clears it.
 */
package app.di2

import org.koin.core.Koin
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceFactory

class SingleInstance<T>(
    koin: Koin, beanDefinition: BeanDefinition<T>
) : InstanceFactory<T>(
    koin, beanDefinition
) {
    var instance: T? = null
    /**
     * Returns the stored value when present, and otherwise the inherited resolve.
     */
    override fun resolve(context: InstanceContext) =
        instance ?: super.resolve(context)

    override fun isCreated(): Boolean = instance != null

    override fun create(context: InstanceContext): T {
        synchronized(this) {
            // Checked again inside the lock, so concurrent create calls store only one value.
            if (!isCreated()) {
                instance = resolve(context)
            }
        }
        return instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }

    override fun release() {
        beanDefinition.callbacks.onClose?.invoke(instance)
        // Clearing it lets the next create build a new value.
        instance = null
    }
}
