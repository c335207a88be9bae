package login;

import co.lanvevio.lanvevio.ui.custom.mvvm.nickname.NicknameView;

/** The component's injector for NicknameView. */
public interface NicknameViewInjector {
    void inject(NicknameView target);
}
