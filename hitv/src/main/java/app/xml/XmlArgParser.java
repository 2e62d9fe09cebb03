/*
 * Collects key/value pairs from the arg elements of an XML document into a HashMap, reading from a
 * byte stream or from a string. Both paths create an Android pull parser and pass it to readArgs,
 * which walks the events to the end of the document. The string path rethrows any failure
 * unchanged, without declaring it.
 */
package app.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析XML中的arg参数
 */
public class XmlArgParser {

    /**
     * Returns the same map as parseFromStream, typed as Object.
     */
    public Object parse(InputStream is) throws IOException, XmlPullParserException {
        return parseFromStream(is);
    }

    public Object parseText(String text) {
        return parseFromText(text);
    }

    public Map<String, String> parseFromStream(InputStream is) throws IOException, XmlPullParserException {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(is, "utf-8");

        return  readArgs(pullParser);
    }

    public Map<String, String> parseFromText(String text) {
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(text));

            return readArgs(pullParser);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    protected final Map<String, String> readArgs(XmlPullParser parser) throws IOException, XmlPullParserException {
        Map<String, String> args = new HashMap<String, String>();
        int eventType;
        // In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG, so arg elements are
        // collected at any depth.
        for (eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
            String name = parser.getName();
            switch (eventType) {
                default:
                    break;

                case 0: // '\0'
                    break;

                case 2: // '\002'
                    if ("arg".equals(name)) {
                        // Key and value are taken by attribute position, not by name: the first
                        // attribute of each arg element gives the key and the second gives the
                        // value, and a repeated key keeps the last value read.
                        String key = parser.getAttributeValue(0);
                        String value = parser.getAttributeValue(1);
                        args.put(key, value);
                    }
                    break;
            }
        }

        return args;

    }

    /**
     * 不声明受检异常而原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
