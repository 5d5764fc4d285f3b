/*
 * Supplies slot lambdas for the survey screen's lazy list. The header and question items delegate
 * to SurveyScreenHeader and SurveyQuestion, and a 1dp divider item is also provided. A gray
 * placeholder text completes the set.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object SurveyScreenSlots {
@Suppress("NAME_SHADOWING")
internal val header: @Composable() (LazyItemScope.() -> Unit) = { SurveyScreenHeader() }
/**
 * The colour is read from MaterialTheme during composition, so it follows the active colour
 * scheme.
 */
internal val divider: @Composable() (LazyItemScope.() -> Unit) = {
        HorizontalDivider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
internal val question: @Composable() (LazyItemScope.() -> Unit) = { SurveyQuestion() }
/**
 * It has no LazyItemScope receiver, so its shape fits a text field's placeholder slot rather than
 * a list item.
 */
internal val answerPlaceholder: @Composable() (() -> Unit) = {
                        Text(
                            "Type your answer here...",
                            color = Color.Gray
                        )
                    }
}
