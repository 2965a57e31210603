/*
 * Decides whether a tag name is allowed by looking it up in a set chosen at construction. By
 * default the set holds three paragraph, quote and break tags; in mode 1 it is an empty
 * insertion-ordered set.
 */
package html.tags;

import java.util.HashSet;
import java.util.LinkedHashSet;

import filter.TagFilter;

import okhttp3.Route;

public final class TagWhitelist implements TagFilter {

    public final HashSet allowedTags;

    // Mode 1 starts with an empty ordered set; any other mode starts with the default tags.
    public TagWhitelist(final int mode) {
        if (mode != 1) {
            HashSet hashSet = new HashSet();
            this.allowedTags = hashSet;
            hashSet.add("p");
            hashSet.add("blockquote");
            hashSet.add("br");
            return;
        }
        this.allowedTags = new LinkedHashSet();
    }


    /**
     * Removing an entry that is not in the set leaves the set unchanged.
     */
    public final synchronized void removeTag(final Route entry) {
        this.allowedTags.remove(entry);
    }

    @Override
    public final boolean isAllowed(final String tag) {
        // The lookup is exact and case-sensitive, so "P" is rejected while "p" passes by default.
        return this.allowedTags.contains(tag);
    }


}
