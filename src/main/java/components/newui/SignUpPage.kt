/*
 * Builds two sign-up screens with Jetpack Compose: a chooser offering Apple, Google and email
 * routes, and an email form with three text fields. Both screens stack a stretched background
 * image under a padded Column and use weighted Spacers to divide the Column's leftover height
 * between groups of controls. SignUpWithEmail draws its inputs through SignUpTextField, which
 * keeps each field's text in its own remembered state, seeded once from the value argument.
 * ContinueWithGoogleButton repeats the white, pill-shaped, double-shadowed button styling from
 * SignUpPage but takes its click handler as a parameter.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.bg

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.CloseButton

import org.jetbrains.compose.resources.painterResource

/**
 * Chooser screen with a header, two full-width 48dp pill buttons and a wrap-width email button.
 * Its spacers have weights 0.35, 0.35 and 0.05, so they share the Column's spare height in a
 * 35:35:5 ratio: each larger spacer takes about 47% of it and the bottom one about 7%.
 */
@Composable
fun SignUpPage() {
    // Box stacks its children in declaration order, so the background Image is drawn first and the
    // Column lands on top of it. TopStart pins the Column to the top-left corner whenever the
    // Column is smaller than the screen.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.TopStart // Align all to top
    ) {
        // FillBounds stretches the drawable to the Box on both axes without keeping its aspect
        // ratio, so the image can look distorted on screens whose shape differs from it.
        Image(
            painter = painterResource(Res.drawable.bg),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Main content
        Column(
            modifier = Modifier
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top bar with close button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CloseButton(
                    { /* Handle close */ },
                    Color(0xFF1E1A20)
                )
            }

            // Header Section
            Text(
                text = "Sign up",
                style = TextStyle(
                    color = Color(0xFF1E1A20),
                    fontSize = 24.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.1.sp,
                    textAlign = TextAlign.Center
                )
            )

            // The subtitle is centred like the title but uses a lighter grey and a fixed 16sp line
            // height, so wrapped lines stay evenly spaced.
            Text(
                text = "Choose how you’d like to create your account.",
                style = TextStyle(
                    color = Color(0xFF4A454E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            )

            // Spacer to push buttons down
            Spacer(modifier = Modifier.weight(0.35f))

            // Authentication buttons
            Button(
                onClick = { /* Handle Apple sign up */ },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .shadow(
                        elevation = 3.dp,
                        shape = RoundedCornerShape(24.dp),
                        ambientColor = Color(0x26000000),
                        spotColor = Color(0x26000000)
                    )
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(24.dp),
                        ambientColor = Color(0x4D000000), // 30% opacity
                        spotColor = Color(0x4D000000)
                    )
                    .padding(1.dp)
                    .background(
                        color = Color(0xFFFFFFFF),
                        shape = RoundedCornerShape(24.dp)
                    ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFFFFFF)
                )
            ) {
                // The Row keeps the 18dp icon, the 8dp gap and the label together as one
                // vertically centred group, centred inside the button's content area.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // rememberVectorPainter caches the painter for this vector across
                    // recompositions, and the black tint overrides the icon's own colour so it
                    // matches the label.
                    Icon(
                        painter = rememberVectorPainter(Icons.Default.PlayArrow),
                        contentDescription = "Apple",
                        modifier = Modifier.size(18.dp),
                        tint = Color.Black
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "Continue with Apple",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.Black
                    )
                }
            }

            // This button has the same modifier chain as the Apple button. The two shadows, at 3dp
            // and 2dp, use about 15% and 30% black alpha (0x26 and 0x4D out of 0xFF) and layer
            // into one soft edge. The 1dp padding then insets the white rounded background so the
            // shadows show around it.
            ElevatedButton(
                onClick = { /* Handle Google sign up */ },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .shadow(
                        elevation = 3.dp,
                        shape = RoundedCornerShape(24.dp),
                        ambientColor = Color(0x26000000),
                        spotColor = Color(0x26000000)
                    )
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(24.dp),
                        ambientColor = Color(0x4D000000), // 30% opacity
                        spotColor = Color(0x4D000000)
                    )
                    .padding(1.dp)
                    .background(
                        color = Color(0xFFFFFFFF),
                        shape = RoundedCornerShape(24.dp)
                    ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFFFFFF)
                )
            ) {
                // Unlike the Apple button, this label has no icon and no wrapping Row, so the
                // button's own content layout places the text.
                Text(
                    text = "Continue with Google",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.Black
                )
            }

            // Spacer to push text to bottom
            Spacer(modifier = Modifier.weight(0.35f))

            // Without fillMaxWidth this button only wraps its label, and the Column's
            // CenterHorizontally alignment centres it below the two full-width buttons.
            FilledTonalButton(
                onClick = { /* Handle email sign up */ },
                enabled = true
            ) {
                Text(text = "Continue with Email")
            }

            // Bottom text section
            Text(
                text = "By signing up, you agree to our Terms and Privacy Policy.",
                style = TextStyle(
                    color = Color(0xFF7B757E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            )

            // Bottom spacer
            Spacer(modifier = Modifier.weight(0.05f))

        }
    }
}

/**
 * Email form with a back button, three text fields, a password hint, the create-account button and
 * the legal note. Children are left-aligned by default. The two 0.05 spacers have equal weight, so
 * they split any spare height 50/50.
 */
@Composable
fun SignUpWithEmail() {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.TopStart // Align all to top
    ) {
        Image(
            painter = painterResource(Res.drawable.bg),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Main content
        Column(
            modifier = Modifier
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Top bar with back button
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                FilledTonalIconButton(onClick = { }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            }

            // The Column's spacedBy(12.dp) also applies on each side of this Spacer, so the gap
            // between the back-button row and the email field totals 12 + 20 + 12 = 44dp.
            Spacer(
                Modifier.height(20.dp)
            )

            // Input fields
            // Email field
            SignUpTextField()

            // Password field
            SignUpTextField(textTitle = "Password", value = "", isPassword = true)

            // Repeat password field
            SignUpTextField(textTitle = "Confirm Password", value = "", isPassword = true)

            // Info text
            Text(
                text = "Minimum password length is 6 characters.",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Color(0xFF7B757E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            )

            // Spacer to push content to center
            Spacer(modifier = Modifier.weight(0.05f))

            // Action buttons section
            ClickButton(
                { /* Handle create account */ },
                "Create Account"
            )

            // Bottom text
            Text(
                text = "By signing up, you agree to our Terms and Privacy Policy.",
                style = TextStyle(
                    color = Color(0xFF7B757E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            )

            // Bottom spacer
            Spacer(modifier = Modifier.weight(0.05f))
        }
    }
}

/**
 * Labelled, full-width text field. textTitle becomes the floating label, value seeds the initial
 * text, and isPassword switches the display to masked characters.
 */
@Composable
fun SignUpTextField(
    textTitle: String = "Email",
    value: String = "",
    isPassword: Boolean = false,
) {
    // remember has no key, so value is read only on the first composition, and later changes to
    // the argument do not reset the text. The typed text stays in this state and is not passed
    // back to the caller.
    var textValue by remember { mutableStateOf(value) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each keystroke writes the new string into textValue, which recomposes the field with it.
        // Without that assignment the field would keep showing the old text. Masking only changes
        // what is drawn; textValue still holds the real characters.
        TextField(
            value = textValue,
            onValueChange = { newValue -> textValue = newValue },
            label = {
                Text(
                    text = textTitle,
                    style = TextStyle(
                        color = Color(0xFF7B757E),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp
                    )
                )
            },
            modifier = Modifier.fillMaxWidth(),
            // A password is shown masked.
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            colors = TextFieldDefaults.colors()
        )
    }
}

/**
 * Reusable version of the Google button: the same 48dp pill with stacked shadows, built as a plain
 * Button that forwards its click to onContinueWithGoogleClick.
 */
@Composable
fun ContinueWithGoogleButton(
    onContinueWithGoogleClick: () -> Unit,
) {
    // A 24dp corner radius is half the 48dp height, so both ends are full semicircles. Modifier
    // order matters here: the shadows are drawn at full size before the 1dp padding shrinks the
    // white background inside them.
    Button(
        onClick = { onContinueWithGoogleClick() },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .shadow(
                elevation = 3.dp,
                shape = RoundedCornerShape(24.dp),
                ambientColor = Color(0x26000000),
                spotColor = Color(0x26000000)
            )
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(24.dp),
                ambientColor = Color(0x4D000000), // 30% opacity
                spotColor = Color(0x4D000000)
            )
            .padding(1.dp)
            .background(
                color = Color(0xFFFFFFFF),
                shape = RoundedCornerShape(24.dp)
            ),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFFFFFFF)
        )
    ) {
        // The Row holds only the label and centres it both vertically and horizontally within the
        // button.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = "Continue with Google",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = Color.Black
            )
        }
    }
}
