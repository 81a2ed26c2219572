/*
 * Keeps a list of up to arraysize text instructions for a turtle drawing, shows it in a ListView,
 * and stores whole lists as rows of the SQLite table "turtle". The user edits an entry through
 * InputPad, with the result arriving in onActivityResult. The context menu inserts or removes
 * slots, the buttons save, step to the next stored row, clear and run the list in TurtleDraw, and
 * the menus delete rows. All of these share the path array, in which a single space marks an empty
 * slot. pointer, dbpointer, dbcount and savedpath track the edited or last filled slot, the shown
 * row, the row count and whether the list matches a stored row. A stored list is its entries up to
 * the first blank, each followed by ".".
 */
package com.brinolia.turtlegraphics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

public class TurtleGraphics extends Activity implements View.OnClickListener{
	
	 
	static int arraysize = 20; /*This is the number of instructions you can store in the path, 
	 currently 20. You can have arraysize instructions in nested repeat loops too*/
	public String[] path = new String[arraysize];
	public Context context = null;
	public ArrayAdapter pathaa = null;
	/**
	 * Index of the slot tapped for editing, otherwise the last filled slot as set by checksaved
	 * and readDB, or -1 for an empty list; Run overwrites it with a count before starting
	 * TurtleDraw.
	 */
	public int pointer = 0;
	/**
	 * 1-based position of the shown row in getEvents order; readDB wraps it to 1 once it passes
	 * dbcount.
	 */
	public int dbpointer = -1;
	public int dbcount = 0;
	/**
	 * True when the list matches a stored row; setSaved and setNotSaved keep it in step with the
	 * indicator colour and the Save button.
	 */
	public boolean savedpath = true;
	public ImageView saveInd = null;
	public View btnSave = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        context = this;
        fillstring();
        
        ListView pathlist = (ListView) findViewById(R.id.lists);
		// By using setAdpater method in listview we an add string array in list.
        pathaa = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, path);
        pathlist.setAdapter(pathaa);
    
        
        // A tap remembers the slot in pointer and opens InputPad with its text; onActivityResult
        // writes the edited text back to that slot.
        pathlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  public void onItemClick(AdapterView<?> a, View v, int i, long id) {
	     		pointer = i;
            	Intent myIntent = new Intent();
            	myIntent.setClassName("com.brinolia.turtlegraphics" , "com.brinolia.turtlegraphics.InputPad");
            	myIntent.putExtra( "inText", path[i]);
            	startActivityForResult(myIntent, 1);
		       	pathaa.notifyDataSetChanged();
	      }
	    });
        
        registerForContextMenu(pathlist);
          
        
        View btnClear = findViewById(R.id.btnclear);
        btnClear.setOnClickListener(this);
        
        View btnRun = findViewById(R.id.btnrun);
        btnRun.setOnClickListener(this);
        
        btnSave = findViewById(R.id.btnsave);
        btnSave.setOnClickListener(this);
        
        View btnNext = findViewById(R.id.btnnext);
        btnNext.setOnClickListener(this);
        
        saveInd = (ImageView) findViewById(R.id.savestate);
        
        
        // initialiseDB seeds a default path if the table is empty and points dbpointer at the last
        // row, which readDB then loads. Both need pathaa, saveInd and btnSave set above, because
        // they refresh the list and the indicator.
        db = new dataBase(this);
        initialiseDB();
        readDB();

    }
    
    
	/**
	 * Blanks every slot with a single space and marks the list empty by setting pointer to -1.
	 */
	public void fillstring(){
		for (int i = 0; i<arraysize; i++){
			path[i] = " ";
			pointer = -1;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	       super.onActivityResult(requestCode, resultCode, data); 
	   		// Any result code but RESULT_CANCELED replaces the entry that was tapped in the list.
	   		if (resultCode != RESULT_CANCELED){
	   			Bundle extras = data.getExtras();
	      	    path[pointer] = extras.getString("textOut");
	   			}
	   		// Recomputes pointer as the last filled slot and compares the list with the stored
	   		// rows to set the indicator.
	   		checksaved();
	       	pathaa.notifyDataSetChanged();
	   	}
	
	
////	  	DATABASE FUNCTIONS START HERE	
	
    private dataBase db;
    
    
    /**
     * Reads every row's _id and path with no ordering, so positions in this cursor are what
     * dbpointer counts; the activity manages the cursor's lifecycle.
     */
    private Cursor getEvents() {
        SQLiteDatabase db = this.db.getReadableDatabase();
        String[] FROM = {dataBase.KEY_ROWID, dataBase.KEY_PATH };
        Cursor cursor = db.query("turtle", FROM, null, null, null, null, null);
        startManagingCursor(cursor);
        return cursor;
    } // getEvents
    
    private void addEvent() { 
    	String string = "";
    	int i = -1;
    	// Serialises entries up to the first blank slot, each followed by "."; setting p to
    	// arraysize ends the loop. i ends as the index of the last entry kept, so an empty path
    	// is not stored.
    	for (int p=0; p<arraysize; p++) if (path[p] != " ") {
    		// For example "RED", "MOVE 2" and then a blank give "RED.MOVE 2."; anything after the
    		// first blank is not stored.
    		string = string + path[p] + ".";
    		i = p;
    	} 
    	else p = arraysize;
    	if (i>=0)   {
    		SQLiteDatabase db = this.db.getWritableDatabase();
    		ContentValues values = new ContentValues();
    		values.put(dataBase.KEY_PATH, string);
    		// insertOrThrow throws on failure, which skips the toast and leaves the counters and
    		// indicator as they were.
    		db.insertOrThrow("turtle", null, values);
    		Toast.makeText(this, "Path saved", Toast.LENGTH_SHORT).show();
    		// The new row is the last one, so it is the one shown.
    		dbpointer = ++dbcount;
    		setSaved();
    	}    	
    } // addEvent
    
    /**
     * Only when the table has no rows, writes a default eleven-entry path and stores it with
     * addEvent; either way dbpointer ends on the last row and the list is marked saved.
     */
    private void initialiseDB() {
    	 Cursor readdata = getEvents();
    		int p = 0;
  		   	dbcount = readdata.getCount();
  		   	if (dbcount<1)   {
  		   		fillstring();
  		   		path[p++] = "REPEAT 20";
   	    	     	  path[p++] = "REPEAT 11";
   	    	     		  path[p++] = "RED";
   	    	     		  path[p++] = "MOVE 2";
   	    	     		  path[p++] = "LEFT 18";
   	    	     	  path[p++] = "]";
   	    	     	  path[p++] ="MOVE 20";
   	    	     	  path[p++] ="REPEAT 10";
   	    	     		  path[p++] ="BLUE";
   	    	     		  // The X suffix makes TurtleRunner.getval multiply the distance by the
   	    	     		  // current pass of the enclosing REPEAT.
   	    	     		  path[p++] ="MOVE 3X";
   	    	     		  path[p++] ="LEFT 75";
  		   		addEvent(); 			
  		   		dbcount = 1;
  		   	}
  		   	readdata.close();
			dbpointer = dbcount;
			savedpath = true;
			}
    
    /**
     * Loads the row at dbpointer into path, reseeding the table first if it is empty; a dbpointer
     * past the last row wraps to 1, which is how Next cycles through rows.
     */
    private void readDB() {
    	Cursor readdata = getEvents();
    	dbcount = readdata.getCount();
	   	if (dbcount==0)   {
	   		readdata.close();
	   		initialiseDB();
	   		readdata = getEvents();
	   		dbcount = readdata.getCount();
	   	}
	   	if (dbpointer>dbcount) dbpointer = 1;
	   	readdata.moveToFirst();
	   	readdata.moveToPosition(dbpointer-1);
		   String strIn = readdata.getString(1);
	    // The positive limit keeps the empty piece after the final ".", so spl has one element
	    // more than there are entries: "RED.MOVE 2." gives ["RED", "MOVE 2", ""], which copies
	    // slots 0 and 1 and leaves pointer at 1.
	    String[] spl = strIn.split("\\.",50);
		fillstring();
		for (int i=0;i<=spl.length-2;i++)  {
			path[i] = spl[i];
			}
		pointer = spl.length-2;
  		pathaa.notifyDataSetChanged();
  		setSaved();
    } // readDB
    
    /**
     * Deletes the shown row by looking up its _id at position dbpointer-1 of an unordered query of
     * all rows.
     */
    private void deleteEntry() {
    	SQLiteDatabase db = this.db.getWritableDatabase();
        String[] FROM = {dataBase.KEY_ROWID, dataBase.KEY_PATH };
        Cursor cursor = db.query("turtle", FROM, null, null, null, null, null);
        cursor.moveToFirst();
        cursor.moveToPosition(dbpointer-1);
        db.delete("turtle", dataBase.KEY_ROWID + "=" + cursor.getInt(0), null);
        cursor.close();
        // The next row moves up into this position; readDB wraps dbpointer back to 1 if this
        // was the last row.
		readDB();
    }
    
    /**
     * Deletes each row by its _id, then reseeds and shows the default path, so a clear leaves only
     * that path stored.
     */
    public void clearDB()  {
    	SQLiteDatabase db = this.db.getWritableDatabase();
        String[] FROM = {dataBase.KEY_ROWID, dataBase.KEY_PATH };
        Cursor cursor = db.query("turtle", FROM, null, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        for (int i = 0;i<count;i++)  {
        cursor.moveToPosition(i);
        db.delete("turtle", dataBase.KEY_ROWID + "=" + cursor.getInt(0), null);
        }
        cursor.close();
        initialiseDB();
  	    readDB();
    }
	
 ///   DATABASE FUNCTIONS END HERE
	
	public void onClick(View v) {
		int k;
		// Save runs only for a non-empty list; Next advances dbpointer and lets readDB wrap it;
		// Clear blanks the list and refreshes the indicator.
		switch (v.getId()) {
	      case R.id.btnsave:
	    	  if (pointer>=0) addEvent(); 
	        break;
	      case R.id.btnnext:
	    	  	dbpointer++;
	    	  	readDB();
	        break;
	      case R.id.btnclear:
			  	  fillstring();
			  	  pathaa.notifyDataSetChanged();
			  	  checksaved();
	      break;
	      case R.id.btnrun:  
	        	// Leaves pointer one past the last filled slot, so filled slots 0 to 10 give 11,
	        	// the count TurtleDraw receives with the whole array.
	        	for (k = 0; k<arraysize; k++) if (path[k] != " ") pointer = k+1;
	        	
	        	Intent myIntent = new Intent();
	            myIntent.setClassName("com.brinolia.turtlegraphics" , "com.brinolia.turtlegraphics.TurtleDraw");
	            myIntent.putExtra( "Pointer", pointer);
	            myIntent.putExtra( "Path", path);
	            startActivity(myIntent);
	    	break;
		}
	}	
	
	
	//MENU FUNCTIONS START HERE
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.layout.menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    // Deletes the shown row when the list is marked saved or has at least one entry; otherwise
	    // only a toast appears.
	    case R.id.menudelone:  if ( (savedpath == true) || (pointer >= 0) )  deleteEntry();
	    						else Toaster("Current path not saved"); 
		    	return true;
	        case R.id.menudelall: 
	        	   // Asks first; only Yes calls clearDB, and No just closes the dialog.
	        	   AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	        	   alertbox.setMessage("     Clear all paths?     ");
	        	    alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        	       // do something when the button is clicked
	        	     public void onClick(DialogInterface arg0, int arg1) {
	        	             clearDB();
	        	    		         }
	        	           });
	        	    alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
	        	     public void onClick(DialogInterface arg0, int arg1) {
	        	           }
	        	         });
	        	   alertbox.show();
                 return true;
	        case R.id.menuhelp:
	        	Intent aboutbox = new Intent(this,HelpShow.class);
        		startActivity(aboutbox);
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
//// MENU FUNCTIONS END HERE
////  CONTEXT MENU FUNCTIONS START HERE
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
	  menu.setHeaderTitle("Turtle Graphics");
	  MenuInflater inflater=getMenuInflater();
	  inflater.inflate(R.layout.contextmenu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	  // Position of the long-pressed entry, available because onCreate registered the list for the
	  // context menu.
	  int edititem = info.position;
	  switch (item.getItemId()) {	  
	    case R.id.menuins:
	    	// Shifts slots from edititem onward down by one, dropping the entry in the last slot,
	    	// then blanks edititem; for edititem 2, path[19] gets path[18], down to path[3]
	    	// getting path[2].
	    	for (int z=arraysize-1;z>=edititem+1;z--)   {
	    		path[z] = path[z-1];
	    	}
	    	path[edititem] = " ";
	    	checksaved();
	    	pathaa.notifyDataSetChanged();
	    	return true;
	    case R.id.menudel:
	    	// Shifts the later slots up over edititem and blanks the last slot, so the array
	    	// length stays arraysize.
	    	for (int z=edititem;z<arraysize-1;z++)   {
	    		path[z] = path[z+1];
	    		}
	    	path[arraysize-1] = " ";
	    	checksaved();
	    	pathaa.notifyDataSetChanged();
	    	return true;
	  default:
	    return super.onContextItemSelected(item);
	  }
	}
	
	//// CONTEXT MENU FUNCTIONS END HERE
	
	
	public void toaster(int id){
		path[id] = "Long Click";
		pathaa.notifyDataSetChanged();
	}
	
	/**
	 * Serialises the list the same way addEvent does and looks for a stored row with exactly that
	 * text, returning true only on a match. An empty list shows the saved colour, but savedpath
	 * and the result still end false.
	 */
	public boolean checksaved() {
		String string = "";
		boolean saved = false;
		pointer = -1;
		for (int a=0; a<arraysize; a++) {  
			// A slot whose text starts with a space counts as blank and ends the scan.
			if (path[a].charAt(0) != ' '){
	    		string = string + path[a] + ".";
	    		pointer = a;
	    	} 
		    else a = arraysize;
		}
		if (string.length()>0) {
			Cursor c = getEvents();
			c.moveToFirst();
			for (int j=0;j<c.getCount();j++) {
				c.moveToPosition(j);
				String cs = c.getString(1);	// path string
				// contains together with equal length means the two strings are equal.
				if ( cs.contains(string) &&  (cs.length() == string.length()) )  {
					saved = true; 
					setSaved();
					// Setting j to the count stops at the first match, so a later row cannot turn
					// the indicator red again.
					j = c.getCount();
				}
				else setNotSaved();
			}
			c.close();
			}
		else setSaved();
		// savedpath ends equal to the result, overriding what setSaved or setNotSaved just wrote.
		savedpath = saved;
		return saved;
	}
	
	/**
	 * A green indicator and a disabled Save button mark the list as already stored.
	 */
	public void setSaved()  {
		saveInd.setBackgroundColor(Color.GREEN);
		btnSave.setEnabled(false);
		savedpath = true;
	}
	
	/**
	 * A red indicator and an enabled Save button mark unsaved changes.
	 */
	public void setNotSaved()  {
		saveInd.setBackgroundColor(Color.RED);
		btnSave.setEnabled(true);
		savedpath = false;
	}
	
	
	
	
	/**
	 * Shows a short toast through the context stored in onCreate.
	 */
	public void Toaster(String s)  {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
}
