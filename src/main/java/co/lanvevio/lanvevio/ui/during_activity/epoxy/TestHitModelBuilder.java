/*
 * Fluent setter contract implemented by TestHitModel, covering the reaction, the fitness test, the
 * pod colour style, the hit index, the boxed last time and personal best, three flags and id. Each
 * method returns the builder, so the model can be set up in one chain before it is added to a
 * controller.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import avatar.AvatarStrokeStyle;
import app.activity2.FitnessTest;
import app.workout.engine.Reaction;

public interface TestHitModelBuilder {
  TestHitModelBuilder test(FitnessTest test);

  TestHitModelBuilder podColor(AvatarStrokeStyle podColorInfo);

  TestHitModelBuilder lastTimeValue(Integer lastTime);

  TestHitModelBuilder isShowColor(boolean showColor);

  TestHitModelBuilder id(Number... number);

  TestHitModelBuilder isFirst(boolean first);

  TestHitModelBuilder personalBestValue(Long personalBest);

  TestHitModelBuilder hitIndex(int hitIndex);

  TestHitModelBuilder isGuestPlayer(boolean guest);

  TestHitModelBuilder reaction(Reaction reaction);
}
