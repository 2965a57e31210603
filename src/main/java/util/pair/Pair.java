/*
 * Immutable two-value holder with value-based equality and hashing.
 */
package util.pair;

import java.nio.ByteBuffer;

public final class Pair<A, B> {

    public final A first;
    public final B second;

    /**
     * The constructor accepts only a ByteBuffer and a Long and casts them unchecked to A and B, so
     * a Pair whose declared types differ can fail with ClassCastException only where its fields
     * are later read as those types.
     */
    public Pair(ByteBuffer buffer, Long value) {
        super();
        this.first = (A) buffer;
        this.second = (B) value;
    }

    /**
     * Equality requires the exact Pair class and null-safe equality of both fields, compared with
     * each field's own equals.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if(this == o) {
            return result;
        }

        if(o == null) {
            return false;
        }

        Class otherClass = o.getClass();
        if(Pair.class != otherClass) {
            return false;
        }

        Pair other = (Pair)o;
        Object otherValue = other.first;
        A ownFirst = this.first;
        if(ownFirst == null) {
            if(otherValue != null) {
                return false;
            }
        }
        else if (!ownFirst.equals(otherValue)) {
            return false;
        }

        otherValue = other.second;
        B ownSecond = this.second;
        if(ownSecond == null) {
            if(otherValue != null) {
                return false;
            }

            return result;
        }

        return ownSecond.equals(otherValue);
    }

    @Override
    public final int hashCode() {
        int secondHash = 0;
        A ownFirst = this.first;
        int prime = 31;
        // The hash is (h(first) + 31) * 31 + h(second), with 0 for a null field; two null fields
        // give (0 + 31) * 31 = 961, and equal pairs always hash alike because both parts come from
        // the compared fields.
        int firstPart = ((ownFirst == null ? 0 : ownFirst.hashCode()) + prime) * 31;
        B ownSecond = this.second;
        if(ownSecond != null) {
            secondHash = ownSecond.hashCode();
        }

        return firstPart + secondHash;
    }
}
