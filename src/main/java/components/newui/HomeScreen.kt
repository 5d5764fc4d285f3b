/*
 * Builds reusable screen pieces: tag chips, a header with credits, a PRO mark and an avatar, a
 * wide Create button, and a row for choosing the length format. None of these composables keeps
 * state of its own. Selection and enabled flags come in from the caller, and taps go back out
 * through the lambdas. LengthChooser reuses SelectButton for every length option and takes its
 * labels from a LocalizationHelper injected through Koin.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.generate_music_icon
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.UserProfileInfo
import data.LocalizationHelper
import domain.APIConstants
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * A toggle chip for one tag. A chip that is not enabled still shows whether it is selected, but
 * can't be tapped.
 */
@Composable
fun SelectButton(
    text: String,
    isSelected: Boolean,
    enable: Boolean,
    onClick: () -> Unit,
) {
    // The chip draws its selection only from isSelected and does not change it when tapped, so
    // onClick must update the caller's state or the chip stays as it was.
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(text = text, fontFamily = poppinsFont(), fontSize = 14.sp) },
        enabled = enable,
        shape = RoundedCornerShape(20.dp),
    )
}

/**
 * Credits with the menu button, a PRO mark for subscribers, and the profile picture at the end.
 */
@Composable
fun HeaderRow(
    credit: String,
    onQuestionClick: () -> Unit,
    onAvatarClick: () -> Unit,
    userProfilePictureUrl: String,
    isPremium: Boolean,
) {
    // spacedBy puts 8dp between every pair of children, the Spacer included, so the gaps remain
    // even when the PRO text is absent.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Modifier order matters here. Clip comes before background and clickable, so both the
        // fill and the ripple stay inside the rounded shape. Padding comes last, so the tappable
        // area includes the padding.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .clickable { onQuestionClick() }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // This icon is decorative, so its null contentDescription lets screen readers skip it;
            // the Info icon below carries the "Credits" label.
            Icon(
                painter = painterResource(Res.drawable.generate_music_icon),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            Text(
                text = credit,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            Icon(
                imageVector = Icons.Filled.Info,
                contentDescription = "Credits",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }
        // When isPremium is false nothing is added here, and the Spacer follows the credits pill
        // directly.
        if (isPremium) {
            Text(
                text = "PRO",
                color = MaterialTheme.colorScheme.primary,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight.ExtraBold,
                fontSize = 14.sp
            )
        }
        // The weighted Spacer takes all the width left over, which pushes the avatar to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        UserProfileInfo(userProfilePictureUrl, onAvatarClick, enabled = true)
    }
}

/**
 * The Create button; it can only be tapped while enabled.
 */
@Composable
fun CreateButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    showMessage: (String) -> Unit,
) {
    // A height of 56dp with a corner radius of 28dp, half the height, gives the button fully
    // rounded ends.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .height(56.dp),
        shape = RoundedCornerShape(28.dp)
    ) {
        Text(text = text, fontFamily = poppinsFont(), fontWeight = FontWeight.Bold, fontSize = 18.sp)
    }
}

/**
 * One button for each length format, labelled through LocalizationHelper.
 */
@Composable
fun LengthChooser(
    currentLengthFormat: APIConstants.LEGTH_FORMAT,
    onSelectNewLengthFormat: (APIConstants.LEGTH_FORMAT) -> Unit,
) {
    // Koin resolves this during composition, so a LocalizationHelper definition must be registered
    // or the call fails.
    val localizationHelper = koinInject<LocalizationHelper>()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One chip is shown for each enum entry, in declaration order, and only the entry equal to
        // currentLengthFormat shows as selected. Every chip is enabled, so tapping the current
        // choice again still calls onSelectNewLengthFormat.
        APIConstants.LEGTH_FORMAT.entries.forEach { lengthFormat ->
            SelectButton(
                localizationHelper.localize(lengthFormat.labelId),
                lengthFormat == currentLengthFormat,
                true
            ) { onSelectNewLengthFormat(lengthFormat) }
        }
    }
}
