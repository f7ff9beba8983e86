/*
 * Shows the stored news as a list and starts the Download service that keeps filling it. onCreate
 * builds the list once from the database and keeps a parallel list of ids, so a tapped row's
 * position maps to the record passed to Detail. The options menu opens the centers or about
 * screen, or closes the activity, matched by item title.
 */
package com.renrenia.meb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Main extends Activity{
    Database db;
    ListView lstNews;
    List<HashMap<String, String>> mapNews = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapterNews;
    /**
     * Row ids in the same order as mapNews, so one list position indexes both.
     */
    List ids = new ArrayList();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
                
        lstNews = (ListView) findViewById(R.id.lstNews);
        
        db = new Database(this);
        // Called only here, so items the service saves while this screen is open appear only after
        // the activity is recreated.
        showNews();
        
        // Each creation restarts the service's polling schedule through its onStart.
        startService(new Intent(this, Download.class)); 
        
        lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> adapter, View view, int position, long inDB) {                                            
                Intent i = new Intent(Main.this, Detail.class);
                // The position, not the row id argument, selects the id, which goes to Detail as a
                // String extra named "id".
                i.putExtra("id", ids.get(position).toString());
                startActivity(i);
            }
        });
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    
    private void showNews() {
        ids.clear();
        mapNews.clear();
        List<News> newsList = db.getNewsList();

        for(News news : newsList){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", String.valueOf(news.getID()));
            map.put("town", news.getTown());
            map.put("title", news.getTitle());
            map.put("description", news.getDescription());
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newsDate = null;
            try {
                newsDate = sdf.parse(news.getDate());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            // Dates are stored as yyyy-MM-dd HH:mm:ss and shown as dd.MM.yyyy; if parsing fails,
            // the stored text is shown unchanged.
            String newFormat = newsDate == null ? news.getDate() : formatter.format(newsDate);
            map.put("date", newFormat);
            
            ids.add(String.valueOf(news.getID()));
            mapNews.add(map);
        }

        String[] from = {"town", "title", "date"};
        // Only town, title and date are bound to the row views.
        adapterNews = new SimpleAdapter(this, mapNews, R.layout.main_row, from, new int[]{R.id.town, R.id.title, R.id.date});

        lstNews.setAdapter(adapterNews);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Merkezler").setIcon(R.drawable.center);
        menu.add("Hakkında").setIcon(R.drawable.about);
        menu.add("Çıkış").setIcon(R.drawable.power);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by their title text, so these strings must stay identical to the ones
        // passed to menu.add.
        if(item.toString().equals("Merkezler")){
            Intent intent = new Intent(this, Center.class);
            startActivity(intent);
        }
        else if(item.toString().equals("Hakkında")){
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
        }
        else if(item.toString().equals("Çıkış")){
            // finish closes this activity only; nothing here stops the Download service.
            finish();
        }
        
        return true;
    }
}
