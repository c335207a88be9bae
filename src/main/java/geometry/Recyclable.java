/*
 * Contract for pooled objects: return to the pool, a recycle hook, and one linked recyclable.
 */
package geometry;

public
interface Recyclable {

  public
  void recycle();
  public
  void onRecycle();

  public
  void setAlsoRecyclable(Recyclable recyclable);
  public
  Recyclable getAlsoRecyclable();

  abstract class RecyclableHelper {
    public static
    void release(Recyclable recyclable) {
    }
  }
}
