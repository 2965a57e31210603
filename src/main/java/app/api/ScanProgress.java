/*
 * A plain pair of counters with no checks; both start at 0 until a caller sets them.
 */
package app.api;

/**
 * How many pages of a batch have been started, out of how many.
 */
public final class ScanProgress {
    public int done;
    public int total;
}
