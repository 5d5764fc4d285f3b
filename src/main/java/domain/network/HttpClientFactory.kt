/*
 * Wraps the given Ktor engine in an HttpClient with no plugins installed.
 */
package domain.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine

fun createHttpClient(engine: HttpClientEngine): HttpClient {
    return HttpClient(engine)
}
