/* Replacement of the android-rss library's RSSFeed (see RSSReader): the items of a loaded feed. */
package org.mcsoxford.rss;

import java.util.List;

public class RSSFeed {
    private final List<RSSItem> items;

    RSSFeed(List<RSSItem> items) {
        this.items = items;
    }

    public List<RSSItem> getItems() {
        return items;
    }
}
