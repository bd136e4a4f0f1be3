/*
 * Carries the Koin container, a scope and the parameters for one resolution.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.Koin
import org.koin.core.scope.Scope

class InstanceContext (
    val koin: Koin,
    val scope: Scope,
    val parametersFactory: (() -> ParametersHolder)? = null
) {
    /**
     * Built once, at construction; when no factory is given, an empty holder is used.
     */
    val parameters = parametersFactory?.invoke() ?: emptyParametersHolder()
}
