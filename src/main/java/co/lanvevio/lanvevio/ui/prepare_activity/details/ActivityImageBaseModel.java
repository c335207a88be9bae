/*
 * Image row base that gives ImageLoadModel a concrete Holder type.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

public abstract class ActivityImageBaseModel extends ImageLoadModel {

  public static final class Holder extends ImageModelHolder {
  }
}
