package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

/** The pages ("image_list") joined into one long image, under the document's "name". */
public class ImageLongActivity2 extends PDFPreviewRecycleActivity {

    public ImageLongActivity2() {
        titleExtra = "name";
    }
}
