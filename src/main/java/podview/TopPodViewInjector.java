/*
 * Lets the dependency component fill a TopPodView's injected fields.
 */
package podview;

import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView;

/** The component's injector for TopPodView. */
public interface TopPodViewInjector {
    void inject(TopPodView target);
}
