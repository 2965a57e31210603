/*
 * Passes the activity and the last path segment of the first selected item to OcrResultHandler;
 * selectedPaths must not be empty, or get(0) throws.
 */
package callbacks;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.OcrResultHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/** Shares the chosen documents' text (ProcessThread) as text, under the first one's name. */
public class ProcessDoneHandler extends OcrResultHandler {

    public ProcessDoneHandler(DocListMoreActivity activity) {
        super(activity, DocFileUtils.lastSegment(activity.selectedPaths.get(0)));
    }
}
