/*
 * No instances are made here; the class only carries one static int that screens share for the
 * life of the process.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

/**
 * The document list's shared count: folders in the last listed folder plus one (set by
 * DocFileUtils.listDocuments, read by the new-folder limit).
 */
public class DocListActivity {
    public static int folderCount;
}
