/*
 * Mutable record of one page tile; the constructor sets name, path and index, leaving lastModified
 * at 0 and isSelect false.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * One page of a document in the image list: its name in the document, the file shown, and its
 * page label.
 */
public class ImageBean {
    public String name;
    public String path;
    public String index;
    public long lastModified;
    public boolean isSelect;

    public ImageBean(String name, String path, String index) {
        this.name = name;
        this.path = path;
        this.index = index;
    }
}
