/*
 * Starts Koin, applying the caller's optional configuration before registering sharedModule and
 * platformModule.
 */
package di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

fun initKoin(config: (KoinApplication.() -> Unit)? = null) {
    startKoin {
        // A null config is skipped, leaving only the module registration.
        config?.invoke(this)
        modules(
            sharedModule,
            platformModule
        )
    }
}
