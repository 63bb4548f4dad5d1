/*
 * Shows saved dreams in two modes within one activity. In "days" mode there is one row per saved
 * day, and tapping a row starts another instance in "dreams" mode for that date. In that mode,
 * tapping a row deletes it from the table and from the list. A DreamModel is opened in onCreate
 * and closed in onDestroy. Each onResume reloads the list on a background task, so changes made
 * elsewhere show on return.
 */
package com.evvator.dreamcatcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;

public class HistoryActivity extends Activity {
	
	public DreamModel baseModel;
	public ProgressDialog dialog;
	public ListView listView;
	public String mode = "days";
	public String date;
	public ListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		baseModel = new DreamModel(this);
		baseModel.open();
		
		// Any non-null mode extra switches to dreams mode whatever its value, and the date is read
		// from the same intent.
		mode = getIntent().getStringExtra("mode");
		if (mode == null) {
			mode = "days";
		} else {
			mode = "dreams";
			date = getIntent().getStringExtra("date");	
			
			TextView headerTv = (TextView)findViewById(R.id.history_header_tv);
			headerTv.setText(App.convertToHumanDate(date));
		}		
		
		listView = (ListView)findViewById(R.id.history_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// The adapter field is set when the loading task finishes. It gives the tapped
				// item by position.
				App.Dream item = adapter.items.get(position);
				if (mode == "days") {
					Intent intent = new Intent(HistoryActivity.this, HistoryActivity.class);	
					intent.putExtra("mode", "dreams");
					intent.putExtra("date", item.date);
					startActivity(intent);
				}
				
				if (mode == "dreams") {
					// Deletes the row by its id, then removes it from the adapter's list and
					// refreshes, so the screen matches without a reload.
					baseModel.removeFromHistory(item.id);
					Toast.makeText(HistoryActivity.this, getString(R.string.history_dream_removed), Toast.LENGTH_SHORT).show();
					
					adapter.items.remove(position);
					adapter.notifyDataSetChanged();
				}				
			}
		});
		
		// The banner is hidden when App.ads is false.
		if (!App.ads) {
			MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView)findViewById(R.id.history_ads);
			adView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume(){
		// Runs on every resume, including the first, so the list is also loaded after returning
		// from a day's detail.
		new showItemsTask().execute();
		super.onResume();
	}
	
	@Override
	public void onDestroy(){
		baseModel.close();
		super.onDestroy();
	}
	
	private class showItemsTask extends AsyncTask<String, Void, ArrayList<App.Dream>> {
		@Override
		protected void onPreExecute() {
			// The list is emptied while the query runs, so stale rows are not shown.
			listView.setAdapter(new ListAdapter(new ArrayList<App.Dream>()));
		}
		
		@Override
		protected  ArrayList<App.Dream> doInBackground(String... args) {
			// Runs off the UI thread, so the database reads do not block the screen.
			if (mode == "days") {
				return baseModel.getDaysFromHistory();
			}
			
			if (mode == "dreams") {
				return baseModel.getDreamsFromHistory(date);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<App.Dream> items) {		
			// A fresh adapter replaces the old one, and the click handler reads this field.
			adapter = new ListAdapter(items);
			listView.setAdapter(adapter);
			
			if (items.size() == 0) {
				Toast.makeText(getApplicationContext(), R.string.history_empty, Toast.LENGTH_LONG).show();
			}
		}		
	}
	
	private class ListAdapter extends ArrayAdapter<App.Dream> {		
		public ArrayList<App.Dream> items = new ArrayList<App.Dream>();
		
		ListAdapter(ArrayList<App.Dream> items) {
			// The same list backs both ArrayAdapter and the items field, so the removal at 408 and
			// getCount stay in step.
			super(HistoryActivity.this, R.layout.list_item, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.list_item, parent, false);
			App.Dream item = items.get(position);
			
			TextView headerTv = (TextView)row.findViewById(R.id.list_item_header);
			headerTv.setText(item.title);
			
			// Day rows have no title, so the header shows the formatted date and the text shows
			// that day's titles.
			if (mode == "days") {
				headerTv.setText(App.convertToHumanDate(item.date));
			}
			
			TextView textTv = (TextView)row.findViewById(R.id.list_item_text);
	        textTv.setText(item.text);
	        
	        ImageView starIv = (ImageView)row.findViewById(R.id.list_item_star);
	        
	        if (mode == "days") {
				starIv.setVisibility(View.GONE);
			}
	        
	        // Rows flagged as history get the active star; rows from getDreamsFromHistory always
	        // carry that flag.
	        if (mode == "dreams") {
	        	if (item.history) {
		        	starIv.setImageResource(R.drawable.star_active);
		        } else {
		        	starIv.setImageResource(R.drawable.star);
		        }
	        }
	        
	        return row;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
	}

}
