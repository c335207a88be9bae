/*
 * Both getters cast the host activity without a check. They throw ClassCastException for a host of
 * another type and return null when the fragment is detached.
 */
package co.lanvevio.lanvevio.ui.base;

import androidx.fragment.app.Fragment;

import co.lanvevio.lanvevio.ui.main.MainActivity;

/** Base of the older fragment screens, hosted by a {@link BaseActivity} or the main screen. */
public abstract class BaseFragment extends Fragment {

  public BaseActivity getBaseActivity() {
    return (BaseActivity) getActivity();
  }

  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }
}
