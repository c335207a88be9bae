/*
 * Declares the single injection call that fills a given ColorPickerView.
 */
package color;

import co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker.ColorPickerView;

/** The component's injector for ColorPickerView. */
public interface ColorPickerViewInjector {
    void inject(ColorPickerView target);
}
