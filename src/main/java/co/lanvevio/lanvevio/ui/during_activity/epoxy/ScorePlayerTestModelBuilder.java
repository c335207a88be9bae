/*
 * Fluent setter contract implemented by ScorePlayerTestModel, with string and int values named by
 * left, centre and right position, a side-tile flag and id, each returning the builder for
 * chaining.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface ScorePlayerTestModelBuilder {
  ScorePlayerTestModelBuilder leftLabelRes(int leftLabelRes);

  ScorePlayerTestModelBuilder centerValue(String value);

  ScorePlayerTestModelBuilder rightValue(String rightValue);

  ScorePlayerTestModelBuilder centerLabelRes(int centerLabelRes);

  ScorePlayerTestModelBuilder id(Number... number);

  ScorePlayerTestModelBuilder leftValue(String leftValue);

  ScorePlayerTestModelBuilder rightLabelRes(int rightLabelRes);

  ScorePlayerTestModelBuilder displaySideTiles(boolean showTiles);
}
