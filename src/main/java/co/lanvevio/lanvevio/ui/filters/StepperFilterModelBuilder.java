package co.lanvevio.lanvevio.ui.filters;

import java.util.List;

import kotlin.jvm.functions.Function1;

import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

/**
 * A builder of {@link StepperFilterModel} following the builder pattern, providing type-safe
 * "setters" for each property of {@link StepperFilterModel}.
 */
public interface StepperFilterModelBuilder {

  /**
   * Setters return the builder for chaining. id combines one or more numbers into a single id.
   */
  StepperFilterModelBuilder id(Number... id);

  StepperFilterModelBuilder selectedIds(List selectedIds);

  StepperFilterModelBuilder valueChangedListener(Function1 valueChangedListener);

  StepperFilterModelBuilder filterGroup(BPFiltersGroup group);

}
