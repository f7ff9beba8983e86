/*
 * Shows one news item from the local database. The string extra "id" is parsed to an integer and
 * the record is fetched. Its title, description, town, a formatted date and a footer are rendered
 * as HTML in a WebView. The item's link is kept so the options menu can open it in a browser. Back
 * finishes the activity, and onStart/onStop report visibility to EasyTracker.
 */
package com.renrenia.meb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Detail extends Activity {
	Button btnBack;
	TextView txtTown;
	WebView webNews;
	String link;

	Database db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        
        btnBack = (Button)findViewById(R.id.btnBack);
	    txtTown = (TextView)findViewById(R.id.txtTown);
	    webNews = (WebView)findViewById(R.id.webNews);
	    webNews.getSettings().setDefaultTextEncodingName("UTF-8");

        db = new Database(this);
	    // A missing or non-numeric extra makes parseInt throw NumberFormatException, so callers
	    // must pass the id as a decimal string.
	    Integer id = Integer.parseInt(getIntent().getStringExtra("id"));
	    News news = db.getNews(id);
	    
	    txtTown.setText(news.getTown());
	    link = news.getLink();
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date newsDate = null;
        // Expects yyyy-MM-dd HH:mm:ss and reformats it as dd.MM.yyyy. On a parse failure newsDate
        // stays null, and the fallback below shows the stored string unchanged.
        try {
			newsDate = sdf.parse(news.getDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        String newsDateFormat = newsDate == null ? news.getDate() : formatter.format(newsDate);
	   	String tur = "";
	    // Chooses one of two footer labels depending on whether the record's town equals its city.
	    if (news.getCity().equals(news.getTown())) {
	    	tur = "\u0130" +  "l";
	    } else {
	    	tur = "\u0130" +  "l\u00e7e";
	    }
	    
	    // Title and description are concatenated into the page as they are, so any markup they
	    // contain is rendered rather than shown as text.
	    webNews.loadDataWithBaseURL(null, "<h3>"+news.getTitle()+"</h3>"+news.getDescription() + "<hr/><center><small>"+news.getTown() + " " + tur + " M" + "ill" + "i E" + "\u011f" + "itim M"+"\u00fc" + "d\u00fcrl\u00fc\u011f"+"\u00fc<br/>("+newsDateFormat+")</small></center>", "text/html", "utf-8", null);		
	    
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
	}

    @Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The menu item has no id, so onOptionsItemSelected recognises it only by this title; both
    	// literals must stay identical.
    	menu.add("Orjinal "+"\u0130" + "\u00e7"+"eri\u011fe Git").setIcon(R.drawable.go);
    	return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.toString().equals("Orjinal "+"\u0130" + "\u00e7"+"eri\u011fe Git")) {
        	// Opens the stored link with whatever app handles ACTION_VIEW for that URI.
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)); 
            startActivity(browserIntent);   
        }
    	return true;
    }
    

}
