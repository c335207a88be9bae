package app.slider

import androidx.annotation.RawRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.launch

/**
 * A composable function that renders a Lottie animation button.
 *
 * @param modifier The modifier to be applied to the animation button.
 * @param rawRes The raw resource ID of the Lottie animation.
 * @param isPlaying Whether the animation button is currently playing.
 * @param onClick The function to be called when the animation button is clicked.
 */
@Composable
fun AnimatedButton(
    modifier: Modifier = Modifier,
    @RawRes rawRes: Int,
    isPlaying: Boolean,
    onClick: () -> Unit,
) {
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    val progressAnimate = rememberLottieAnimatable()
    val coroutineScope = rememberCoroutineScope()
    // pointerInput(Unit) installs the tap handler only once, so it must read isPlaying through
    // this state holder to see the current value rather than the one from the first composition.
    val isPlayingState = rememberUpdatedState(isPlaying)
    val isFinished = remember { derivedStateOf { progressAnimate.isAtEnd } }

    // Keyed on both values, so the effect restarts whenever the playing flag or the finished flag
    // changes. It jumps straight to the end or the start without animating.
    LaunchedEffect(isPlayingState.value, isFinished.value) {
        // 如果在播放狀態下動畫已經完成或正在播放，就不再跳轉
        if (isPlayingState.value && (isFinished.value || progressAnimate.isPlaying)) return@LaunchedEffect
        // 依 isPlaying 直接跳到結尾或起點
        if (isPlayingState.value) {
            progressAnimate.snapTo(progress = 1f)
        } else {
            progressAnimate.snapTo(progress = 0f)
        }
    }

    val hcontentDescription = ContentScale.Crop

    // This is null until the raw resource has loaded.
    val composition = compositionResult.value

    // 調用了 LottieAnimation 組件
    LottieAnimation(
        composition = composition,
        modifier = modifier.pointerInput(Unit) {
            // onClick runs first. The coroutine below then reads isPlayingState whenever it
            // actually runs.
            detectTapGestures(onTap = {

                onClick()

                coroutineScope.launch {
                    if (!isPlayingState.value) {
                        // This reads compositionResult.value at tap time rather than the captured
                        // composition, so a tap made after loading uses the loaded animation.
                        progressAnimate.animate(
                            composition = compositionResult.value,
                        )
                    } else {
                        // 已在播放狀態時，回到起點
                        progressAnimate.snapTo(
                            progress = 0f,
                        )
                    }
                }
            })
        },
        progress = { progressAnimate.progress },
        contentScale = hcontentDescription,
    )
}
