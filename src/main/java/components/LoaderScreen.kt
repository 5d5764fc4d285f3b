/*
 * A splash composable draws a stretched background image with a centred logo and two title lines,
 * then replaces a progress spinner with a full-width button once a fixed three-second wait ends.
 * One saveable flag, activeProgress, drives that swap. A coroutine started once when the
 * composable enters composition sets the flag back to false after the delay. The button forwards
 * taps to the caller's onClick, so the caller decides what happens next. An empty clickable box
 * and an empty back-press handler are also set up behind the visible content.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.bg_dark
import minelix.composeapp.generated.resources.splash_logo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.newui.poppinsFont
import data.BackPressHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun entryLoader(onClick :() ->Unit ={}){

    // True shows the spinner and false shows the button. rememberSaveable keeps the value across
    // recreation, but the effect below runs again on re-entry and sets it to true first, so a
    // restored false still shows three more seconds of spinner.
    var activeProgress by rememberSaveable { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope(
    )

    // Offsets are in pixels, so the colour change spans only a 100 by 100 pixel diagonal. With the
    // default clamp tiling, text past that point takes the second colour.
    val brush = Brush.linearGradient(
        listOf(
            Color(0xFFFFF6FE),
            Color(0xFFE2C1F6)
        ),
        start = Offset(0f, 0f),
        end = Offset(100f, 100f)
    )

    // The constant key means this runs once per entry into composition, not on each recomposition.
    // The work goes into the remembered scope on Dispatchers.IO, and snapshot state written there
    // is picked up on the next recomposition.
    LaunchedEffect(true){
        coroutineScope.launch(Dispatchers.IO) {
         activeProgress = true
            // 3000 ms is the minimum time before onClick can be reached through the button.
            delay(3000)
            activeProgress = false
        }
    }


    // This empty box fills the screen and takes clicks with an empty handler. It is emitted before
    // the content box, so it sits beneath it.
    Box(
        modifier = Modifier.fillMaxSize().clickable{}
    ){

    }

    // The handler body is empty, so back presses go to this callback and nothing is done with
    // them.
    BackPressHandler().RegisterHandler{
        // Do nothing
    }


    Box(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.background)
    ){


        // FillBounds stretches the drawable to the box on both axes, so its aspect ratio is not
        // kept.
        Image(
            painter = painterResource(Res.drawable.bg_dark),
            contentDescription = "",
        modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )



        // Weights 0.8 and 0.2 share the height left after padding. For example, 800 dp gives 640
        // dp to the branding and 160 dp to the action area. The 54 dp bottom padding lifts the
        // button off the edge.
        Column(
            modifier = Modifier.fillMaxSize().padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 54.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(0.8f),
                contentAlignment = Alignment.Center
            ){
                Column(

                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(Res.drawable.splash_logo),
                        contentDescription = """
                            """.trimIndent()
                    )
                    // The gradient brush replaces a solid colour, so the title ignores the theme's
                    // onSurface colour used by the subtitle.
                    Text(
                        text = "RingLab",
                        style = TextStyle(
                            brush = brush, // Apply the gradient brush
                            fontSize = 32.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = poppinsFont(),
                            letterSpacing = 0.1.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp
                        )
                    )
                    Text(
                        text = "AI Ringtone Generator",
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = poppinsFont(),
                            letterSpacing = 0.1.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp
                        )
                    )

                }
            }

            // BottomCenter pins both the 40 dp spinner and the 54 dp button to the bottom of this
            // 20% slot, so the swap does not shift their baseline.
            Box(
                modifier = Modifier.weight(0.2f).fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ){

                if (activeProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                    )
                } else {
                    // The button is only composed after activeProgress turns false, so it cannot
                    // be tapped during the wait.
                    Button(
                        onClick = { onClick() },
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        enabled = true,
                        shape = RoundedCornerShape(28.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        content = LoaderScreenSlots.continueButtonText
                    )
                }

            }
        }
    }
}
