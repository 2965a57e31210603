/*
 * Mutable holder for a single user_id string, with no behaviour.
 */
package app.model;

public final class StringHolder {
    public String user_id;
}
