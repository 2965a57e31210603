/*
 * One mutable static, set by LanguageSelectListener, with CHN_ENG as its default.
 */
package ocr;

/** The OCR language (Baidu's language_type). */
public final class OcrConfig {
    public static String language = "CHN_ENG";
}
