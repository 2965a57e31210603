package events;

/** Posted when the recognised text has changed. */
public final class EventMessage {
}
