/*
 * Opens one day's diary entry from a yyyyMMdd "date" extra, shows the date with its weekday, and
 * edits its text through the CalendarProvider content URI. onCreate loads any existing row and
 * records its id in entryID, which saveEntry then uses to choose insert, update or delete. Saving
 * happens on the Back key and on the Save menu item.
 */
package com.lornelia.ecalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class EDiaryDetailActivity extends Activity {

	private TextView dateView;
	private EditText contentEditText;
	
	private String[] weekNames;
	private String date;
	
	/**
	 * -1 means no row exists for this date yet; otherwise the _id of the row loaded in onCreate.
	 */
	private long entryID;
	
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit);

		context = this;
		weekNames = getResources().getStringArray(R.array.week_array);

		dateView = (TextView)findViewById(R.id.textview_date);
		dateView.setTextColor(ECalendarActivity.textColor);
		contentEditText = (EditText) findViewById(R.id.edittext_detail);
		
		Bundle bundle = this.getIntent().getExtras();
		
		date = bundle.getString("date");
		
		// Example: "20240305" gives year 2024, zero-based month 2 and day 5.
		int year = Integer.valueOf(date.substring(0, 4)); 
		int month = Integer.valueOf(date.substring(4, 6)) - 1; 
		int day = Integer.valueOf(date.substring(6));
		
        Calendar dateAndTime = Calendar.getInstance();    
        dateAndTime.set(year, month, day);
        
    	int currentDayOfWeek = dateAndTime.get(Calendar.DAY_OF_WEEK);
    	// Sunday maps to 6 and other days to DAY_OF_WEEK - 2, so Monday is 0, the same column
    	// order as the main calendar grid.
    	if(Calendar.SUNDAY == currentDayOfWeek){
    		currentDayOfWeek = 6;
    	}else{
    		currentDayOfWeek -= 2;
    	}
		
		dateView.setText(date.substring(0, 4) + getString(R.string.div) + date.substring(4, 6)
				+ getString(R.string.div) + date.substring(6) + " " + getString(R.string.week) + weekNames[currentDayOfWeek]);
		
		entryID = -1;
		// Only the first row for the date is read.
		Cursor diary = this.getContentResolver().query(CalendarProvider.CONTENT_URI, null, "date = '" + date + "'", null, null);

		String content;
		if(diary != null){
			if(diary.getCount() > 0){
				diary.moveToNext();
				entryID = diary.getLong(diary.getColumnIndex("_id"));
				content = diary.getString(diary.getColumnIndex("content"));
				
				contentEditText.setText(content);
			}
		}
		diary.close();
	}
	
	private void saveEntry(){
		// Non-blank text inserts a new row with the date when entryID is -1, else updates the row
		// by _id, storing the untrimmed text; blank text deletes an existing row instead of saving
		// whitespace.
		if(contentEditText.getEditableText().toString().trim().length() > 0){
			ContentValues values = new ContentValues();    
			values.put("content", contentEditText.getEditableText().toString());
	        
	        if(-1 == entryID){
	        	values.put("date", date);
	        	this.getContentResolver().insert(CalendarProvider.CONTENT_URI, values);
	        }else{
	        	this.getContentResolver().update(CalendarProvider.CONTENT_URI, values, "_id = '" + entryID + "'", null);
	        }
		}else{
			if(-1 != entryID){
				this.getContentResolver().delete(CalendarProvider.CONTENT_URI, "_id = '" + entryID + "'", null);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Saves before the default Back handling closes the activity.
			saveEntry();
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.store).setIcon(R.drawable.menu_store);
		menu.add(0, 1, 0, R.string.clear).setIcon(R.drawable.menu_clear);
		menu.add(0, 2, 0, R.string.send).setIcon(R.drawable.menu_send);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 0:// save diary
			saveEntry();
			finish();
			
			return true;

		case 1:// clear input data
			// Only empties the field; the stored entry is removed only if it is then saved while
			// blank.
			contentEditText.setText("");
			
			return true;

		case 2:// send diary
			// Sharing needs non-blank text; otherwise a toast asks for input.
			if(contentEditText.getText().toString().trim().length() > 0){
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/*");
	
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, contentEditText.getText().toString());
	
				startActivityForResult(Intent.createChooser(intent, getString(R.string.send_with)), 0);
			}else{
				Toast.makeText(context, getString(R.string.input_content), Toast.LENGTH_LONG).show();
			}

			return true;
		default:
			return false;
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
		    super.onConfigurationChanged(newConfig);
		} catch (Exception ee) {
		}
	}

}
