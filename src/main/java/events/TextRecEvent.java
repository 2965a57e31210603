package events;

/** Posted when text recognition has finished, so that image lists reload. */
public final class TextRecEvent {
}
