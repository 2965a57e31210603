/*
 * Wraps a long as a PDF integer object, handing out shared instances for small values so repeated
 * numbers reuse one object.
 */
package pdf.cos;

public final class CosInteger extends CosNumber {
    // Shared instances for values from -100 to 256, indexed by value + 100.
    public static final CosInteger[] CACHE = new CosInteger[357];
    public final long value;

    static {
        valueOf(0);
        valueOf(1);
        valueOf(2);
        valueOf(3);
    }

    public CosInteger(long value) {
        this.value = value;
    }

    public static CosInteger valueOf(long value) {
        // Example: valueOf(-100) uses slot 0, valueOf(256) uses slot 356, and valueOf(257) gets a
        // fresh object on each call.
        if (-100 <= value && value <= 256) {
            int i = (int) value;
            int n = i + 100;
            CosInteger[] cosIntegerArr = CACHE;
            if (cosIntegerArr[n] == null) {
                cosIntegerArr[n] = new CosInteger(i);
            }
            return cosIntegerArr[n];
        }
        return new CosInteger(value);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof CosInteger) && ((int) ((CosInteger) obj).value) == ((int) this.value);
    }

    @Override
    public final int hashCode() {
        long j = this.value;
        return (int) (j ^ (j >> 32));
    }

    @Override
    public final String toString() {
        return "COSInt{" + this.value + "}";
    }
}
