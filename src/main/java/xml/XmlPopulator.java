/*
 * Declares filling an existing T from an XmlPullParser rather than creating one.
 */
package xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface XmlPopulator<T> {
    void fromXml(XmlPullParser xmlPullParser, T t) throws IOException, XmlPullParserException;
}
