/*
 * Holds one center row: city, town, home address and whether its feed is followed; only the feed
 * flag can change after construction.
 */
package com.renrenia.meb;

public class Centers {
    String _city;
    String _town;
    String _home;
    boolean _feed;

    public Centers(String city, String town, String home, boolean feed){
        this._city = city;
        this._town = town;
        this._home = home;
        this._feed = feed;
    }

    public String getCity(){
        return this._city;
    }

    public String getTown(){
        return this._town;
    }

    public String getHome(){
        return this._home;
    }

    public boolean getFeed(){
        return this._feed;
    }

    public void setFeed(boolean feed){
        this._feed = feed;
    }
}
