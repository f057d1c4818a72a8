package xml;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads settings defaults: every element with a name attribute gives name → value, the value taken
 * from its value attribute, else from its text.
 */
public final class XmlDefaultsParser {
    private XmlDefaultsParser() {
    }

    public static HashMap parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
        HashMap<String, String> values = new HashMap<>();
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "name") : null;
                if (name != null) {
                    String value = parser.getAttributeValue(null, "value");
                    values.put(name, value != null ? value : parser.nextText());
                }
            }
        } finally {
            parser.close();
        }
        return values;
    }
}
