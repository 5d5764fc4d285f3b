/*
 * Keeps a mutable CoilImageState across recompositions. state seeds it only on first composition,
 * or when key changes and a fresh holder replaces the old one.
 */
package com.skydoves.landscapist.coil3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
@Stable
public fun rememberCoilImageState(
  state: CoilImageState = CoilImageState.None,
  key: Any? = null,
): MutableState<CoilImageState> {
  return remember(key) { mutableStateOf(state) }
}
