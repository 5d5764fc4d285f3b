package components

import domain.model.SongListItem

internal object MyWorkTabNoOp2 : Function1<SongListItem, Unit> {
	override fun invoke(it: SongListItem) {}
}
