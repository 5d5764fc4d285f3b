/*
 * Supplies the Firebase auth and Firestore helpers from Koin, injected lazily on first access.
 */
package data

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirebaseFirestoreAuthMediatorHelper : KoinComponent {
    val getAuthHelper: FirebaseAuthHelper by inject()
    val getFirestoreHelper: FirebaseFirestoreHelper by inject()
}
