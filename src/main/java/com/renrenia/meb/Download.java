/*
 * Runs in the background as a started service that polls news sources every five minutes and
 * stores what it finds. A Timer task hops to the main thread through the Handler to check
 * connectivity, and getNews then starts a worker thread that walks every center read from the
 * database. The center whose town is "Bakanlık" reads two fixed XML feeds with a pull parser,
 * while every other center reads two RSS files under its home address. For each item the detail
 * page is fetched, a content div is cut out with a regex and sanitized with Jsoup. The news table
 * is then checked by title to decide on a notification, and the item is saved through addNews.
 */
package com.renrenia.meb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Download extends Service{
    /**
     * Built at field initialization with the service as its Context, and shared by every worker
     * thread that getNews starts.
     */
    Database db = new Database(this);
    News lastNews;
    /**
     * Created in onCreate on the thread that runs the service callbacks, so runnables posted to it
     * run on that main thread rather than on the Timer's thread.
     */
    Handler handler;
    /**
     * The currently scheduled poll, kept so showNotification can cancel it before scheduling a
     * replacement.
     */
    TimerTask timertask;
    /**
     * One Timer for the service's life: created in onCreate and cancelled in onDestroy, which also
     * drops any scheduled task.
     */
    Timer timer;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs through startService, as
        // Main does when it is created.
        return null;
    }
    
    @Override
    public void onCreate(){
        handler=new Handler();
        
        timer = new Timer();
    }
    
    @Override
    public void onDestroy(){
        // Cancelling the Timer stops future polls; a getNews thread already running is not
        // interrupted and finishes its pass.
        timer.cancel();
        super.onDestroy();
    }
    
    @Override
    public void onStart(Intent intent, int startid){
        // Runs on every startService call, so each time Main is created the polling schedule
        // restarts, with a fresh first run one second later.
        showNotification();
    }
    
    public void showNotification(){
        // Cancels the previous task so that repeated starts leave a single periodic poll instead
        // of stacking several.
        if(timertask != null) timertask.cancel();
        timertask = new TimerTask(){
            public void run(){
                // TimerTask.run executes on the Timer's own thread; posting hands the connectivity
                // check to the main thread via the Handler.
                handler.post(new Runnable() {
                    public void run() {
                       ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                       NetworkInfo  nInfo = cm.getActiveNetworkInfo();
                       // No poll happens when there is no active network, or when it is neither
                       // connected nor connecting; the next tick tries again.
                       if (nInfo != null && nInfo.isConnectedOrConnecting()) { // İnternet Var
                           getNews();
                       }
                    }});
            }
        };
        // The first run comes after 1000 ms, then one every 300000 ms, which is 300 seconds or
        // five minutes. Each tick starts a new getNews thread without waiting for the previous one
        // to end.
        timer.schedule( timertask, 1000, 300000 );
    }
    
    private void getNews(){        
        // Network and database work runs on a separate thread so the main thread that called
        // getNews is not blocked.
        new Thread(){
            public void run() {
                // These locals are shared by all branches below. htmlContent is reset before every
                // detail page fetch, so a failed fetch leaves it empty instead of holding the
                // previous page.
                String url, htmlContent, title, description, content, link;
                htmlContent = "";
                // Centers are read from the database on each poll, so centers added or removed
                // take effect on the next tick.
                List<Centers> centerList = db.getCenterList();
                
                for(Centers center : centerList){
                    // One try per center: an exception anywhere in a center's work is logged by
                    // the catch at the end of the loop, and the next center is still processed.
                    try{
                        // Target format for stored dates. Main parses this same yyyy-MM-dd
                        // HH:mm:ss pattern back, so the two must match.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        
                        // The center whose town is "Bakanlık" is handled with two fixed XML feeds
                        // parsed by hand; all other centers use the RSS files under their home
                        // address.
                        if(center.getTown().equals("Bakanlık")){
                            // Ministry news
                            try {
                                // Holds the pubDate text of the current item; like title,
                                // description and link, it is set only when the item has that tag.
                                String date = "";
                                
                                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                                factory.setNamespaceAware(true);
                                XmlPullParser xpp = factory.newPullParser();            
                                // A null encoding lets the parser detect the charset from the XML
                                // declaration.
                                xpp.setInput(new URL("http://www.meb.gov.tr/haberler/xml/mebhaber.xml").openStream(), null);

                                // Title, description, link and pubDate tags are only taken while
                                // inside an item, so the channel's own title and link are ignored.
                                boolean insideItem = false;
                                int eventType = xpp.getEventType();
                                
                                // These are reset once per feed, not per item, so an item lacking
                                // one of these tags keeps the value from the item before it.
                                title = "";
                                description = "";
                                link = "";
                                // Walks the document event by event; each closing item tag
                                // triggers the fetch, store and notify steps for the values
                                // gathered since the opening tag.
                                while (eventType != XmlPullParser.END_DOCUMENT){
                                    if(eventType == XmlPullParser.START_TAG){
                                        if (xpp.getName().equalsIgnoreCase("item")){
                                            insideItem = true;
                                        } else if (xpp.getName().equalsIgnoreCase("title")){
                                            // nextText consumes the element's text and leaves the
                                            // parser on the matching end tag, so the next xpp.next
                                            // moves past it.
                                            if (insideItem) title = xpp.nextText(); //extract the headline
                                        } else if (xpp.getName().equalsIgnoreCase("description")){
                                            if (insideItem) description = xpp.nextText(); //extract the description
                                        } else if (xpp.getName().equalsIgnoreCase("link")){
                                            if (insideItem) link = xpp.nextText(); //extract the link of article
                                        } else if (xpp.getName().equalsIgnoreCase("pubDate")){
                                            if (insideItem) date = xpp.nextText();
                                        }
                                    } else if(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")){
                                        // Reached at each closing item tag; from here on, the
                                        // item's collected fields are processed.
                                        insideItem = false;

                                        // Detail page
                                        HttpClient client = new DefaultHttpClient();   
                                        // A new client is made per item, and the link gathered
                                        // from the feed names the detail page to fetch.
                                        HttpGet httpget = new HttpGet(link);  
                                        HttpResponse httpResponse;
                                        htmlContent = "";

                                        try{
                                            // Fetch failures (IOException, IllegalStateException)
                                            // are logged and leave htmlContent empty, so the item
                                            // is still stored with only its description as
                                            // content.
                                            httpResponse = client.execute(httpget);  
                                            InputStream in = httpResponse.getEntity().getContent();
                                            // Detail pages are decoded as ISO-8859-9 regardless of
                                            // any charset the response declares.
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-9"));
                                            StringBuilder str = new StringBuilder();  
                                            String line = null; 
                                            while((line=reader.readLine())!=null){
                                                // readLine drops the line breaks, so the page
                                                // becomes a single line. This lets the regex dot,
                                                // which does not match newlines by default, span a
                                                // div whose body covers several source lines.
                                                str.append(line);  
                                            }
                                            in.close();
                                            htmlContent = str.toString();
                                        } catch (IOException ex) {
                                            Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                        } catch (IllegalStateException ex) {
                                            Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        //Content
                                        content = description; 
                                        // Non-greedy capture of the icerikAlt div body, running
                                        // from the opening tag up to the first closing div after
                                        // it.
                                        String regex1 = "<div id=\\\"icerikAlt\\\">(.*?)</div>";
                                        Pattern pattern1 = Pattern.compile(regex1);
                                        Matcher matcher1 = pattern1.matcher(htmlContent);
                                        // With no match, content stays as the feed description
                                        // alone; with a match, the div body is appended after it.
                                        if(matcher1.find()) content += matcher1.group(1);

                                        // Allowed markup is Jsoup's simpleText set plus p, ul, li
                                        // and a with href; Jsoup.clean removes every other tag and
                                        // attribute.
                                        Whitelist wl = Whitelist.simpleText().addTags("p").addTags("ul").addTags("li").addAttributes("a", "href");
                                        String safe = Jsoup.clean(content, wl);

                                        SQLiteDatabase sqlDB = db.getReadableDatabase();
                                        // The title alone decides whether an item is new: zero
                                        // rows with this exact title leads to a notification.
                                        Cursor cur = sqlDB.rawQuery("SELECT COUNT(*) FROM news WHERE title=?", new String[]{title});
                                        Integer count = null;
                                        // COUNT(*) without grouping returns one row, so count is
                                        // set whenever the query succeeds.
                                        if(cur.moveToFirst()) {
                                           count = cur.getInt(0);
                                        }
                                        db.close();
                                        cur.close();

                                        if(count == 0){
                                            try{
                                                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                                                // Sound errors are swallowed so that a missing
                                                // ringtone does not stop the notification or the
                                                // save below.
                                                ringtone.play();
                                            } catch(Exception ex){}

                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = new Notification(R.drawable.meb, null, System.currentTimeMillis());
                                            // AUTO_CANCEL removes the notification when it is
                                            // tapped; INSISTENT keeps repeating its sound until
                                            // the notification is cancelled or opened.
                                            notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_INSISTENT;
                                            
                                            //to go Main Activity
                                            Intent notificationIntent = new Intent(Download.this, Main.class);

                                            // Tapping the notification opens Main, which reads the
                                            // news table again.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(Download.this, 0, notificationIntent, 0);
                                            // The center's town becomes the notification title and
                                            // the item title its text.
                                            notification.setLatestEventInfo(Download.this, center.getTown(), title, pendingIntent);

                                            // With the fixed id 0, each new item replaces the
                                            // previous notification, so only the latest new item
                                            // is shown.
                                            notificationManager.notify(0, notification);
                                        }
                                        
                                    // The RSS pubDate pattern uses an English locale so day and
                                    // month names parse whatever the device locale is. A missing
                                    // or malformed date throws ParseException, which ends this
                                    // feed through the outer catch and leaves the item unsaved.
                                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                                    Date pubDate = sdf.parse(date);
                                        
                                    // Every parsed item is saved, new or not, with its date
                                    // converted to the stored format and a final argument of 0.
                                    db.addNews(center.getCity(), center.getTown(), center.getHome(), title, safe, link, dateFormat.format(pubDate), 0);    
                                    } //if clause 
                                    // Advances past the current event; reading goes on until
                                    // END_DOCUMENT.
                                    eventType = xpp.next(); //immediately return the next XML event
                                }

                                
                            } catch ( Exception e )
                            {
                                // Any failure in the news feed is logged here; the notices feed
                                // below still runs because it has its own try.
                                Log.e("Haberci", String.valueOf(e.getMessage()));
                            }
                                    
                            // Ministry notices
                            try {
                                // Same steps as the news feed, run against the notices feed and a
                                // different content div.
                                String date = "";
                                
                                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                                factory.setNamespaceAware(true);
                                XmlPullParser xpp = factory.newPullParser();            
                                xpp.setInput(new URL("http://www.meb.gov.tr/haberler/xml/mebduyuru.xml").openStream(), null);

                                boolean insideItem = false;
                                int eventType = xpp.getEventType();
                                
                                title = "";
                                description = "";
                                link = "";
                                while (eventType != XmlPullParser.END_DOCUMENT){
                                    if(eventType == XmlPullParser.START_TAG){
                                        if (xpp.getName().equalsIgnoreCase("item")){
                                            insideItem = true;
                                        } else if (xpp.getName().equalsIgnoreCase("title")){
                                            if (insideItem) title = xpp.nextText(); //extract the headline
                                        } else if (xpp.getName().equalsIgnoreCase("description")){
                                            if (insideItem) description = xpp.nextText(); //extract the description
                                        } else if (xpp.getName().equalsIgnoreCase("link")){
                                            if (insideItem) link = xpp.nextText(); //extract the link of article
                                        } else if (xpp.getName().equalsIgnoreCase("pubDate")){
                                            if (insideItem) date = xpp.nextText();
                                        }
                                    } else if(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")){
                                        insideItem = false;

                                        // Detail page
                                        HttpClient client = new DefaultHttpClient();   
                                        HttpGet httpget = new HttpGet(link);  
                                        HttpResponse httpResponse;
                                        htmlContent = "";

                                        try{
                                            httpResponse = client.execute(httpget);  
                                            InputStream in = httpResponse.getEntity().getContent();
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-9"));
                                            StringBuilder str = new StringBuilder();  
                                            String line = null; 
                                            while((line=reader.readLine())!=null){
                                                str.append(line);  
                                            }
                                            in.close();
                                            htmlContent = str.toString();
                                        } catch (IOException ex) {
                                            Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                        } catch (IllegalStateException ex) {
                                            Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        //Content
                                        content = description; 
                                        // Notice pages keep their body in the araSayfaNrmlicerik
                                        // div; the capture again stops at the first closing div.
                                        String regex1 = "<div id=\\\"araSayfaNrmlicerik\\\">(.*?)</div>";
                                        Pattern pattern1 = Pattern.compile(regex1);
                                        Matcher matcher1 = pattern1.matcher(htmlContent);
                                        if(matcher1.find()) content += matcher1.group(1);

                                        Whitelist wl = Whitelist.simpleText().addTags("p").addTags("ul").addTags("li").addAttributes("a", "href");
                                        String safe = Jsoup.clean(content, wl);

                                        SQLiteDatabase sqlDB = db.getReadableDatabase();
                                        Cursor cur = sqlDB.rawQuery("SELECT COUNT(*) FROM news WHERE title=?", new String[]{title});
                                        Integer count = null;
                                        if(cur.moveToFirst()) {
                                           count = cur.getInt(0);
                                        }
                                        db.close();
                                        cur.close();

                                        if(count == 0){
                                            try{
                                                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                                                ringtone.play();
                                            } catch(Exception ex){}

                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = new Notification(R.drawable.meb, null, System.currentTimeMillis());
                                            notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_INSISTENT;
                                            
                                            //to go Main Activity
                                            Intent notificationIntent = new Intent(Download.this, Main.class);

                                            PendingIntent pendingIntent = PendingIntent.getActivity(Download.this, 0, notificationIntent, 0);
                                            notification.setLatestEventInfo(Download.this, center.getTown(), title, pendingIntent);

                                            notificationManager.notify(0, notification);
                                        }
                                        
                                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                                    Date pubDate = sdf.parse(date);
                                        
                                    db.addNews(center.getCity(), center.getTown(), center.getHome(), title, safe, link, dateFormat.format(pubDate), 0);    
                                    } //if clause 
                                    eventType = xpp.next(); //immediately return the next XML event
                                }

                                
                            } catch ( Exception e )
                            {
                                // A notices failure is logged here; the center loop then moves on
                                // to the next center.
                                Log.e("Haberci", String.valueOf(e.getMessage()));
                            }                    
                        }
                        else{
                            RSSReader rssreader;
                            
                            // News
                            rssreader = new RSSReader();
                            // The feed location is the center's home address with a fixed path
                            // appended.
                            url = center.getHome().concat("/meb_iys_dosyalar/xml/rss_haberler.xml");
                            // RSSReader.load fetches and parses the feed. If it throws, the rest
                            // of this center, notices included, is skipped by the per-center
                            // catch.
                            RSSFeed feed = rssreader.load(url);
                            Iterator<RSSItem> iterator = feed.getItems().iterator();
                            while (iterator.hasNext()) {
                                RSSItem item = iterator.next();

                                // Detail page
                                HttpClient client = new DefaultHttpClient();   
                                HttpGet httpget = new HttpGet(item.getLink().toString());  
                                HttpResponse httpResponse;
                                htmlContent = "";

                                try{
                                    httpResponse = client.execute(httpget);  
                                    InputStream in = httpResponse.getEntity().getContent();
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-9"));
                                    StringBuilder str = new StringBuilder();  
                                    String line = null; 
                                    while((line=reader.readLine())!=null){
                                        str.append(line);  
                                    }
                                    in.close();
                                    htmlContent = str.toString();
                                } catch (IOException ex) {
                                    Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (IllegalStateException ex) {
                                    Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                }

                                //Content
                                content = "";
                                String regexSpot = "<div id=\\\"haberSpotu2\\\">(.*?)</div>";
                                Pattern patternSpot = Pattern.compile(regexSpot);
                                Matcher matcherSpot = patternSpot.matcher(htmlContent);
                                matcherSpot.find();
                                // The find result is not checked. When haberSpotu2 is absent,
                                // group(1) throws IllegalStateException, which is caught and
                                // logged, so content stays empty and the body div is still tried.
                                try{content += matcherSpot.group(1);} catch ( Exception e ){Log.e("Haberci", String.valueOf(e.getMessage()));}

                                String regexContent = "<div id=\\\"vlightbox1\\\">(.*?)</div>";
                                Pattern patternContent = Pattern.compile(regexContent);
                                Matcher matcherContent = patternContent.matcher(htmlContent);
                                // found is kept because it gates both the append here and the link
                                // rewrite below.
                                boolean found = matcherContent.find();
                                if(found) content += matcherContent.group(1);

                                Whitelist wl = Whitelist.simpleText().addTags("p").addTags("ul").addTags("li").addAttributes("a", "href");
                                String safe = Jsoup.clean(content, wl);
                                content = safe;

                                // Relative links get the center's home address as prefix
                                if(!found || matcherContent.group(1).indexOf("http://") < 0){
                                    content = safe.replaceAll("(<a.*)href=\"(.*>)", "$1href=\"" + center.getHome() + "$2");
                                }

                                SQLiteDatabase sqlDB = db.getReadableDatabase();
                                // String.valueOf turns a null title into the text "null", so the
                                // bound query argument is never null.
                                Cursor cur = sqlDB.rawQuery("SELECT COUNT(*) FROM news WHERE title=?", new String[]{String.valueOf(item.getTitle())});
                                Integer count = null;
                                if(cur.moveToFirst()) {
                                   count = cur.getInt(0);
                                }
                                db.close();
                                cur.close();

                                if(count == 0){
                                    try{
                                        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                                        ringtone.play();
                                    } catch(Exception ex){}

                                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    Notification notification = new Notification(R.drawable.meb, null, System.currentTimeMillis());
                                    notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_INSISTENT;

                                    Intent notificationIntent = new Intent(Download.this, Main.class);

                                    PendingIntent pendingIntent = PendingIntent.getActivity(Download.this, 0, notificationIntent, 0);
                                    notification.setLatestEventInfo(Download.this, center.getTown(), item.getTitle(), pendingIntent);

                                    notificationManager.notify(0, notification);
                                }

                                // Stored with the rewritten content and the RSS library's parsed
                                // pubDate in the stored pattern; this runs for each item, whether
                                // seen before or new.
                                db.addNews(center.getCity(), center.getTown(), center.getHome(), item.getTitle(), content, item.getLink().toString(), dateFormat.format(item.getPubDate()), 0);    
                            }

                            // Notices
                            rssreader = new RSSReader();
                            // Same fetch, extract, rewrite, notify and store steps as the news
                            // feed, applied to the center's notices file.
                            url = center.getHome().concat("/meb_iys_dosyalar/xml/rss_duyurular.xml");  
                            RSSFeed noticeFeed = rssreader.load(url);  
                            iterator = noticeFeed.getItems().iterator();  
                            while (iterator.hasNext()) {  
                                RSSItem item = iterator.next();   

                                // Detail page
                                HttpClient client = new DefaultHttpClient();   
                                HttpGet httpget = new HttpGet(item.getLink().toString());  
                                HttpResponse httpResponse;
                                htmlContent = "";

                                try{
                                    httpResponse = client.execute(httpget);  
                                    InputStream in = httpResponse.getEntity().getContent();
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-9"));
                                    StringBuilder str = new StringBuilder();  
                                    String line = null; 
                                    while((line=reader.readLine())!=null){
                                        str.append(line);  
                                    }
                                    in.close();
                                    htmlContent = str.toString();
                                } catch (IOException ex) {
                                    Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (IllegalStateException ex) {
                                    Logger.getLogger(Detail.class.getName()).log(Level.SEVERE, null, ex);
                                }

                                //Content
                                content = ""; 
                                String regexSpot = "<div id=\\\"haberSpotu2\\\">(.*?)</div>";
                                Pattern patternSpot = Pattern.compile(regexSpot);
                                Matcher matcherSpot = patternSpot.matcher(htmlContent);
                                matcherSpot.find();
                                try{content += matcherSpot.group(1);} catch ( Exception e ){Log.e("Haberci", String.valueOf(e.getMessage()));}

                                String regexContent = "<div id=\\\"vlightbox1\\\">(.*?)</div>";
                                Pattern patternContent = Pattern.compile(regexContent);
                                Matcher matcherContent = patternContent.matcher(htmlContent);
                                boolean found = matcherContent.find();
                                if(found) content += matcherContent.group(1);

                                Whitelist wl = Whitelist.simpleText().addTags("p").addTags("ul").addTags("li").addAttributes("a", "href");
                                String safe = Jsoup.clean(content, wl);
                                content = safe;

                                // Relative links get the center's home address as prefix
                                if(!found || matcherContent.group(1).indexOf("http://") < 0){
                                    content = safe.replaceAll("(<a.*)href=\"(.*>)", "$1href=\"" + center.getHome() + "$2");
                                }

                                SQLiteDatabase sqlDB = db.getReadableDatabase();
                                Cursor cur = sqlDB.rawQuery("SELECT COUNT(*) FROM news WHERE title=?", new String[]{String.valueOf(item.getTitle())});
                                Integer count = null;
                                if(cur.moveToFirst()) {
                                   count = cur.getInt(0);
                                }
                                db.close();
                                cur.close();

                                if(count == 0){
                                    try{
                                        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                                        ringtone.play();
                                    } catch(Exception ex){}

                                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    Notification notification = new Notification(R.drawable.meb, null, System.currentTimeMillis());
                                    notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_INSISTENT;

                                    Intent notificationIntent = new Intent(Download.this, Main.class);

                                    PendingIntent pendingIntent = PendingIntent.getActivity(Download.this, 0, notificationIntent, 0);
                                    notification.setLatestEventInfo(Download.this, center.getTown(), item.getTitle(), pendingIntent);

                                    notificationManager.notify(0, notification);
                                }

                                db.addNews(center.getCity(), center.getTown(), center.getHome(), item.getTitle(), content, item.getLink().toString(), dateFormat.format(item.getPubDate()), 0);    
                            }                            
                        }
                    }catch(Exception ex){Log.e("Haberci", String.valueOf(ex.getMessage()));}
                } 
            }
        }.start();
    }
}
