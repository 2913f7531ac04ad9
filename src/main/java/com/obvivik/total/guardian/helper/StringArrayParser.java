/*
 * Collects every item text inside string-array elements of an XML stream into one list, in
 * document order. The stream is closed whether parsing finishes or throws.
 */
package com.obvivik.total.guardian.helper;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the item texts of every string-array in a resources document.
 */
public class StringArrayParser {

    public List<String> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            List<String> items = new ArrayList<String>();
            boolean inArray = false;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // inArray is a plain flag, so item elements outside any string-array are skipped.
                if (event == XmlPullParser.START_TAG && parser.getName().equals("string-array")) {
                    inArray = true;
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("string-array")) {
                    inArray = false;
                } else if (inArray && event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    // nextText reads the text up to the item's end tag, and trim drops the
                    // indentation around it.
                    items.add(parser.nextText().trim());
                }
            }
            return items;
        } finally {
            in.close();
        }
    }
}
