package co.lanvevio.lanvevio.ui.base;

import androidx.fragment.app.Fragment;

/** Base of the older fragment screens, which are hosted by a {@link BaseActivity}. */
public abstract class BaseFragment extends Fragment {

  public BaseActivity getBaseActivity() {
    return (BaseActivity) getActivity();
  }
}
