/*
 * Single shared row-click handler for favorites rows; it does nothing.
 */
package components

import domain.model.SongListItem

internal object FavoritesTabRowClickNoOp : Function1<SongListItem, Unit> {
	override fun invoke(it: SongListItem) {}
}
