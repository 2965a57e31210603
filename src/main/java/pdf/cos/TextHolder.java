/*
 * An immutable wrapper: the text is fixed when the holder is created.
 */
package pdf.cos;

/** One piece of text, as ScanUtils pairs them. */
public class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
