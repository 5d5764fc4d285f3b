/*
 * Adapts an (index, item) key function to an index-only one by looking up the item at that index
 * first.
 */
package components

import domain.model.SongListItem

class FavoritesTabItemKey : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		return key.invoke(index, items.get(index))
	}

	constructor(key: Function2<Int, SongListItem, Any>, items: List<SongListItem>) {
		this.key = key
		this.items = items
	}

	private val items: List<SongListItem>

	private val key: Function2<Int, SongListItem, Any>
}
