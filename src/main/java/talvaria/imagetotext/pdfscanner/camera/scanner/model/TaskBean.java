/*
 * Plain settings record for one page job, filled field by field by the caller; fields start at
 * false, zero or null.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * One page of a batch crop-and-filter job: the image, whether to auto-crop it, the filter mode,
 * and the brightness (liangdu), contrast (duibidu) and saturation (baohedu) shifts.
 */
public class TaskBean {
    public String filePath;
    public boolean isCrop;
    public int filterMode;
    public float liangdu;
    public float duibidu;
    public float baohedu;
}
