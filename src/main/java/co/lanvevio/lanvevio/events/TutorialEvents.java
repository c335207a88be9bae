/*
 * Groups two event payloads inside a holder that no code can instantiate, because its only
 * constructor is private. ScreenEvent carries only a screen type. TutorialEvent pairs a screen
 * type with an overlay. Every field is final, so an event cannot change after it is built.
 */
package co.lanvevio.lanvevio.events;

import co.lanvevio.lanvevio.ui.views.tutorial.ScreenType;
import co.lanvevio.lanvevio.ui.views.tutorial.overlay.TutorialOverlay;

/** EventBus events between the screens and their tutorials. */
public final class TutorialEvents {

    private TutorialEvents() {
    }

    /** Posted when a screen comes to the front. */
    public static class ScreenEvent {
        public final ScreenType screenType;

        public ScreenEvent(ScreenType screenType) {
            this.screenType = screenType;
        }
    }

    /** Asks the screen of this type to show the tutorial overlay it carries. */
    public static class TutorialEvent {
        public final ScreenType screenType;
        /**
         * The overlay the matching screen is asked to show, paired with screenType at
         * construction.
         */
        public final TutorialOverlay extra;

        public TutorialEvent(ScreenType screenType, TutorialOverlay extra) {
            this.screenType = screenType;
            this.extra = extra;
        }
    }
}
