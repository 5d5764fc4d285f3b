/*
 * Maps each list index to a null content type; the looked-up item is discarded.
 */
package components

import domain.model.SongListItem

class FavoritesTabContentType : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		items.get(index)
		return null
	}

	constructor(items: List<SongListItem>) {
		this.items = items
	}

	private val items: List<SongListItem>
}
