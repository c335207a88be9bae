/*
 * Lets the dependency component fill a ResetPasswordActivity's injected fields.
 */
package resetpasswordinjection;

import co.lanvevio.lanvevio.ui.initial_flow.login.reset_password.ResetPasswordActivity;

/** The component's injector for ResetPasswordActivity. */
public interface ResetPasswordComponent {
    void inject(ResetPasswordActivity target);
}
