/*
 * Static helpers, each wrapping one or two library calls: building a log line from text and a
 * value and writing it to AdLog, Logger or Log, handling Bouncy Castle ASN.1 values, writing and
 * reading XML, setting a PDF number, and forwarding vertical scrolls to a listener. No state is
 * kept, so call order does not matter.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.util.Log;
import android.view.View;

import app.cashier.AdLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import logging.Logger;
import pdf.cos.TextHolder;

public final class ScanUtils {
    /**
     * Logs text followed by value, then returns result boxed; value only reaches the log, so
     * logStringInt("n=", 3, 7) logs "n=3" and returns 7.
     */
    public static Integer logStringInt(String text, int value, int result) {
        AdLog.log(new StringBuilder(text).append(value).toString());
        return result;
    }

    /**
     * Appends to the caller's builder, which keeps the text, and returns its whole content;
     * appendUrl, appendSequenceSize and appendTagNo work the same way.
     */
    public static String appendExceptionString(Exception e, StringBuilder builder) {
        builder.append(e.toString());
        return builder.toString();
    }

    public static String appendClassName(Object obj, String text) {
        return text.concat(obj.getClass().getName());
    }

    public static String concatException(String text, Exception e) {
        return new StringBuilder(text).append(e).toString();
    }

    public static String concatIOException(String text, IOException e) {
        return new StringBuilder(text).append(e).toString();
    }

    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    public static String appendArray(String text, Object[] array) {
        // StringBuilder.append(Object) uses the array's own toString, so the log shows its type
        // and hash code rather than its elements.
        return new StringBuilder(text).append(array).toString();
    }

    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        builder.append(sequence.size());
        return builder.toString();
    }

    public static String appendTagNo(ASN1TaggedObject taggedObject, StringBuilder builder) {
        builder.append(taggedObject.getTagNo());
        return builder.toString();
    }

    public static StringBuilder buildLongString(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Wraps the collected items in one DERSequence added to target, and returns a fresh empty
     * vector to gather the next group; sequenceItems itself is not cleared.
     */
    public static ASN1EncodableVector addSequenceToVector(ASN1EncodableVector sequenceItems, ASN1EncodableVector target) {
        target.add(new DERSequence(sequenceItems));
        return new ASN1EncodableVector();
    }

    public static TextHolder newTextHolderPair(String first, String second) {
        new TextHolder(first);
        return new TextHolder(second);
    }

    public static ASN1ObjectIdentifier internOid(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }

    /**
     * Values are boxed to Character; if two keys are equal the later put wins, so key0 equal to
     * key2 leaves value2.
     */
    public static void putCharMappings(char value0, HashMap map, String key0, char value1, String key1, char value2, String key2, char value3, String key3) {
        map.put(key0, value0);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
    }

    /**
     * The order makes the text the last content of the element being closed before the next one
     * opens: value 5, endName a, startName b writes 5, then </a>, then an open b element.
     */
    public static void writeTextAndTags(int value, XmlSerializer serializer, String endNamespace, String endName, String startNamespace, String startName) throws IOException {
        serializer.text(String.valueOf(value));
        serializer.endTag(endNamespace, endName);
        serializer.startTag(startNamespace, startName);
    }

    public static void putNumber(int value, PdfDictionary dictionary, PdfName key) {
        dictionary.put(key, new PdfNumber(value));
    }

    /**
     * Only the new vertical position is passed; the horizontal and both old positions are sent as
     * 0.
     */
    public static void notifyScrollChange(PintuScrollView.ScrollChangeListener listener, View view, int scrollY) {
        listener.onScrollChange(view, 0, scrollY, 0, 0);
    }

    public static void logThrowable(String text, Throwable e, String tag) {
        Log.e(tag, new StringBuilder(text).append(e).toString());
    }

    public static void logInt(String text, int value) {
        Logger.log(new StringBuilder(text).append(value).toString());
    }

    public static void notifyScrollChangeView(PintuScrollView.ScrollChangeListener listener, PintuScrollView view, int scrollY) {
        listener.onScrollChange(view, 0, scrollY, 0, 0);
    }

    public static void logBoolean(String text, Boolean value) {
        AdLog.log(new StringBuilder(text).append(value).toString());
    }

    public static void logException(String text, Exception e, String tag) {
        Log.e(tag, new StringBuilder(text).append(e).toString());
    }

    public static void writeTextAndTagsStr(String value, XmlSerializer serializer, String endNamespace, String endName, String startNamespace, String startName) throws IOException {
        serializer.text(String.valueOf(value));
        serializer.endTag(endNamespace, endName);
        serializer.startTag(startNamespace, startName);
    }

    public static void logMap(String text, Map map) {
        AdLog.log(new StringBuilder(text).append(map).toString());
    }

    /**
     * Moves to the next parser event and reads its text as a decimal int; if that event has no
     * numeric text, parseInt throws NumberFormatException.
     */
    public static int readIntText(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.next();
        return Integer.parseInt(parser.getText());
    }

    /**
     * Arrays.clone returns a separate copy, so writes to the result leave the octets in the
     * sequence unchanged; an element that is not an octet string makes getInstance throw.
     */
    public static byte[] cloneOctets(ASN1Sequence sequence, int index) {
        return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Same lookup as cloneOctets but returns what getOctets gives with no extra copy.
     */
    public static byte[] getOctets2(ASN1Sequence sequence, int index) {
        return ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets();
    }
}
