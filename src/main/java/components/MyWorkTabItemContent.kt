package components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import components.viewmodel.MyWorksViewModel
import domain.model.SongListItem

// Compiled item content of the own-works list: one AudioFileRow per song.
class MyWorkTabItemContent : Function4<LazyItemScope, Int, Composer, Int, Unit> {
	override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
		sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
		var dirty: Int
		// The scope is checked only when the caller's flags are empty under mask 6. It yields 4 if
		// changed, 2 if unchanged.
		if (changed and 6 == 0) {
			dirty = (if (composer.changed(scope)) 4 else 2) or changed
		} else {
			dirty = changed
		}
		// The index is checked the same way under mask 48: 32 if changed, 16 if not.
		if (changed and 48 == 0) {
			dirty = dirty or if (composer.changed(index)) 32 else 16
		}
		// Skips only when the masked flags equal 146 (2|16|128), which means scope and index are
		// unchanged, and skipping is allowed.
		if (dirty and 147 == 146 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(-1091073711, dirty, -1,
					"androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
			}
			val item: SongListItem = items.get(index)
			val itemDirty = (dirty and 0x70) or (dirty and 0xe)
			composer.startReplaceGroup(137840940)
			composer.startReplaceGroup(1251384294)
			// A new wrapper is built when the handler or the item changed. Otherwise the
			// remembered one is kept, so the row's callback stays the same object.
			val invalid = composer.changed(onMoreOptionsClick) or
				(((itemDirty and 0x380) xor 0x180) > 256 && composer.changed(item) || itemDirty and 0x180 == 256)
			var onMoreOptions = composer.rememberedValue()
			// Composer.Empty means first composition, when no wrapper exists yet.
			if (invalid || onMoreOptions == Composer.Empty) {
				onMoreOptions = MyWorkTabMoreOptionsClick(onMoreOptionsClick, item)
				composer.updateRememberedValue(onMoreOptions)
			}
			// Closes the inner group before the row; the outer group closes after it.
			composer.endReplaceGroup()
			// Own-works rows pass false here and 16 as the last argument, which differs from
			// favorites.
			AudioFileRow(item, MyWorkTabNoOp1, MyWorkTabNoOp2, viewModel, false, creatingSimilarSongStarted,
				creatingSimilarSongFinished, onMoreOptions as Function0<Unit>, composer,
				(itemDirty shr 6) and 0xe or 0x11b0, 16)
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
