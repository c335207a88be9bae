/*
 * Pairs a filter's fixed description with one changeable part, the selection. The selection starts
 * as an empty list, not null. getSelectedElements returns that same list, so callers that edit it
 * change the filter's state directly.
 */
package co.lanvevio.lanvevio.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One filter of the discover screen: its values (key to display text) and the values the user
 * selected. Type is "category" or "numeric".
 */
public class ActivityFilter {

  private final String key;
  private final String name;
  private final String type;
  private final Map<String, String> elements;
  private List<String> selectedElements = new ArrayList<>();

  public ActivityFilter(String key, String name, String type, Map<String, String> elements) {
    this.key = key;
    this.name = name;
    this.type = type;
    this.elements = elements;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public Map<String, String> getElements() {
    return elements;
  }

  public List<String> getSelectedElements() {
    return selectedElements;
  }

  /**
   * Stores the given list itself, so passing null makes getSelectedElements return null.
   */
  public void setSelectedElements(List<String> selectedElements) {
    this.selectedElements = selectedElements;
  }
}
