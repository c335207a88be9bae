/*
 * Holds an activity's key, name and tags in final fields set once by the constructor. The tags
 * list reference is stored and returned as given.
 */
package co.lanvevio.lanvevio.model;

import java.util.List;

/** An activity as the older discover screens list it: its key, name and filter tags. */
public class Activity {

  private final String key;
  private final String name;
  private final List<String> tags;

  public Activity(String key, String name, List<String> tags) {
    this.key = key;
    this.name = name;
    this.tags = tags;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public List<String> getTags() {
    return tags;
  }
}
