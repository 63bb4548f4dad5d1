/*
 * Searches dreams through a DreamModel on a background AsyncTask and lists the results, with a
 * star marking each dream that is in history. The model is opened in onCreate and closed in
 * onDestroy, and every search and history change uses it. Tapping a row flips its history flag in
 * the database and in the adapter's list, then redraws the list.
 */
package com.evvator.dreamcatcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.dreamcatcher.App.Dream;

import java.util.ArrayList;

public class SearchActivity extends Activity {
    public ListView listView;
    public DreamModel baseModel;
    public ListAdapter adapter;
    public ProgressDialog dialog;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        
        // This one model instance is shared by the click listener and the search task, so it must
        // stay open until onDestroy.
        baseModel = new DreamModel(this);
        baseModel.open();
        
        listView = (ListView) findViewById(R.id.search_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adding stores the id returned by addToHistory in item.id, which a later tap
				// passes back to removeFromHistory.
				Dream item = adapter.items.get(position);
				if (!item.history) {
					item.history = true;
					item.id = baseModel.addToHistory(item);
					Toast.makeText(SearchActivity.this, getString(R.string.history_dream_added), Toast.LENGTH_SHORT).show();
				} else {
					item.history = false;
					baseModel.removeFromHistory(item.id);
					Toast.makeText(SearchActivity.this, getString(R.string.history_dream_removed), Toast.LENGTH_SHORT).show();
				}
				// notifyDataSetChanged redraws the row so its star matches the new history flag.
				adapter.items.set(position, item);
				adapter.notifyDataSetChanged();
			}
		});
        
        // The ad view is removed from layout entirely (GONE) when App.ads is false.
        if (!App.ads) {
    		View ads = findViewById(R.id.search_ads);
    		ads.setVisibility(View.GONE);
    	}
    }
    
    public void searchBtnClick(View v) {
    	// When isOnline returns false, only a toast is shown and no search task starts.
    	if (!((App)getApplication()).isOnline())
    		Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
    	else {
    		EditText searchTv = (EditText)findViewById(R.id.search_text_tv);
    		// The query is passed as the task's single argument, which doInBackground reads as
    		// args[0].
    		new searchTask().execute(searchTv.getText().toString());
    		InputMethodManager imm = (InputMethodManager)getSystemService(
    			    SearchActivity.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(searchTv.getWindowToken(), 0);
    	}
    }
   
    @Override
    public void onDestroy() {
        baseModel.close();
        super.onDestroy();
    }
    
    private class ListAdapter extends ArrayAdapter<Dream> {
    	public ArrayList<Dream> items = new ArrayList<Dream>();
    	
    	ListAdapter(ArrayList<Dream> items) {
    		super(SearchActivity.this, R.layout.list_item, items);
    		this.items = items;
    	}
    	
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View row = getLayoutInflater().inflate(R.layout.list_item, parent, false);
        	Dream item = items.get(position);
        	
            TextView headerTv = (TextView) row.findViewById(R.id.list_item_header);
            headerTv.setText(item.title);
            
            TextView textTv = (TextView) row.findViewById(R.id.list_item_text);
            textTv.setText(item.text);
            
            // star_active marks dreams already in history and star marks the rest.
            ImageView starIv = (ImageView) row.findViewById(R.id.list_item_star);
            if (item.history)
        		starIv.setImageResource(R.drawable.star_active);
            else 
            	starIv.setImageResource(R.drawable.star);
            
            return row;
    	}
    	
    	/**
    	 * The count comes from the items list that item clicks modify in place.
    	 */
    	public int getCount() {
    		return items.size();
    	}
    }
    
	private class searchTask extends AsyncTask<String, Void, ArrayList<Dream>> {
		protected void onPreExecute(){
			// The dialog is indeterminate and cancelable, and cancelling it also cancels the task
			// and closes the activity.
			dialog = ProgressDialog.show(SearchActivity.this, "", 
                    getString(R.string.searching), true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					SearchActivity.this.finish();
				}
			});
			dialog.show();
			// An empty adapter clears the previous results while the search runs; the adapter
			// field is only replaced in onPostExecute.
			listView.setAdapter(new ListAdapter(new ArrayList<Dream>()));
		}
		@Override
		protected ArrayList<Dream> doInBackground(String... args) {
			// This runs off the UI thread, so no views are touched here.
			return baseModel.search(args[0]);
		}
		protected void onPostExecute(ArrayList<Dream> items){
			adapter = new ListAdapter(items);
			listView.setAdapter(adapter);	
			dialog.dismiss();
				
			// An empty result keeps the list empty and shows the search_failed message.
			if (items.size() == 0)
				Toast.makeText(getApplicationContext(), R.string.search_failed, Toast.LENGTH_LONG).show();
		}
	}
}
