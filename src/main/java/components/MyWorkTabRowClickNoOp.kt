/*
 * Row-click handler for My Works rows that ignores the song.
 */
package components

import domain.model.SongListItem

internal object MyWorkTabRowClickNoOp : Function1<SongListItem, Unit> {
	override fun invoke(it: SongListItem) {}
}
