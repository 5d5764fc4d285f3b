package components

import domain.model.SongListItem

internal object MyWorkTabNoOp1 : Function1<SongListItem, Unit> {
	override fun invoke(it: SongListItem) {}
}
