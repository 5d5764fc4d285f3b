/*
 * Binds one list item to the more-options callback, giving a no-argument click handler that
 * FavoritesTabItem remembers per item.
 */
package components

import domain.model.SongListItem

internal class FavoritesTabMoreOptionsClick : Function0<Unit> {
	override fun invoke() {
		return onMoreOptionsClick(item)
	}

	constructor(onMoreOptionsClick: (SongListItem) -> Unit, item: SongListItem) {
		this.onMoreOptionsClick = onMoreOptionsClick
		this.item = item
	}

	private val onMoreOptionsClick: Function1<SongListItem, Unit>

	private val item: SongListItem
}
