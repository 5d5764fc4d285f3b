package fenmevan.coil3.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

/**
 * Callers must opt in to ExperimentalResourceApi to use this object.
 */
@ExperimentalResourceApi
object Res {

    /**
     * Empty holders; readBytes is the only loader defined here.
     */
    object drawable

    object string

    object font

    /**
    * Reads the raw bytes of the bundled resource at [path].
    */
    @OptIn(InternalResourceApi::class)
    suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)
}
