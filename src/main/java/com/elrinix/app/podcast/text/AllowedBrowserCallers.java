/*
 * Reads an XML resource once, when constructed, and adds the package attribute of each caller
 * element to a set that isAllowed then checks. If the read fails, the error is logged and the set
 * keeps whatever was added before the failure.
 */
package com.elrinix.app.podcast.text;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.orhanobut.logger.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages that an xml resource allows to browse the player's media (each
 * {@code <caller package="..."/>}).
 */
public class AllowedBrowserCallers {
    private final Set<String> packages = new HashSet<>();

    public AllowedBrowserCallers(Context context, int xmlResId) {
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "caller".equals(parser.getName())) {
                    // A caller element with no package attribute adds null to the set.
                    packages.add(parser.getAttributeValue(null, "package"));
                }
            }
        } catch (Exception e) {
            Logger.e("read allowed media browser callers failed: %s", e);
        }
    }

    public boolean isAllowed(String packageName) {
        return packages.contains(packageName);
    }
}
