/*
 * Hands the activity's selectedPaths and a ProcessDoneHandler to OcrTextThread, which does the
 * work; this subclass adds nothing else.
 */
package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.OcrTextThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/** The chosen documents' text, pages without text recognised, for ProcessDoneHandler (OcrTextThread). */
public class ProcessThread extends OcrTextThread {

    public ProcessThread(DocListMoreActivity activity, ProcessDoneHandler handler) {
        super(activity, activity.selectedPaths, handler);
    }
}
