package events;

/** The app is going down after an uncaught error; open connections should be released. */
public final class CrashEvent {
}
