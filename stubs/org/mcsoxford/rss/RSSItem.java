/* Replacement of the android-rss library's RSSItem (see RSSReader): one item of a feed. */
package org.mcsoxford.rss;

import android.net.Uri;

import java.util.Date;

public class RSSItem {
    private final String title;
    private final Uri link;
    private final Date pubDate;

    RSSItem(String title, Uri link, Date pubDate) {
        this.title = title;
        this.link = link;
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return title;
    }

    public Uri getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }
}
