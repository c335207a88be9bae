package events;

/** The app's task was removed from recents. */
public final class TaskRemovedEvent {
}
