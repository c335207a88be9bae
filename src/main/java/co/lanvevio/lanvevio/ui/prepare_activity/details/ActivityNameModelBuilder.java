/*
 * Chainable setter contract for the activity name card: counts, creator, name text, test flag and
 * a click function, each returning the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import com.lanvevio.blazepodnetwork.model.BPCreator;

import java.math.BigInteger;

import kotlin.jvm.functions.Function0;

public interface ActivityNameModelBuilder {
  ActivityNameModelBuilder likesCount(int likesCount);

  ActivityNameModelBuilder creator(BPCreator creator);

  ActivityNameModelBuilder playsCount(BigInteger playsCount);

  ActivityNameModelBuilder shareCount(int shareCount);

  /**
   * ActivityNameEpoxyModel turns this value into the model id, not displayed text.
   */
  ActivityNameModelBuilder name(CharSequence name);

  ActivityNameModelBuilder isTest(boolean isTest);

  ActivityNameModelBuilder nameText(String nameText);

  ActivityNameModelBuilder creatorData(Function0<kotlin.Unit> onClick);
}
