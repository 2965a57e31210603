/*
 * An immutable pair of the chosen document rows and a type code; the list is stored as passed, not
 * copied.
 */
package events;

import org.json.JSONObject;

import java.util.List;

/** Asks the document list to merge the given documents; type 2 is the merge the list handles. */
public final class MergeEvent {
    public final List<JSONObject> items;
    public final int type;

    public MergeEvent(List<JSONObject> items, int type) {
        this.items = items;
        this.type = type;
    }
}
