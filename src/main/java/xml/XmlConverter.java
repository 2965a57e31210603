/*
 * Declares a two-way mapping for a type T, reading a new value from an XmlPullParser and writing
 * one to an XmlSerializer.
 */
package xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface XmlConverter<T> {
    T fromXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException;

    void toXml(XmlSerializer xmlSerializer, T t) throws XmlPullParserException, IOException;
}
