package components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

// Captures the tag screen state and hands it to tagsScreenAction26 when invoked.
class TagsScreenAction26(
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
     * Primitive fields were fixed at construction, but the lists and MutableState are shared
     * references, so this call sees their current contents.
     */
    override fun invoke() {
        // Arguments must stay in tagsScreenAction26's parameter order; many neighbours share a
        // type, such as the Int fields and the () -> Unit callbacks, so a swap still compiles.
        tagsScreenAction26(
            enabled, onConfirm, selected, onDismiss, index, expanded, id, count,
            onTagClick, onAddClick, position, onSelect, onItemChange,
            tags, selectedTags, lengthOptions, names, values, content, query,
            items, filtered, groups, history, title, subtitle
        )
    }
}
