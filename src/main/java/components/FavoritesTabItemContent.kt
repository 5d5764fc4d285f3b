package components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import components.viewmodel.MyWorksViewModel
import domain.model.SongListItem

// Compiled item content of the favorites list: one AudioFileRow per song.
class FavoritesTabItemContent : Function4<LazyItemScope, Int, Composer, Int, Unit> {
	override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
		sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
		var dirty: Int
		// The scope is compared only when the caller's flags hold nothing under mask 6. The result
		// is 4 if it changed, 2 if not.
		if (changed and 6 == 0) {
			dirty = (if (composer.changed(scope)) 4 else 2) or changed
		} else {
			dirty = changed
		}
		// The same check for index, under mask 48: 32 if changed, 16 if not.
		if (changed and 48 == 0) {
			dirty = dirty or if (composer.changed(index)) 32 else 16
		}
		// Skips only when the masked flags equal 146 (2|16|128), which means scope and index are
		// unchanged, and the composer allows skipping.
		if (dirty and 147 == 146 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(-1091073711, dirty, -1,
					"androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
			}
			val item: SongListItem = items.get(index)
			val itemDirty = (dirty and 0x70) or (dirty and 0xe)
			composer.startReplaceGroup(-153013620)
			composer.startReplaceGroup(-1806038084)
			// The wrapper is rebuilt when the handler or the item changed. Otherwise the
			// remembered instance is reused, so the row receives the same callback object.
			val invalid = composer.changed(onMoreOptionsClick) or
				(((itemDirty and 0x380) xor 0x180) > 256 && composer.changed(item) || itemDirty and 0x180 == 256)
			var onMoreOptions = composer.rememberedValue()
			// Composer.Empty means nothing has been remembered yet, which happens on first
			// composition.
			if (invalid || onMoreOptions == Composer.Empty) {
				onMoreOptions = FavoritesTabMoreOptionsClick(onMoreOptionsClick, item)
				composer.updateRememberedValue(onMoreOptions)
			}
			// Groups must close in reverse order of opening. This closes the inner one, and the
			// outer one closes after the row.
			composer.endReplaceGroup()
			// Favorites rows pass true here and 0 as the last argument.
			AudioFileRow(item, FavoritesTabNoOp1, FavoritesTabNoOp2, viewModel, true, creatingSimilarSongStarted,
				creatingSimilarSongFinished, onMoreOptions as Function0<Unit>, composer,
				(itemDirty shr 6) and 0xe or 0x71b0, 0)
			composer.endReplaceGroup()
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}

	constructor(items: List<SongListItem>, viewModel: MyWorksViewModel, creatingSimilarSongStarted: Function1<SongListItem, Unit>, creatingSimilarSongFinished: (String, String?) -> Unit, onMoreOptionsClick: Function1<SongListItem, Unit>) {
		this.items = items
		this.viewModel = viewModel
		this.creatingSimilarSongStarted = creatingSimilarSongStarted
		this.creatingSimilarSongFinished = creatingSimilarSongFinished
		this.onMoreOptionsClick = onMoreOptionsClick
	}

	private val items: List<SongListItem>

	private val viewModel: MyWorksViewModel

	private val creatingSimilarSongStarted: Function1<SongListItem, Unit>

	private val creatingSimilarSongFinished: (String, String?) -> Unit

	private val onMoreOptionsClick: Function1<SongListItem, Unit>
}
