/*
 * Returns a fresh value on every request: each create call goes straight to the inherited resolve,
 * and no instance is kept.
 */
package app.di2

import org.koin.core.Koin
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceFactory

class FactoryInstance<T>(
    koin: Koin, beanDefinition: BeanDefinition<T>
) : InstanceFactory<T>(
    koin, beanDefinition
) {
    /**
     * 每次调用都直接创建新实例
     */
    override fun create(context: InstanceContext) = resolve(context)

    override fun isCreated(): Boolean = false

    override fun release() {
        // No instance is kept, so onClose always receives null.
        beanDefinition.callbacks.onClose?.invoke(null)
    }
}
