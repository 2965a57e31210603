/*
 * Single-field mutable holder whose path starts out null.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * A page still being processed, by its image path (without edit suffixes).
 */
public class TaskTypeBean {
    public String filePath;
}
