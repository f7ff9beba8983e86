/*
 * Shows an about screen: a looping audio track plays from creation until destruction, and a
 * WebView scrolls an HTML credits block upward. That block includes the installed package's
 * version name. The back button finishes the activity, and onStart/onStop report the screen's
 * visibility to EasyTracker.
 */
package com.renrenia.meb;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

public class About extends Activity {
	Button btnBack;
	WebView webAbout;
	MediaPlayer mPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

    	btnBack = (Button)findViewById(R.id.btnBack);
	    webAbout = (WebView)findViewById(R.id.webAbout);

	    webAbout.getSettings().setDefaultTextEncodingName("UTF-8");

    	// The player is created here and released only in onDestroy, so the track keeps looping
    	// after onStop for as long as the activity exists.
    	mPlayer = MediaPlayer.create(this, R.raw.can);
    	mPlayer.setLooping(true);
	    mPlayer.start();

        // Stays empty if the package lookup fails, because the catch is empty; the version row in
        // the page is then blank rather than absent.
        String yourAppVersion = "";
        try {
        	PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        	yourAppVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {}
        
	    // A null base URL with explicit utf-8 encoding renders the escaped non-ASCII text, and the
	    // full-height marquee scrolls the whole block upward 3 pixels per step.
	    webAbout.loadDataWithBaseURL(null, "<marquee height=\"100%\" behavior=\"scroll\" direction=\"up\" scrollamount=\"3\"><center><h2>M.E.B. Haberci</h2>"+
		    "M" + "ill" + "i E" + "\u011f" + "itim Bakanl" + "\u0131\u011f" + "\u0131 merkez ve birimleri " +"ile "+
		    "\u0130l" + " ve "+ "\u0130l\u00e7e" + " Mill" + "i E"+"\u011f"+"itim M"+"\u00fc" + "d\u00fcrl\u00fckleri duyuru ve haber takip uygulamas\u0131d\u0131r.<br/><br/>"+
		    "Bu uygulama, \u00fccretsiz ve reklams\u0131z olarak e\u011fitim camias\u0131n\u0131n hizmetine sunulmu\u015ftur.<br/><br/>"+
		    "Her t\u00fcrl\u00fc soru, g\u00f6r\u00fc\u015f, istek ve \u00f6nerilerinizi geli\u015ftiricinin e-posta adresine g\u00f6nderebilirsiniz.<br/><br/>"+
			"<b>Geli\u015ftirici</b>"+"<br/>"+
		    "Ahmet YILMAZ"+"<br/><br/>"+
			"<b>"+"\u0130let"+"i\u015fim</b>"+"<br/>"+
		    "www.gelistirici.example" +"<br/>" +
		    "gelistirici@posta.example" +"<br/>" +
		    "fb.com/ornekgelistirici" + "<br/>" +
		    "twitter.com/ornekgelistirici" + "<br/><br/>" +
		    "<b>S\u00fcr\u00fcm</b><br/>" + 
    			yourAppVersion + "<br/><br/>" + 
    		    "<b>\u00a9 2013</b></center></marquee>", "text/html", "utf-8", null);		
	    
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
	public void onDestroy() {
		// Frees the player created in onCreate before the activity is torn down; after release the
		// object cannot be used again.
		mPlayer.stop();
		mPlayer.release();
    	super.onDestroy();
	}

}
