/*
 * Receives items in bulk through addAll and can be cleared with reset.
 */
package sink;

public interface ItemSink<T> {

    // ----- FUNCTIONS -----
    void addAll(Iterable<? extends T> items);
    void reset();

}
