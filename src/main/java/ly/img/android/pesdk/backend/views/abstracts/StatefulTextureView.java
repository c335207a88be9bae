/*
 * Abstract TextureView marked as a StateHandlerProvider. Its only constructor passes a null
 * Context to the superclass, and it adds no state handling of its own.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.view.TextureView;

import ly.img.android.pesdk.backend.model.state.manager.StateHandlerProvider;

public abstract class StatefulTextureView extends TextureView implements StateHandlerProvider {
    protected StatefulTextureView() {
        // Created without a Context
        super(null);
    }
}
