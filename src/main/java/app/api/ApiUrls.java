/*
 * Holds the server endpoint URLs used by the request code, each a static final string built from
 * PubApi.HOST and a fixed path through StringUtils.appendToString. The values are fixed once when
 * the class is initialized, and callers read the fields directly. The two status URLs end with an
 * open "?fileNo=" query so a file number can be appended as it is, as
 * ApiRequests.queryConvertStatus does.
 */
package app.api;

import app.callbacks.StringUtils;

import com.obmeren.publicklib.model.PubApi;

public final class ApiUrls {

    /**
     * Target of ApiRequests.convertBase64TextToDocx, which posts {"text": ...} here with the user
     * token.
     */
    public static final String base64TextToDocxUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/convert/base64Text2Docx");

    public static final String imageTransUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/image/imageTrans");

    /** Text translation (TextTransActivity): JSON {q, from, to}, answer data.dst. */
    public static final String textTransUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/text/trans");

    public static final String textToExcelUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/text/excel");

    public static final String quickCalcUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/image/quickCalc");

    /**
     * Paths ending in "-ti" or "Ti", or containing "/ti/", are separate endpoints from their plain
     * counterparts, such as textToExcelUrl versus textToExcelTiUrl, so a caller must pick the
     * field whose route it means.
     */
    public static final String watermarkRemoveUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/image/watermarkRemove-ti");

    public static final String textToExcelTiUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/text/excel-ti");

    public static final String paperRemovalUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/image/paperRemoval");

    /**
     * Unlike most entries, this one and those for crop upload, report and member info sit under
     * /scan/ rather than /scanner/.
     */
    public static final String memberSuggestAddUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scan/open/memberSuggest/add");

    public static final String pictureTextTiUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/text/pictureTextTi");

    public static final String imageCountUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/image/count");

    public static final String pdfToWordUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/ti/uploadAndConverter/pdf/2/word");

    public static final String cropUploadUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scan/api/upload/crop");

    public static final String pdfToExcelUploadUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/pdf2excel/upload");

    public static final String pdfToPptUploadUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/pdf2ppt/upload");

    public static final String wordToPdfUploadUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/word2pdf/upload");

    public static final String excelToPdfUploadUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/excel2pdf/upload");

    public static final String pptToPdfUploadUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/ppt2pdf/upload");

    /**
     * Ends with an empty fileNo parameter that the caller fills by plain appending, so the file
     * number must already be fit for a query string.
     */
    public static final String convertStatusUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/getConvertStatus?fileNo=");

    /**
     * Same open fileNo suffix as convertStatusUrl, on the /ti/ converter path.
     */
    public static final String tiConvertStatusUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scanner/api/identify/pdf/converter/ti/getConvertStatus?fileNo=");

    public static final String reportUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scan/api/report");

    /**
     * Used by ApiRequests.fetchMemberInfo, which posts the app version here with the caller's
     * token.
     */
    public static final String memberInfoUrl = StringUtils.appendToString(new StringBuilder(), PubApi.HOST, "/scan/api/member/info");

}
