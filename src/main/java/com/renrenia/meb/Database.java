/*
 * Creates and reads the local SQLite database "meb", version 1, with a centers table seeded once
 * on creation and a news table filled by addNews. The feed column stores the strings 'true' and
 * 'false', which setFeed and setUnFeed write and getCenterList matches. News rows are read back
 * through toNews, which depends on the column order declared in onCreate.
 */
package com.renrenia.meb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Database extends SQLiteOpenHelper {
    private static final String[] CITIES = {"Adana", "Adıyaman", "Afyonkarahisar", "Ağrı", "Amasya", "Ankara", "Antalya",
        "Artvin", "Aydın", "Balıkesir", "Bilecik", "Bingöl", "Bitlis", "Bolu", "Burdur", "Bursa", "Çanakkale", "Çankırı",
        "Çorum", "Denizli", "Diyarbakır", "Edirne", "Elazığ", "Erzincan", "Erzurum", "Eskişehir", "Gaziantep", "Giresun",
        "Gümüşhane", "Hakkari", "Hatay", "Isparta", "Mersin", "İstanbul", "İzmir", "Kars", "Kastamonu", "Kayseri",
        "Kırklareli", "Kırşehir", "Kocaeli", "Konya", "Kütahya", "Malatya", "Manisa", "Kahramanmaraş", "Mardin", "Muğla",
        "Muş", "Nevşehir", "Niğde", "Ordu", "Rize", "Sakarya", "Samsun", "Siirt", "Sinop", "Sivas", "Tekirdağ", "Tokat",
        "Trabzon", "Tunceli", "Şanlıurfa", "Uşak", "Van", "Yozgat", "Zonguldak", "Aksaray", "Bayburt", "Karaman",
        "Kırıkkale", "Batman", "Şırnak", "Bartın", "Ardahan", "Iğdır", "Yalova", "Karabük", "Kilis", "Osmaniye", "Düzce"};

    public Database(Context context) {
        super(context, "meb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every seeded row gets town equal to city, so the town key used by setFeed and setUnFeed
        // matches one seeded row each.
        db.execSQL("CREATE TABLE centers (city TEXT, town TEXT, home TEXT, feed TEXT)");
        db.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY, city TEXT, town TEXT, home TEXT, title TEXT UNIQUE, description TEXT, link TEXT, date TEXT, read INTEGER)");

        String insert = "INSERT INTO centers VALUES (?, ?, ?, 'false')";
        db.execSQL(insert, new Object[]{"Bakanlık", "Bakanlık", "http://www.meb.gov.tr"});
        for (String city : CITIES) {
            String host = city.toLowerCase(new Locale("tr")).replace('ç', 'c').replace('ğ', 'g').replace('ı', 'i')
                .replace('ö', 'o').replace('ş', 's').replace('ü', 'u');
            db.execSQL(insert, new Object[]{city, city, "http://" + host + ".meb.gov.tr"});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables discards all stored news and feed choices before onCreate seeds the
        // defaults again.
        db.execSQL("DROP TABLE IF EXISTS centers");
        db.execSQL("DROP TABLE IF EXISTS news");
        onCreate(db);
    }

    public List<Centers> getCenterList() {
        List<Centers> centerList = new ArrayList<Centers>();
        // Only followed centers are returned, so each built Centers gets feed true without reading
        // the column.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT city, town, home FROM centers WHERE feed='true'", null);
        while (cursor.moveToNext()) {
            centerList.add(new Centers(cursor.getString(0), cursor.getString(1), cursor.getString(2), true));
        }
        cursor.close();
        return centerList;
    }

    public void setFeed(String town) {
        getWritableDatabase().execSQL("UPDATE centers SET feed='true' WHERE town=?", new Object[]{town});
    }

    public void setUnFeed(String town) {
        getWritableDatabase().execSQL("UPDATE centers SET feed='false' WHERE town=?", new Object[]{town});
    }

    // A title stored before is not stored again
    public void addNews(String city, String town, String home, String title, String description, String link, String date, int read) {
        // The id is left out so SQLite assigns it from the INTEGER PRIMARY KEY.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO news (city, town, home, title, description, link, date, read) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            new Object[]{city, town, home, title, description, link, date, read});
    }

    public List<News> getNewsList() {
        List<News> newsList = new ArrayList<News>();
        // date is TEXT, so the newest-first order is by string comparison of the stored dates.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM news ORDER BY date DESC", null);
        while (cursor.moveToNext()) {
            newsList.add(toNews(cursor));
        }
        cursor.close();
        return newsList;
    }

    public News getNews(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM news WHERE id=?", new String[]{String.valueOf(id)});
        // Returns null when no row has the given id.
        News news = cursor.moveToFirst() ? toNews(cursor) : null;
        cursor.close();
        return news;
    }

    private News toNews(Cursor cursor) {
        // Indices 0 to 7 follow the news columns id through date; the read column at index 8 is
        // not passed to News.
        return new News(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
            cursor.getString(5), cursor.getString(6), cursor.getString(7));
    }
}
