/*
 * Compose rendering contract whose RenderView composable takes a click callback.
 */
package data.ads.admob.adinterface

import androidx.compose.runtime.Composable

interface NativeAdViewComposable {
    @Composable
    fun RenderView(onClick: () -> Unit)
}
