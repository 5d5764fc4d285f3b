// Stand-in for AppsFlyer's purchase connector (PurchaseClient and Store), which is not served: it
// takes the settings and the call to observe transactions.
package com.appsflyer.api

import android.content.Context

enum class Store {
    GOOGLE
}

class PurchaseClient private constructor(
    val store: Store,
    val logSubscriptions: Boolean,
    val autoLogInApps: Boolean
) {
    var isObservingTransactions = false
        private set

    fun startObservingTransactions() {
        isObservingTransactions = true
    }

    class Builder(context: Context, private val store: Store) {
        private var logSubscriptions = false
        private var autoLogInApps = false

        fun logSubscriptions(logSubscriptions: Boolean): Builder {
            this.logSubscriptions = logSubscriptions
            return this
        }

        fun autoLogInApps(autoLogInApps: Boolean): Builder {
            this.autoLogInApps = autoLogInApps
            return this
        }

        fun build() = PurchaseClient(store, logSubscriptions, autoLogInApps)
    }
}
