/*
 * Single shared play handler for favorites rows; it does nothing.
 */
package components

import domain.model.SongListItem

internal object FavoritesTabPlayClickNoOp : Function1<SongListItem, Unit> {
	override fun invoke(it: SongListItem) {}
}
