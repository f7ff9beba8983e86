/*
 * Stand-in of the ministry's web site (www.meb.gov.tr) and of the centers' sites
 * (<name>.meb.gov.tr), which can't be reached here: a loopback HTTP server that serves
 * what its caller publishes, as Download reads it. The sites' fixed addresses reach it
 * when the JVM's http.proxyHost and http.proxyPort point at it; the item pages that its
 * feeds link to are on its own address.
 */
package tr.gov.meb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Sites {
    public static final String MINISTRY = "www.meb.gov.tr";

    private final HttpServer server;
    private final Map<String, StringBuilder> feeds = new HashMap<>();
    private final List<String> pages = new ArrayList<>();

    public Sites() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Publishes an item on a site's news or notices feed, with a page holding its content (none when it is null); returns the page's link. */
    public synchronized String publish(String host, boolean news, String title, String description, Date date, String content) {
        boolean ministry = host.equals(MINISTRY);
        String path = ministry ? (news ? "/haberler/xml/mebhaber.xml" : "/haberler/xml/mebduyuru.xml")
            : (news ? "/meb_iys_dosyalar/xml/rss_haberler.xml" : "/meb_iys_dosyalar/xml/rss_duyurular.xml");
        String body = ministry ? div(news ? "icerikAlt" : "araSayfaNrmlicerik", content)
            : div("haberSpotu2", description) + div("vlightbox1", content);
        pages.add(content == null ? null : "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-9\"></head><body>"
            + body + "</body></html>");
        String link = "http://127.0.0.1:" + getPort() + "/page/" + (pages.size() - 1);
        feeds.computeIfAbsent(host + path, key -> new StringBuilder()).append("<item><title>").append(escape(title))
            .append("</title><link>").append(link).append("</link><description>").append(escape(description))
            .append("</description><pubDate>").append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(date))
            .append("</pubDate></item>");
        return link;
    }

    public void stop() {
        server.stop(0);
    }

    private static String div(String id, String html) {
        return "<div id=\"" + id + "\">" + html + "</div>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Requests sent to it as a proxy carry the absolute address; others name the site in Host
    private synchronized void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        byte[] body = null;
        String page = uri.getPath().startsWith("/page/") ? pages.get(Integer.parseInt(uri.getPath().substring(6))) : null;
        if (page != null) {
            body = page.getBytes("ISO-8859-9");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=iso-8859-9");
        } else if (feeds.containsKey(host + uri.getPath())) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>" + host + "</title><link>http://"
                + host + "</link><description>" + host + "</description>" + feeds.get(host + uri.getPath()) + "</channel></rss>")
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
