/*
 * Prefixes a relative resource path with one fixed resource folder and passes it to the Compose
 * resources library, either to read the bytes from a coroutine or to get a URI, and holds five
 * empty nested objects.
 */
package minelix.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
internal object Res {
  /**
   * The path is appended unchecked, so "files/a.bin" becomes
   * "composeResources/minelix.composeapp.generated.resources/files/a.bin"; suspend, so it needs a
   * coroutine.
   */
  @ExperimentalResourceApi
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/minelix.composeapp.generated.resources/$path")

  /**
   * Uses the same prefix as readBytes, so changing one means changing both.
   */
  @ExperimentalResourceApi
  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String =
      getResourceUri("composeResources/minelix.composeapp.generated.resources/$path")

  internal object drawable

  internal object string

  internal object font

  internal object array

  internal object plurals
}
