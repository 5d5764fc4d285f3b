package components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

// Captures the tag screen state and hands it to tagsScreenAction32 when invoked.
class TagsScreenAction32(
    val enabled: Boolean,
    val onConfirm: () -> Unit,
    val selected: Boolean,
    val onDismiss: () -> Unit,
    val index: Int,
    val expanded: Boolean,
    val id: Long,
    val count: Int,
    val onTagClick: () -> Unit,
    val onAddClick: () -> Unit,
    val position: Int,
    val onSelect: (Int) -> Unit,
    val onItemChange: (Int, CheckableItem) -> Unit,
    val tags: SnapshotStateList<String>,
    val selectedTags: SnapshotStateList<Long>,
    val lengthOptions: SnapshotStateList<Int?>,
    val names: SnapshotStateList<String>,
    val values: SnapshotStateList<Int>,
    val content: (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit,
    val query: MutableState<String>,
    val items: SnapshotStateList<String>,
    val filtered: SnapshotStateList<String>,
    val groups: SnapshotStateList<String>,
    val history: SnapshotStateList<String>,
    val title: MutableState<String>,
    val subtitle: MutableState<String?>
) : () -> Unit {
    /**
     * Boolean, Int and Long fields keep their construction values; lists and MutableState are
     * shared, so their latest contents are read here.
     */
    override fun invoke() {
        // Order must match tagsScreenAction32's parameters exactly; same-typed neighbours such as
        // onConfirm and onDismiss, or index and count, can be swapped without a compile error.
        tagsScreenAction32(
            enabled, onConfirm, selected, onDismiss, index, expanded, id, count,
            onTagClick, onAddClick, position, onSelect, onItemChange,
            tags, selectedTags, lengthOptions, names, values, content, query,
            items, filtered, groups, history, title, subtitle
        )
    }
}
