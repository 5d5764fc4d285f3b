/*
 * Defines one method returning a String, implemented by MyRepositoryImpl and read by MyViewModel.
 */
package dependancies

interface MyRepository {
    fun helloWorld(): String
}
