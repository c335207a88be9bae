/*
 * Helper that gives a ShareToSmView its UserRepository by writing the view's userRepository field
 * directly.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.repositories.UserRepository;

/**
 * Injects the [UserRepository] into a [ShareToSmView].
 */
public abstract class ScoreViewBinder {
    public static void bindRepository(ShareToSmView view,
                               UserRepository repository){
        view.userRepository = repository;
    }
}
