/*
 * Parses an update description from an XML stream into an Upl using a pull parser. An infopack
 * start tag creates the Upl, and a upl tag copies its pkg, vc, vn, url, md5, sz, showDialog and
 * content attributes into it. The result is null when no infopack tag appears or when parsing
 * throws.
 */
package com.galtenor.kxqp.util;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApkXMLReadUtil {
    private static ApkXMLReadUtil instance;

    private ApkXMLReadUtil() {
    }

    public static ApkXMLReadUtil getInstance() {
        if (instance == null) {
            instance = new ApkXMLReadUtil();
        }
        return instance;
    }


    public Upl readXML(InputStream is) {
        Upl upl = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // A later infopack tag replaces the object, and a later upl tag overwrites
                        // the fields. A upl tag that comes before any infopack throws on the null
                        // object, and the catch turns that into a null result.
                        if ("infopack".equals(name)) {
                            upl = new Upl();
                        } else if ("upl".equals(name)) {
                            upl.setPkg(parser.getAttributeValue(null, "pkg"));
                            upl.setVc(parser.getAttributeValue(null, "vc"));
                            upl.setVn(parser.getAttributeValue(null, "vn"));
                            upl.setUrl(parser.getAttributeValue(null, "url"));
                            upl.setMd5(parser.getAttributeValue(null, "md5"));
                            upl.setSize(parser.getAttributeValue(null, "sz"));
                            upl.setShowDialog(parser.getAttributeValue(null, "showDialog"));
                            upl.setContent(parser.getAttributeValue(null, "content"));
                        }
                        break;
                }
                type = parser.next();
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed here on every path, including after an exception, so callers
            // cannot reuse it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return upl;
    }

}
