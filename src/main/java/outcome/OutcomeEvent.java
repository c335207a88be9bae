package outcome;

import session.Session;

import org.json.JSONArray;

/**
 * OutcomeEvent interface
 */
public interface OutcomeEvent {

    /**
     * Get the Session of the outcome
     * @return session
     */
    Session getSession();

    /**
     * Get the name of the Outcome
     * @return name
     */
    String getName();

    /**
     * Get the IDs of the notifications
     * @return ids
     */
    JSONArray getNotificationIds();

    /**
     * Get the timestamp of the outcome
     * @return timestamp
     */
    long getTimestamp();

    /**
     * Get the session time of the outcome
     * @return time
     */
    long getSessionTime();

    /**
     * The weight of the outcome
     * @return weight
     */
    float getWeight();
}
