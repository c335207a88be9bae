/*
 * Minimal concrete state observable, built through the class-taking constructor with a null class.
 */
package ly.img.android.pesdk.backend.model.state.manager;

public class ImglyState extends StateObservable {
  public ImglyState() {
    super((Class) null);
  }
}
