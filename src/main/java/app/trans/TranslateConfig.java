/*
 * A single static value shared across the process, null until some code assigns it.
 */
package app.trans;

/** The language that image translation translates into (ImageTransPreviewActivity). */
public final class TranslateConfig {
    public static String targetLanguage;
}
