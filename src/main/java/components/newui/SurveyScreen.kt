/*
 * Builds a full-screen, scrollable survey with a title bar, a 1–4 rating row and a yes/no question
 * that reveals a length-limited text field when "No" is picked. SurveyScreen stacks the three
 * sections as items of one lazy list on a white backdrop and hands its close callback to the
 * header alone. Each question section keeps its answers in its own remembered state, so nothing
 * chosen flows back to the caller or between sections.
 */
package components.newui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.CloseButton

/**
 * The caller's onClose reaches only the header; this function never invokes it and passes no
 * answers out.
 */
@Composable
fun SurveyScreen(
    onClose: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // Each section is a separate lazy item and can be disposed once scrolled far enough out of
        // view; since answers are held with remember rather than saved state, they start over when
        // the item is composed again.
        LazyColumn {
            item {
                SurveyScreenHeader(onClose)

            }

            item {
                SurveyQuestion()
            }
            item {

                // Main content
                SurveyQuestionWithDetails()
            }

        }
    }
}


/**
 * With the default empty onClose the header can be placed without a handler, and the close button
 * then does nothing.
 */
@Composable
fun SurveyScreenHeader(
    onClose: () -> Unit = {}
) {

    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Text(text = "RingLab experience survey", style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 24.sp,
            fontFamily = poppinsFont(),
            fontWeight = FontWeight(700),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            letterSpacing = 0.1.sp,
        ))
        // The weighted spacer takes all width left after the title and button, pushing the close
        // button to the row's right end.
        Spacer(modifier = Modifier.weight(1f))
        CloseButton({ onClose() }, iconColor = MaterialTheme.colorScheme.onSecondaryContainer, containerColor = Color.Transparent)
    }
}

/**
 * Only the question text is a parameter; the four choices and both end labels are fixed in the
 * body.
 */
@Composable
fun SurveyQuestion(
    question: String = "How would you rate your overall experience with the app?"
) {
    // Holds the chosen rating, 1 to 4; the starting 0 matches no button, so nothing is highlighted
    // until the first tap.
    var selectedRating by remember { mutableStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = question,
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(500),
                color = MaterialTheme.colorScheme.onSurface,
                letterSpacing = 0.1.sp,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The four boxes below each take weight(1f) and so split the row evenly; index runs 0 to 3
        // and is shown and stored as index + 1.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            // Rating buttons
            repeat(4) { index ->
                Box(
                    modifier = Modifier
                        .height(60.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            color = if (selectedRating == index + 1)
                                MaterialTheme.colorScheme.outline else
                                Color.Transparent,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.outline,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clickable {
                            // Tapping the third box (index 2) stores 3, and on recomposition only
                            // that box gets the outline-colored fill while the others keep just
                            // the border; no tap returns the value to 0.
                            selectedRating = index + 1
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // On the selected box the digit switches to the background color so it stays
                    // readable on the filled outline color.
                    Text(
                        text = "${index + 1}",
                        style = TextStyle(
                            fontSize = 18.sp,
                            lineHeight = 24.sp,
                            fontFamily = poppinsFont(),
                            fontWeight = FontWeight(700),
                            color = if (selectedRating == index + 1)
                                MaterialTheme.colorScheme.background else
                                MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            letterSpacing = 0.1.sp,
                        )
                    )
                }
            }
        }

        // Rating labels
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // With SpaceBetween this label sits at the left edge, under the first box, and the
            // next one at the right edge, under the last.
            Text(
                text = "Very Poor",
                style = TextStyle(
                    fontSize = 10.sp,
                    lineHeight = 24.sp,
                    fontFamily = poppinsFont(),
                    fontWeight = FontWeight(400),
                    color = MaterialTheme.colorScheme.onSurface,
                    letterSpacing = 0.1.sp,
                )

            )
            Text(
                text = "Excellent",
                style = TextStyle(
                    fontSize = 10.sp,
                    lineHeight = 24.sp,
                    fontFamily = poppinsFont(),
                    fontWeight = FontWeight(400),
                    color = MaterialTheme.colorScheme.onSurface,
                    letterSpacing = 0.1.sp,
                )
            )
        }
    }
}

@Composable
fun SurveyQuestionWithDetails() {
    // Empty means neither radio is selected; only the exact strings "Yes" and "No" select a
    // button, so these literals must match the comparisons below.
    var selectedOption by remember { mutableStateOf("") }
    // Kept outside the "No" branch, so typed text survives switching away: choose No, type 30
    // characters, pick Yes and the field hides, pick No again and the same text returns with the
    // counter at 30/100.
    var additionalDetails by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // First question
        Text(
            text = "Did you find the process of generating a ringtone straightforward?",
            color = MaterialTheme.colorScheme.onSurface
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Radio options
        Column {
            // Both the row, label included, and the radio's own onClick set the same value, so
            // tapping the circle or the text selects the option.
            Row(
                modifier = Modifier.clickable { selectedOption = "Yes" },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selectedOption == "Yes",
                    onClick = { selectedOption = "Yes" },
                    colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.outline)
                )
                Text(text = "Yes", color = MaterialTheme.colorScheme.onSurface)
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.clickable { selectedOption = "No" },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selectedOption == "No",
                    onClick = { selectedOption = "No" },
                    colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.outline)
                )
                Text(text = "No (Please specify any difficulties)", color = MaterialTheme.colorScheme.onSurface)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Conditional text field for "No" response
        if (selectedOption == "No") {
            // Composed only while "No" is selected, at a fixed 120 dp height showing up to five
            // lines; the empty placeholder shows no hint.
            OutlinedTextField(
                value = additionalDetails,
                // Input past the 100 characters that the counter allows is not taken.
                onValueChange = { if (it.length <= 100) additionalDetails = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface),
                placeholder = {},
                maxLines = 5
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Derived from the stored text on each recomposition, so with the length check on
            // input it reads at most 100/100.
            Text(
                text = "${additionalDetails.length}/100",
                modifier = Modifier.align(Alignment.End),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
