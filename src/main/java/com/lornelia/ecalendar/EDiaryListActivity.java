/*
 * Lists all diary rows from CalendarProvider, newest date first, through a DiaryAdapter, showing a
 * text view when there are none. The delete menu item switches on a selection mode in which
 * checkedItems holds one flag per cursor row and a delete bar appears; the Back key or the cancel
 * button leave it. Helper listeners in the unnamed package reach the cursor, adapter and mode
 * through the static accessors, and onCreateDialog builds the option list for the position they
 * store.
 */
package com.lornelia.ecalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.CancelSelectionListener;
import unnamed.DeleteSelectedListener;
import unnamed.DiaryAdapter;
import unnamed.DiaryItemClickListener;
import unnamed.DiaryItemLongClickListener;
import unnamed.DiaryOptionsListener;

public class EDiaryListActivity extends Activity {

	private Context context;
	private ListView listView;
	private LinearLayout deleteBar;
	private Button deleteButton;
	private Button cancelButton;
	
	private DiaryAdapter adapter;
	private Cursor cursor;
	private TextView emptyView;
	
	/**
	 * Cursor position that onCreateDialog reads for its title and option listener.
	 */
	private int selectedPosition = 0;		//selected position of the diary list
	
	private boolean selectMode = false;		//in selection mode or not

	/**
	 * Static so helper classes can read it; null outside selection mode, otherwise one flag per
	 * cursor row.
	 */
	public static boolean[] checkedItems = null;
	
	//accessors for the helper classes in the unnamed package
	public static int setSelectedPosition(EDiaryListActivity activity, int position) {
		activity.selectedPosition = position;
		return position;
	}

	public static Cursor getCursor(EDiaryListActivity activity) {
		return activity.cursor;
	}

	public static Cursor setCursor(EDiaryListActivity activity, Cursor cursor) {
		// Replaces the cursor that onCreateDialog, setSelectMode, onResume and onDestroy work on.
		activity.cursor = cursor;
		return cursor;
	}

	public static void setSelectMode(EDiaryListActivity activity, boolean mode) {
		activity.setSelectMode(mode);
	}

	public static DiaryAdapter getAdapter(EDiaryListActivity activity) {
		return activity.adapter;
	}

	public static TextView getEmptyView(EDiaryListActivity activity) {
		return activity.emptyView;
	}

	public static Context getContext(EDiaryListActivity activity) {
		return activity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_diary);
		
		context = this;

		listView = (ListView) findViewById(R.id.listview_diary);
		emptyView = (TextView) findViewById(R.id.text_no_diary);
		
		//read diary items
		cursor = getContentResolver().query(CalendarProvider.CONTENT_URI, null, null, null, "date DESC");
		// The empty text is visible only when the query returns no rows.
		if(cursor.getCount() > 0){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
		
		//add these diary items to the list
		adapter = new DiaryAdapter(context, cursor);
		listView.setAdapter(adapter);
		
		deleteBar = (LinearLayout) findViewById(R.id.linearlayout_delete);
		deleteButton = (Button) findViewById(R.id.button_delete);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		deleteButton.setOnClickListener(new DeleteSelectedListener(this));
		cancelButton.setOnClickListener(new CancelSelectionListener(this));
		
		listView.setOnItemClickListener(new DiaryItemClickListener(this));
		listView.setOnItemLongClickListener(new DiaryItemLongClickListener(this));
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
		    super.onConfigurationChanged(newConfig);
		} catch (Exception ee) {
		}
	}
	
	
	//switch the selection mode on or off
	private void setSelectMode(boolean mode){
		selectMode = mode;
		
		// Switching on allocates a fresh all-false array sized to the current cursor, discarding
		// earlier checks; switching off drops it to null and hides the delete bar.
		if(selectMode){
			//set items checkable and set all unchecked
			checkedItems = new boolean[cursor.getCount()];
			adapter.setCheckable(selectMode);
			deleteBar.setVisibility(LinearLayout.VISIBLE);
		}else{
			adapter.setCheckable(selectMode);
			checkedItems = null;
			deleteBar.setVisibility(LinearLayout.GONE);
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id){
		Dialog dialog;
		switch(id){
		case 0:
			// Moves the shared cursor to the stored position and reads its yyyyMMdd date for a
			// title of year, month and day joined by the div string.
			cursor.moveToPosition(selectedPosition);
			final String date = cursor.getString(cursor.getColumnIndex("date"));
			
			dialog = new AlertDialog.Builder(context).setTitle(date.substring(0, 4) + getString(R.string.div) + date.substring(4, 6)
					+ getString(R.string.div) + date.substring(6))
					.setItems(R.array.action_array, new DiaryOptionsListener(this, date)).create();
			break;
		
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.delete).setIcon(R.drawable.menu_delete);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 0:
			if(!selectMode){
				setSelectMode(true);
			}
			
			return true;
		
		default:
			return false;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(selectMode){
            	// Back first leaves selection mode and consumes the key, so only a second Back
            	// closes the screen.
            	setSelectMode(false);
            	return true;
            }else{
            	return super.onKeyDown(keyCode, event);
            }
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Closes whichever cursor the field holds at this point.
		cursor.close();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Rows are queried again only outside selection mode, because checkedItems is sized to the
		// current cursor and a new result could change its rows.
		if(!selectMode){
			//load the latest diary items
			cursor = getContentResolver().query(CalendarProvider.CONTENT_URI, null, null, null, "date DESC");
			adapter.updateCursor(cursor);
			emptyView.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
		}
	}
}
