/*
 * Holds the views of a timer tile: four text switchers for the minute and second digits, a
 * centiseconds text, message texts, and the play, replay, pause, share and benchmark controls.
 * When the view is bound, bindView lets the base holder bind itemView first and only then reaches
 * the switchers. It then gives each switcher slide animations for its incoming and outgoing text.
 * Seconds are set up before minutes, but neither setup reads the other's result.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.TimerConstraintLayout
import holders.BaseHolder

class TimerHolder : BaseHolder() {

  /**
   * The timer layout uses the app's own constraint layout type rather than a plain one.
   */
  val layoutTimer2 by bind<TimerConstraintLayout>(R.id.layoutTimer)
  val clockLayout2 by bind<ConstraintLayout>(R.id.clockLayout)
  val tsTimerTensMinutes2 by bind<TextSwitcher>(R.id.tsTimerTensMinutes)
  val tsTimerUnitsMinutes2 by bind<TextSwitcher>(R.id.tsTimerUnitsMinutes)
  val tsTimerTensSecond2 by bind<TextSwitcher>(R.id.tsTimerTensSecond)
  val tsTimerUnitsSecond2 by bind<TextSwitcher>(R.id.tsTimerUnitsSecond)
  val tvTimerMs2 by bind<TextView>(R.id.textViewTimerCentiseconds)
  val tvMessage2 by bind<TextView>(R.id.textViewTimerMessage)
  val tvWellDone2 by bind<TextView>(R.id.textViewWellDone)

  val ivPlayBtn2 by bind<ImageView>(R.id.ivPlayBtn)
  val ivReplayBtn2 by bind<ImageView>(R.id.ivReplayBtn)
  val ivPauseBtn2 by bind<ImageView>(R.id.ivPauseBtn)
  val ivShareBtn2 by bind<ImageView>(R.id.ivShareBtn)
  val ivShareAnim2 by bind<ImageView>(R.id.ivShareAnim)
  /**
   * The clock buttons sit inside a MotionLayout, separate from the individually bound button
   * images above.
   */
  val mlClockButtons2 by bind<MotionLayout>(R.id.mlClockButtons)
  val benchmarkBtn2 by bind<LinearLayout>(R.id.benchmarkBtn)

  override fun bindView(itemView: View) {
    super.bindView(itemView)
    setAnimationsForSeconds()
    setAnimationsForMinutes()
  }

  // All switchers load their animations with the tens-of-seconds switcher's context
  private fun setAnimationsForSeconds() {
    with(tsTimerTensSecond2) {
      // Each setter call loads a new Animation instance, so no two switchers, and no in and out
      // slot, share one animation object.
      setInAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_in_bottom))
      setOutAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_out_bottom))
    }
    with(tsTimerUnitsSecond2) {
      // Uses the same in and out animation resources as the tens digit, so both second digits
      // slide the same way when they change.
      setInAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_in_bottom))
      setOutAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_out_bottom))
    }
  }

  private fun setAnimationsForMinutes() {
    with(tsTimerTensMinutes2) {
      // The minute switchers repeat the second switchers' animation setup, so all four digits
      // change with the same motion.
      setInAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_in_bottom))
      setOutAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_out_bottom))
    }
    with(tsTimerUnitsMinutes2) {
      setInAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_in_bottom))
      setOutAnimation(AnimationUtils.loadAnimation(tsTimerTensSecond2.context, R.anim.number_slide_out_bottom))
    }
  }

}
