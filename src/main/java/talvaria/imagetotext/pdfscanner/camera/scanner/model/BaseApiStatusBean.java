/*
 * Plain holder that a JSON parser fills from the code and message fields.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/** The status part of every answer of the app's server ({"code":200,"message":..}). */
public class BaseApiStatusBean {
    public int code;
    public String message;
}
