package outcome;

import kotlin.coroutines.Continuation;

/**
 * Outcome sender interface
 */
public interface OutcomeSender {

    /**
     * Send new outcome
     * @param name
     * @param continuation
     * @return outcomeEvent
     */
    Object sendOutcomeEvent(String name, Continuation<? super OutcomeEvent> continuation);

    /**
     * Send new unique outcome
     * @param name
     * @param continuation
     * @return outcomeEvent
     */
    Object sendUniqueOutcomeEvent(String name, Continuation<? super OutcomeEvent> continuation);

    /**
     * Send outcome with value
     * @param name
     * @param weight
     * @param continuation
     * @return outcomeEvent
     */
    Object sendOutcomeEventWithValue(String name, float weight, Continuation<? super OutcomeEvent> continuation);

    /**
     * Send session end outcome
     * @param weight
     * @param continuation
     * @return outcomeEvent
     */
    Object sendSessionEndOutcomeEvent(long weight, Continuation<? super OutcomeEvent> continuation);
}
