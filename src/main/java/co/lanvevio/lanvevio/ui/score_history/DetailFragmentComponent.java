/*
 * A single inject method, so a component that implements it serves only this fragment type.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.score_history.DetailFragment;

/**
 * The injector that InjectableDetailFragment casts its component to: fills the @Inject fields of a
 * DetailFragment.
 */
public interface DetailFragmentComponent {
  void inject(DetailFragment detailFragment);
}
