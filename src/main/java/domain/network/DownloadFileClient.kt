package domain.network

import domain.io.FileUtils
import domain.setas.SetAsType
import domain.utils.CommonUtils
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess

class DownloadFileClient(
    private val httpClient: HttpClient,
    private val fileUtils: FileUtils
) {
    /**
     * Fetches url and hands the bytes to FileUtils, which stores them under name and sets them as
     * setAsType. downloadFinished gets false when the request or the storing fails.
     */
    suspend fun downloadFile(
        setAsType: SetAsType,
        url: String,
        name: String,
        downloadFinished: (Boolean) -> Unit
    ) {
        try {
            val response = httpClient.get(url)
            if (!response.status.isSuccess()) {
                downloadFinished(false)
                return
            }
            if (CommonUtils.saveDownloadedFileTpAppData) {
                fileUtils.writeFileToApData(setAsType, response.bodyAsChannel(), name) { success, _ ->
                    downloadFinished(success)
                }
            } else {
                fileUtils.writeFileToExternalStorage(setAsType, response.bodyAsChannel(), name) { success, _ ->
                    downloadFinished(success)
                }
            }
        } catch (e: Exception) {
            downloadFinished(false)
        }
    }
}
