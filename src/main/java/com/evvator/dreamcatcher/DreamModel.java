/*
 * Fetches dream meanings from one of three web sources, chosen by App.LANG, and scrapes them out
 * of the returned HTML with regular expressions. Chosen dreams are saved in a "history" table
 * through the db handle from DBAdapter, which the caller opens first, as HistoryActivity does.
 * Each search result is checked against today's history rows, so its history flag marks dreams
 * already saved today. History reads group rows by day for a summary and list one day's rows for
 * detail.
 */
package com.evvator.dreamcatcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DreamModel extends DBAdapter {
	
	public DreamModel(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Any language other than ru or de searches the en site, as Home highlights en for it.
	 */
	public ArrayList<App.Dream> search(String query) {
		if (App.LANG.equalsIgnoreCase("en")) {
			return searchEn(query);
		}
		
		if (App.LANG.equalsIgnoreCase("ru")) {
			return searchRu(query);
		}
		
		if (App.LANG.equalsIgnoreCase("de")) {
			return searchDe(query);
		}
		
		return searchEn(query);
	}
	
	/**
	 * GETs the trimmed, URL-encoded query; if encoding fails the raw query is sent as is.
	 */
	public ArrayList<App.Dream> searchEn(String query) {
		ArrayList<App.Dream> items = new ArrayList<App.Dream>();		

		try {
			query = URLEncoder.encode(query.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		String html = new HttpLoader().getContent("http://www.dreamforth.com/search.php?type=dreams&page=1&query=" + query + "&type=dreams&page=1");
		
		// DOTALL lets ".*?" cross line breaks, and the reluctant quantifiers pair each heading
		// with the nearest paragraph after it rather than a later one.
		Pattern p = Pattern.compile("<h3>(.+?)</h3>.*?<p>(.+?)</p>", Pattern.DOTALL); 
		Matcher m = p.matcher(html);
		
		while(m.find()) {					
			MatchResult mr = m.toMatchResult();
			
			// Headings of these two blocks are not dreams and are skipped.
			if (mr.group(1).contains("Most Searches") || mr.group(1).contains("Friendly Sites")) {
				continue;
			}
			
			// "<(.|\n)*?>" removes each tag, including tags split across lines.
			App.Dream item = new App.Dream(mr.group(1).replaceAll("<(.|\n)*?>", "").trim(), mr.group(2).replaceAll("<(.|\n)*?>", "").trim(), false);
			String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
			item.history = isDreamExists(item.title, date);
			items.add(item);
		}
						
		return items;					
	}
	
	/**
	 * Maps each UTF-8 byte of the query to one character before posting; the reply is reversed the
	 * same way at 200, with its characters read back as bytes and decoded as UTF-8.
	 */
	public ArrayList<App.Dream> searchRu(String query) {
		ArrayList<App.Dream> items = new ArrayList<App.Dream>();		

		try {
			query = new String(query.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		List<NameValuePair> data = new ArrayList<NameValuePair>(2); 
        data.add(new BasicNameValuePair("word", query));
        
        String html = new HttpLoader().getPostContent("http://junona.org/modules.php?name=Sonnic", data);
        
        try {
			html = new String(html.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Each match pairs a heading cell with the text cell that follows it.
		Pattern p = Pattern.compile("<font  class=head_link>(.+?)</font></td></tr><tr><td align=left>(.+?)</td></tr></table></td></tr></table>", Pattern.DOTALL); 
		Matcher m = p.matcher(html);
		
		while(m.find()) {					
			MatchResult mr = m.toMatchResult();
			
			App.Dream item = new App.Dream(mr.group(1), mr.group(2), false);
			// Removes a fixed word from titles.
			item.title = item.title.replaceAll("сонник", "").trim();
			
			// The <br> and list tags become line breaks and bullets before the general tag strip
			// at 217, which would otherwise drop them with no break left.
			item.text = item.text.replaceAll("<br>", "\n");
			item.text = item.text.replaceAll("<li>", "• ");
			item.text = item.text.replaceAll("</li>", "\n");
			item.text = item.text.replaceAll("<(.|\n)*?>", "").trim();
			
			String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();			
			item.history = isDreamExists(item.title, date);
			
			items.add(item);
		}
						
		return items;					
	}
	
	/**
	 * Posts the form with the search text and the submit button's value; each h3 heading with the
	 * list after it becomes one dream.
	 */
	public ArrayList<App.Dream> searchDe(String query) {		
		ArrayList<App.Dream> items = new ArrayList<App.Dream>();		
		String word = query;

		try {
			// As in searchRu, ISO-8859-1 keeps every UTF-8 byte, capitals and ß included.
			query = new String(query.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		List<NameValuePair> data = new ArrayList<NameValuePair>(2); 
        data.add(new BasicNameValuePair("SearchText", query));
        data.add(new BasicNameValuePair("btnSubmit", "Traumdeuter-Suche"));
        
        String html = new HttpLoader().getPostContent("http://www.traumdeuter.ch/texte/lexikonTitelSuche.asp", data);
		
		Pattern p = Pattern.compile("<h3>(.+?)</h3>.*?<ul>(.+?)</ul>", Pattern.DOTALL); 
		Matcher m = p.matcher(html);
		
		while(m.find()) {					
			MatchResult mr = m.toMatchResult();
			
			App.Dream item = new App.Dream(mr.group(1), mr.group(2), false);
			item.title = item.title.replaceAll(":", "");
			// The title is prefixed with the word as typed, not with the re-encoded query.
			item.title = word + " " + item.title;
			
			item.text = item.text.replaceAll("<li>", "• ");
			item.text = item.text.replaceAll("</li>", "\n");
			item.text = item.text.replaceAll("<(.|\n)*?>", "").trim();
			
			String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();			
			item.history = isDreamExists(item.title, date);			
			
			items.add(item);			
		}
						
		return items;	
	}
	
	/**
	 * Returns the new row id, or -1 when SQLite fails to insert.
	 */
	public long addToHistory(App.Dream item) {
		ContentValues v = new ContentValues();
		// The day it is saved, as "yyyy-MM-dd", the form that the search methods compare.
		v.put("title", item.title);
		v.put("text", item.text);
		v.put("date", DateFormat.format("yyyy-MM-dd", new Date()).toString());
		return db.insert("history", null, v);
	}
	
	public void removeFromHistory(long id) {
		db.delete("history", "_id = ?", new String[]{String.valueOf(id)});	
	}
	
	/**
	 * True when at least one row has exactly this title and date.
	 */
	public Boolean isDreamExists(String title, String date) {		
		Cursor c = db.rawQuery("select count(*) from history where title = ? AND date = ?", new String[]{title, date});
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		
		if (count > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * One Dream per saved day, newest first, since "yyyy-MM-dd" strings sort in date order. The
	 * title stays null and the text lists that day's titles, which costs one extra query per day.
	 */
	public ArrayList<App.Dream> getDaysFromHistory() {
		ArrayList<App.Dream> items = new ArrayList<App.Dream>();
		
		Cursor c = db.rawQuery("select date from history group by date order by date desc", null);
		// On an empty table the cursor is already after the last row, so the loop does not run and
		// an empty list is returned.
		c.moveToFirst();
		
		while(!c.isAfterLast()) {
			App.Dream item = new App.Dream(null, getDreamsTitles(c.getString(0)), false);
			item.date = c.getString(0);
			items.add(item);				
			c.moveToNext();
		}		
		c.close();	
		return items;
	}
	
	public ArrayList<App.Dream> getDreamsFromHistory(String date) {
		ArrayList<App.Dream> items = new ArrayList<App.Dream>();
		
		Cursor c = db.rawQuery("select _id, title, text, date from history where date = ?", new String[]{date});
		c.moveToFirst();
		
		while(!c.isAfterLast()) {
			// Rows read from history are flagged true, so the list shows them as saved.
			App.Dream item = new App.Dream(c.getString(1), c.getString(2), true);
			item.id = Long.parseLong(c.getString(0));
			items.add(item);				
			c.moveToNext();
		}		
		c.close();	
		return items;
	}
	
	/**
	 * Joins the day's titles with ", " in row order and keeps only the first of any repeated
	 * title. For example, A, B, A gives "A, B". A day with no rows gives "".
	 */
	public String getDreamsTitles(String date) {
		ArrayList<App.Dream> items = getDreamsFromHistory(date);
		ArrayList<String> titles = new ArrayList<String>();
		String result = "";
		for(int i = 0; i < items.size(); i++) {
			App.Dream item = items.get(i);
			if (!titles.contains(item.title)) {
				if (i != 0) {
					result += ", ";
				}
				result += item.title;
				titles.add(item.title);
			}			
		}		
		return result;
	}
	
}
