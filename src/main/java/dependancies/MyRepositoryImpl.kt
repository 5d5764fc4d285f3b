/*
 * Implements MyRepository by returning the same literal string on every helloWorld call.
 */
package dependancies

class MyRepositoryImpl : MyRepository {
    override fun helloWorld() = "Hello World"
}
