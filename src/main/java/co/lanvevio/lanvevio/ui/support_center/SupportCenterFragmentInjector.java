package co.lanvevio.lanvevio.ui.support_center;

/**
 * Implemented by the Hilt component; it injects the members of a FaqCategoryFragment.
 */
public interface SupportCenterFragmentInjector {
  void injectFragment(FaqCategoryFragment fragment);
}
