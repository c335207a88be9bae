/*
 * Injection entry point; BaseUsersDialog2 casts its component to this.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog;

public interface FragmentInjector {
    void inject(BaseUsersDialog baseUsersDialog);
}
