package com.obvivik.total.guardian.helper;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.obvivik.total.guardian.blacklist.Vulnerability;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads vulnerability entries from a resources document of string-array elements.
 */
public class XmlArrayParser {
    // We don't use namespaces
    private static final String namespace = null;
    private static String logTag = "XML_PARSER";

    /**
     * This method expects to find tag of current parser inside string-array container tag
     * Returns all items of inside container.
     */
    private List<String> readStringArray(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "string-array");
        List<String> items = new ArrayList<>();
        // Stops at the string-array end tag; non-item children are skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("item")) {
                // An empty item yields null, which later fails number parsing.
                items.add(readItemText(parser));
            } else {
                skipElement(parser);
            }
        }
        return items;
    }

    private List<Vulnerability> readMatchingArrays(XmlPullParser parser, int androidVersion) throws XmlPullParserException, IOException {
        List<String> items = new ArrayList<String>();
        List<Vulnerability> results = new ArrayList<Vulnerability>();
        String name = null;

        // Expects the parser on the root resources start tag.
        parser.require(XmlPullParser.START_TAG, namespace, "resources");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("string-array")) {
                name = parser.getAttributeValue(null, "name");
                Log.d(logTag, "Read string-array: " + name);
                items = this.readStringArray(parser);
            } else {
                // Only a string-array makes an entry.
                skipElement(parser);
                continue;
            }
            // guards for possible invalid data from resource
            try {
                // items are min version, max version and description
                int minVerNo = Integer.parseInt(items.get(0));
                int maxVerNo = Integer.parseInt(items.get(1));
                String desc = items.get(2);

                Vulnerability vulnerability = new Vulnerability(name, desc, minVerNo, maxVerNo);

                // add to results if version is within min and max
                if ((androidVersion < minVerNo) || (androidVersion > maxVerNo)) {
                    // Range is inclusive: min 16, max 19 keeps versions 16 to 19 and drops 20.
                    continue;
                }
                results.add(vulnerability);
            } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                // An unparsable version, including a null item, or fewer than three items skips
                // just this array.
                System.out.println("Could not parse " + ex);
            }
        }
        return results;
    }

    /**
     * This method assumes we are in outer item tag, reads inner text
     * and inspects, if this tag is okay.
     */
    private String readItemText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String outStr = null;
        parser.require(XmlPullParser.START_TAG, namespace, "item");
        if (parser.next() == XmlPullParser.TEXT) {
            outStr = parser.getText();
            // Moves to the end tag, so an item must hold only text.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "item");
        return outStr;
    }


    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Call only on a start tag; depth counting consumes the whole subtree, ending on its end
        // tag.
        if (parser.getEventType() != XmlPullParser.START_TAG) throw new IllegalStateException();
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }


    public List<Vulnerability> parse(InputStream in, int androidVersion) throws
            XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Namespaces off so tag names compare without prefixes resolved.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(in, null);
            parser.nextTag();
            return readMatchingArrays(parser, androidVersion);
        } finally {
            // The stream is closed here even when parsing throws.
            in.close();
        }
    }
}
