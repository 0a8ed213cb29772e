/*
 * Holds a display name and link strings for web image search, an article, video search and a store
 * publisher search. They are public static but not final, so any class may reassign them.
 */
package com.obralix.rakulpreetfans;

public class StaticData {
    public static String webLinkImages="https://www.google.co.in/search?q=rakul+preet+singh&tbm=isch";
    public static String webLinkAbout="http://en.wikipedia.org/wiki/Rakul_Preet_Singh";
    public static String webLinkVideos="http://www.youtube.com/results?search_query=rakul%20preet";
    public static String marketLink="market://search?q=pub:SamplePublisher";
    public static String name="Rakul Preet";
}
