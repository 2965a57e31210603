/*
 * Compares two document rows through opt getters, so missing fields count as 0 or empty. Callers
 * set orderType and sortKey before sorting.
 */
package helper;

import org.json.JSONObject;

import java.text.Collator;
import java.util.Comparator;

/**
 * The document list's order (DocListMoreActivity.sortDocs): folders stay ahead of documents; then
 * by sortKey "title" (orderType 0 A-Z, 1 Z-A) or by date (orderType 0/1 last edit newest/oldest
 * first, 2/3 creation newest/oldest first).
 */
public class DocComparator implements Comparator<JSONObject> {
    public int orderType;
    public String sortKey;
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(JSONObject a, JSONObject b) {
        // With is_folder 1 for a and 0 for b, this gives -1, so a sorts first; equal flags fall
        // through to the key compare.
        int folders = b.optInt("is_folder") - a.optInt("is_folder");
        if (folders != 0) {
            return folders;
        }
        if ("title".equals(sortKey)) {
            int byName = collator.compare(a.optString("title"), b.optString("title"));
            return orderType == 1 ? -byName : byName;
        }
        // orderType 2 or 3 replaces sortKey with date_create, and a row lacking the key falls back
        // to its date_edit.
        String key = orderType >= 2 ? "date_create" : sortKey;
        int byDate = Long.compare(a.optLong(key, a.optLong("date_edit")), b.optLong(key, b.optLong("date_edit")));
        // Even orderTypes negate the ascending compare, giving newest first; orderType 3 keeps
        // ascending order, so oldest comes first.
        return orderType % 2 == 0 ? -byDate : byDate;
    }
}
