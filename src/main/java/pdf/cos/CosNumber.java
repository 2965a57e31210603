package pdf.cos;

/**
 * Base class of numeric COS objects such as CosInteger.
 */
public abstract class CosNumber extends CosBase
{
    static {
        // Reading the cache forces CosInteger to be initialized.
        CosInteger[] cache = CosInteger.CACHE;
    }
}
