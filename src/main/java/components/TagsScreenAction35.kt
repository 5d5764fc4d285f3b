package components

import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner

// Composable content that hands the captured screen arguments to tagsScreenAction35.
class TagsScreenAction35(
    val color: Long,
    val onBack: () -> Unit,
    val onSave: () -> Unit,
    val content: (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit,
    val onCancel: () -> Unit,
    val onReset: () -> Unit,
    val header: @Composable () -> Unit,
    val title: String,
    val lifecycleOwner: LifecycleOwner,
    val minLength: Int,
    val maxLength: Int,
    val step: Int,
    val initialValue: Int?,
    val secondValue: Int?,
    val thirdValue: Int?,
    val enabled: Boolean,
    val onShow: () -> Unit,
    val onHide: () -> Unit,
    val visible: Boolean,
    val onChange: (String) -> Unit,
    val onSubmit: (String) -> Unit,
    val onRefresh: (() -> Unit)?,
    val hint: String,
    val validator: ((String) -> Boolean)?,
    val readOnly: Boolean,
    val onLongClick: (() -> Unit)?,
    val width: Int,
    val height: Int,
    val padding: Int,
    val spacing: Int
) : @Composable () -> Unit {
    /**
     * Required because the supertype is a composable function type; without it the override does
     * not compile.
     */
    @Composable
    override fun invoke() {
        // Order matters: the seven Int and three Int? parameters can be swapped without a compile
        // error.
        tagsScreenAction35(
            color, onBack, onSave, content, onCancel, onReset, header,
            title, lifecycleOwner, minLength, maxLength,
            step, initialValue, secondValue, thirdValue, enabled,
            onShow, onHide, visible, onChange,
            onSubmit, onRefresh, hint, validator, readOnly, onLongClick,
            width, height, padding, spacing
        )
    }
}
