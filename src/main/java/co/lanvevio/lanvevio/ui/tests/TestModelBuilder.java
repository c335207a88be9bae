/*
 * Chainable setters that TestModel implements, each returning the builder. In TestModel the return
 * type narrows to TestModel, so calls can be chained across every setter.
 */
package co.lanvevio.lanvevio.ui.tests;

import kotlin.jvm.functions.Function1;

import androidx.annotation.Nullable;

import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * A builder interface implemented by {@link TestModel}.
 */
public interface TestModelBuilder {

    TestModelBuilder setOnBindListener(@Nullable Function1 listener);

    TestModelBuilder setSpanSizes(@Nullable Number... values);

    TestModelBuilder setLast(boolean isLast);

    TestModelBuilder setStartOfGrid(boolean isStartOfGrid);

    TestModelBuilder setActivity(@Nullable BPActivity activity);

    TestModelBuilder setGuid(@Nullable String guid);

}
