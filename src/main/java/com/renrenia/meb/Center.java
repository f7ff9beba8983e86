/*
 * Shows the list of centers through a CenterAdapter and narrows it as the user types into the
 * search box, by handing each new text to the adapter's getFilter and then calling
 * notifyDataSetChanged so the list redraws. The back button closes the activity, and onStart and
 * onStop report the activity's visible period to EasyTracker.
 */
package com.renrenia.meb;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

public class Center extends ListActivity {
	Button btnBack;
	EditText txtSearch;
	CenterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center);

        btnBack = (Button)findViewById(R.id.btnBack);
        txtSearch = (EditText)findViewById(R.id.txtSearch);

        adapter = new CenterAdapter(this, getLayoutInflater());
        setListAdapter(adapter);

        // Only onTextChanged does work, so the filter runs on each edit, including deletions that
        // leave an empty string.
        txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter(s.toString());
				adapter.notifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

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
}
