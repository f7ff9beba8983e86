/*
 * Replacement of the android-rss library (org.mcsoxford.rss, which no registry serves),
 * with the members Download calls: it loads a feed by its address, handing the fetching
 * and parsing to ROME.
 */
package org.mcsoxford.rss;

import android.net.Uri;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RSSReader {
    /**
     * Failures come as IOException or FeedException, not as the library's RSSReaderException.
     */
    public RSSFeed load(String uri) throws IOException, FeedException {
        List<RSSItem> items = new ArrayList<RSSItem>();
        for (SyndEntry entry : new SyndFeedInput().build(new XmlReader(new URL(uri))).getEntries()) {
            items.add(new RSSItem(entry.getTitle(), Uri.parse(entry.getLink()), entry.getPublishedDate()));
        }
        return new RSSFeed(items);
    }
}
