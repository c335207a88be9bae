/*
 * Holds one hint's target, screen rectangle, cut-out shape, hint layout and click behaviour. It
 * also tracks, across all instances, which targets have been offered.
 */
package co.lanvevio.lanvevio.ui.views.tutorial.overlay;

import android.graphics.RectF;

import java.util.EnumSet;
import java.util.Set;

/**
 * A tutorial hint over one target of a screen: the target's rectangle in screen pixels, the shape
 * cut out around it and the layout of the hint. Each target's hint is offered once per run.
 */
public class TutorialOverlay {

  public enum TutorialTarget { TOP_POD, ADD_TO_FAVORITE }

  public enum TutorialShape { CIRCLE }

  /**
   * Static and shared by every instance, so two overlays for the same target share one offer.
   */
  private static final Set<TutorialTarget> offered = EnumSet.noneOf(TutorialTarget.class);

  public final TutorialTarget target;
  public final RectF rect;
  public final TutorialShape shape;
  public final int layoutRes;
  public final boolean dismissOnTargetClick;

  public TutorialOverlay(TutorialTarget target, RectF rect, TutorialShape shape, int layoutRes,
      boolean dismissOnTargetClick) {
    this.target = target;
    this.rect = rect;
    this.shape = shape;
    this.layoutRes = layoutRes;
    this.dismissOnTargetClick = dismissOnTargetClick;
  }

  /** True the first time it is asked for this target: the hint is still pending. */
  public boolean shouldShow() {
    synchronized (offered) {
      // add returns true only when the target was absent. The first call for TOP_POD returns true
      // and every later call returns false, from any instance, so asking also uses up the offer.
      return offered.add(target);
    }
  }
}
