package app.core;

/** Callback for events which carry data {@code T}. */
public interface EventCallback<T> {
    /**
     * Called with the event's data and its EventFlags.
     */
    void onEvent(T event, EventFlags performanceEvent);
}
