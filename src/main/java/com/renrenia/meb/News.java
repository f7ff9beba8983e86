/*
 * Holds one news item as a mutable record: an integer id, three location strings (city, town,
 * home), title, description, link and date, each read and replaced through a matching getter and
 * setter with no checks.
 */
package com.renrenia.meb;

public class News {
    /**
     * Fields have package access, so other classes in this package can read or write them without
     * going through the accessors.
     */
    int _id;
    String _city;
    String _town;
    String _home;
    String _title;
    String _description;
    String _link;
    /**
     * The date is kept as an unparsed String, so its format is whatever the caller supplies.
     */
    String _date;
 
    /**
     * Leaves _id at 0 and every String field null until the setters fill them.
     */
    public News(){
 
    }
 
    public News(int id, String city, String town, String home, String title, String description, String link, String date){
        this._id = id;
        this._city = city;
        this._town = town;
        this._home = home;
        this._title = title;
        this._description = description;
        this._link = link;
        this._date = date;
    }
    
    /**
     * Skips the id, so _id stays 0 until setID is called.
     */
    public News(String city, String town, String home, String title, String description, String link, String date){
        this._city = city;
        this._town = town;
        this._home = home;
        this._title = title;
        this._description = description;
        this._link = link;
        this._date = date;
    }
    
    public int getID(){
        return this._id;
    }
    
    /**
     * Like every setter here, it assigns the argument directly, including null.
     */
    public void setID(int id){
        this._id = id;
    }
    
    public String getCity(){
        return this._city;
    }
    
    public void setCity(String city){
        this._city = city;
    }
    
    public String getTown(){
        return this._town;
    }
    
    public void setTown(String town){
        this._town = town;
    }
    
    public String getHome(){
        return this._home;
    }
    
    public void setHome(String home){
        this._home = home;
    }
    
    public String getTitle(){
        return this._title;
    }
    
    public void setTitle(String title){
        this._title = title;
    }

    public String getDescription(){
        return this._description;
    }
    
    public void setDescription(String description){
        this._description = description;
    }
    
    public String getLink(){
        return this._link;
    }
    
    public void setLink(String link){
        this._link = link;
    }
    
    public String getDate(){
        return this._date;
    }
    
    public void setDate(String date){
        this._date = date;
    }
}
