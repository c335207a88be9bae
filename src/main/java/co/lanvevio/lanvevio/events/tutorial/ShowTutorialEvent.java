/*
 * Its single final field carries the overlay, so the posted event always refers to the same
 * overlay.
 */
package co.lanvevio.lanvevio.events.tutorial;

import co.lanvevio.lanvevio.ui.views.tutorial.overlay.TutorialOverlay;

/** Posted on the EventBus to ask for a tutorial overlay to be shown. */
public class ShowTutorialEvent {

  public final TutorialOverlay tutorialOverlay;

  public ShowTutorialEvent(TutorialOverlay tutorialOverlay) {
    this.tutorialOverlay = tutorialOverlay;
  }
}
