/*
 * Exposes the repository's string through a getter that calls helloWorld on every read and caches
 * nothing.
 */
package dependancies

import androidx.lifecycle.ViewModel

class MyViewModel(
    private val myRepository: MyRepository
) : ViewModel() {
    val helloWorldString: String
        get() = myRepository.helloWorld()
}
