/*
 * Declares a single call that fills an EmailView's dependencies.
 */
package email;

import co.lanvevio.lanvevio.ui.custom.mvvm.email.EmailView;

/** The component's injector for EmailView. */
public interface EmailViewInjector {
    void inject(EmailView target);
}
