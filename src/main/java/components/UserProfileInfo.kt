/*
 * Shows a user's profile picture as a small, round, clickable avatar. UserProfileInfo loads the
 * picture from a URL with CoilImage and shows a spinner while it loads. If loading fails, it hands
 * over to AccountImage, so profileClicked still fires whichever image is on screen.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.account_circle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil3.CoilImage
import org.jetbrains.compose.resources.painterResource


@Composable
fun UserProfileInfo(
    userProfilePictureUrl: String,
    profileClicked: () -> Unit = {},
    enabled: Boolean
) {
    // The 36dp box sets the avatar's size, which both the loaded picture and the fallback fill,
    // and the whole box takes clicks.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clickable { profileClicked() },
        contentAlignment = Alignment.TopStart
    ) {
        // An 18dp corner radius is half the 36dp side, so the clip makes the square a circle; Crop
        // fills it without stretching.
        CoilImage(
            imageModel = { userProfilePictureUrl },
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(18.dp)),
            imageOptions = ImageOptions(
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            ),
            loading = {
                CircularProgressIndicator()
            },
            // Fall back to the default account image when the picture can't be loaded
            failure = {
                AccountImage { profileClicked() }
            }
        )
    }
}

/**
 * The default account picture, shown when the user's own picture can't be loaded.
 */
@Composable
fun AccountImage(onClick: () -> Unit) {
    // fillMaxSize makes the icon take the size of its holder, here the 36dp box.
    Image(
        painter = painterResource(Res.drawable.account_circle),
        contentDescription = "",
        modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() }
    )
}
