/*
 * Lets the dependency component fill a ProfilePictureCustomView's injected fields.
 */
package profilepicture;

import co.lanvevio.lanvevio.ui.custom.mvvm.profile_picture.ProfilePictureCustomView;

/** The component's injector for ProfilePictureCustomView. */
public interface ProfilePictureCustomViewInjector {
    void inject(ProfilePictureCustomView target);
}
