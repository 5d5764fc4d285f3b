package components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

// List content that hands the captured tag screen state and the list scope to tagsScreenAction31.
class TagsScreenAction31(
    val query: MutableState<String>,
    val onSelect: (String) -> Unit,
    val tags: SnapshotStateList<String>,
    val selectedTags: SnapshotStateList<Long>,
    val lengthOptions: SnapshotStateList<Int?>,
    val selectedIndex: MutableIntState,
    val names: SnapshotStateList<String>,
    val values: SnapshotStateList<Int>,
    val items: SnapshotStateList<String>,
    val filtered: SnapshotStateList<String>,
    val groups: SnapshotStateList<String>,
    val history: SnapshotStateList<String>,
    val enabled: Boolean,
    val onClear: () -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The scope is passed last, after the captured state, so each call adds items to whichever
     * list scope is supplied.
     */
    override fun invoke(scope: LazyListScope) {
        // Keep this order in step with tagsScreenAction31; five String lists share one type, so a
        // swap would compile.
        tagsScreenAction31(
            query, onSelect, tags, selectedTags, lengthOptions, selectedIndex,
            names, values, items, filtered, groups, history, enabled, onClear,
            scope
        )
    }
}
