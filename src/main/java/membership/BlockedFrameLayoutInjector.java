package membership;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;

/** The component's injector for BlockedFrameLayout. */
public interface BlockedFrameLayoutInjector {
    void inject(BlockedFrameLayout target);
}
