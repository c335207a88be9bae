/*
 * Builder contract for the separator model, letting callers set a multi-part id and chain further
 * calls.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

public interface SeparatorBuilder {

  SeparatorBuilder setIds(Number... ids);
}
