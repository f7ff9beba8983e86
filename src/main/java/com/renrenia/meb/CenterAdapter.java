/*
 * Backs a checkbox list of city/town rows read from the local centers table, letting the user
 * choose which towns are followed. The constructor loads every row, and getFilter replaces the
 * list in place with matching rows. getView binds each row and stores its Centers object as the
 * checkbox tag. onClick, registered once per inflated row, reads that tag back, updates the object
 * and writes the choice through Database. dataList is the state shared by loading, filtering and
 * binding.
 */
package com.renrenia.meb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CenterAdapter extends BaseAdapter implements View.OnClickListener{
 
	Database db;
    private List<Centers> dataList;

	private LayoutInflater inflater;
 
    public CenterAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    	db = new Database(context);
        this.dataList = new ArrayList<Centers>();
        SQLiteDatabase sqlDB = db.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("SELECT * FROM centers", null);
        
    	if (cursor.moveToFirst()) {
    		do {
    			// The feed column is read as text and passed to Boolean.valueOf, so only "true" in
    			// any letter case gives true; null or any other value gives false.
    			dataList.add(new Centers(cursor.getString(cursor.getColumnIndex("city")), cursor.getString(cursor.getColumnIndex("town")), cursor.getString(cursor.getColumnIndex("home")), Boolean.valueOf(cursor.getString(cursor.getColumnIndex("feed")))));
    		} while (cursor.moveToNext());
    	}
    	cursor.close();
    }

    /**
     * Clears and refills dataList from a bound LIKE query. For example, search "an" becomes
     * "%an%", so a row matches when its city or town contains it. An empty search matches every
     * row whose city or town is non-null.
     */
    public void getFilter(String search) {
    	dataList.clear();
        SQLiteDatabase sqlDB = db.getReadableDatabase();
        String pattern = "%" + search + "%";
        Cursor cursor = sqlDB.rawQuery("SELECT * FROM centers WHERE city LIKE ? OR town LIKE ?", new String[] { pattern, pattern });
        
    	if (cursor.moveToFirst()) {
    		do {
    			dataList.add(new Centers(cursor.getString(cursor.getColumnIndex("city")), cursor.getString(cursor.getColumnIndex("town")), cursor.getString(cursor.getColumnIndex("home")), Boolean.valueOf(cursor.getString(cursor.getColumnIndex("feed")))));
    		} while (cursor.moveToNext());
    	}
    	cursor.close();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever getFilter changes the list.
        return position;
    }
 
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	// The click listener and background are set only when a row is inflated; recycled rows
    	// keep them, and the tag set below tells onClick which item the box now shows.
    	if (view == null) {
    		view = inflater.inflate(R.layout.center_row, null);
    		view.findViewById(R.id.itemCheck).setOnClickListener(this);
    		view.setBackgroundResource(R.drawable.list_selector);
    	}

    	Centers data = (Centers)getItem(position);

    	CheckBox boxCheck = (CheckBox) view.findViewById(R.id.itemCheck);
        // No change listener is attached, so calling setChecked while rebinding a recycled row
        // writes nothing to the database; only clicks do.
        boxCheck.setChecked(data.getFeed());
        boxCheck.setTag(data);

    	TextView txtCity = (TextView) view.findViewById(R.id.itemCity);
    	txtCity.setText(data.getCity());
 
    	TextView txtTown = (TextView) view.findViewById(R.id.itemTown);
    	txtTown.setText(data.getTown());
    
        return view;
    }

	@Override
	public void onClick(View v)  
	{  
	    // The checkbox has already toggled when the click arrives, so isChecked is the new state
	    // copied into the shared Centers object.
	    Centers data = (Centers) v.getTag();
	    data.setFeed(((CheckBox)v).isChecked());
	    
        // Database is addressed by town name alone, not by city.
        if (data.getFeed() == true) {
            db.setFeed(data.getTown());
        } else {
            db.setUnFeed(data.getTown());
        }
	}   

}
