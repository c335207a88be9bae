/*
 * Callback contract with one query, isIndexValid, reporting whether an int index is accepted.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface BenchmarkListener {
  boolean isIndexValid(int index);
}
