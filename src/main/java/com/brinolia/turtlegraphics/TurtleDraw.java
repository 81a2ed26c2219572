/*
 * Draws a stored command path and lets taps on the drawing call the view's zoomin. onCreate reads
 * the "Path" string array and "Pointer" int from the starting intent, calls resetvals on the
 * TurtleRunner view and then runs the path once. Taps are sorted by fifths of the view's width and
 * height. The outer fifth at the middle of each edge passes a shift of a tenth of the view's size,
 * and every other region passes 0.5 as the first argument. The reset button calls resetview, and
 * the editor button closes the screen.
 */
package com.brinolia.turtlegraphics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class TurtleDraw extends Activity implements View.OnTouchListener, View.OnClickListener {

	//Declare the Runner Object
    public TurtleRunner turtledraw;
    /**
     * The "Path" extra replaces this array in onCreate, so its size does not limit the path.
     */
    public String[] stringcalc = new String[TurtleGraphics.arraysize];
    /**
     * Read from the "Pointer" extra, defaulting to 0, and passed to runturtle along with the path.
     */
    public int pointer =  0;
    public int tangle = 0;
    public float tx = 0;
    public float ty = 0;
    public Context c=null;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        Intent i = getIntent();
        setContentView(R.layout.drawing);

        View btneditor = findViewById(R.id.btneditor);
        btneditor.setOnClickListener(this);
        View btnresetview = findViewById(R.id.btnresetview);
        btnresetview.setOnClickListener(this);
    	c=this;
        //load turtledraw resource
        turtledraw = (TurtleRunner) findViewById(R.id.tdraw);
        // The "Path" extra replaces the placeholder array, and resetvals is called before the
        // single runturtle call.
        stringcalc = i.getStringArrayExtra("Path");
		pointer = i.getIntExtra("Pointer", 0);
		turtledraw.resetvals();
		turtledraw.runturtle(stringcalc, pointer, true,1);

        //add onTouch listener
        turtledraw.setOnTouchListener(
        	//add anonymous inner listener class
           new View.OnTouchListener() {
              public boolean onTouch(View v, MotionEvent event) {
                 //record touch coordinates
                 float xtouch = event.getX();
                 float ytouch = event.getY();
                 // Size is read from the view on every tap, so the regions follow its current
                 // dimensions.
                 int h = turtledraw.returnheight();
                 int w =turtledraw.returnwidth();

                 //middle column: top and bottom edges shift vertically, the rest zooms
               if (xtouch >=0.2f*w && xtouch<=0.8f*w) {
            	     
            	     // With h = 1000, a tap at y <= 200 passes 100 as the third argument, and a
            	     // tap at y >= 800 passes -100.
            	     if (ytouch<=0.2f * h) 
            		 {
            		 turtledraw.zoomin (0.0f, 0.0f, 0.1f * h);
            		 }
            	     else if (ytouch >= 0.8f * h) 
            	     { 
            	    	 turtledraw.zoomin(0.0f, 0.0f, -0.1f * h);
            	     }
            	     else 
            	     {
            	     
            	     turtledraw.zoomin (0.5f, 0.0f, 0.0f);
            	     }
            		 }
               	//middle row: left and right edges shift horizontally, the rest zooms
               	else if ( ytouch >=0.2f*h && ytouch<=0.8f*h) {
               		if (xtouch<=0.2f * w) 
               		{
           		 // The left fifth passes +0.1w as the second argument and the right fifth passes
           		 // -0.1w; with w = 500 that is 50 and -50.
           		 turtledraw.zoomin (0.0f, 0.1f*w, 0.0f);
           		 	}
           	     else if (xtouch >= 0.8f * w) 
           	     { 
           	    	 turtledraw.zoomin(0.0f, -0.1f * w, 0.0f);
           	     }
           	     else 
           	     {
           	     
           	     turtledraw.zoomin (0.5f, 0.0f, 0.0f);
           	     }

               	}
               	else 
               	{ 
               	 // Only taps in the four corner regions reach this branch.
               	 turtledraw.zoomin (0.5f, 0.0f, 0.0f);}
                 // Returning false on the down event means the rest of that gesture is not
                 // delivered here, so each tap triggers a single zoomin call.
                 return false;
              }
           }
        );


        
	}
    	 
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnresetview:
				turtledraw.resetview();
				break;
		case R.id.btneditor:
			// Closes this screen without setting a result.
			finish();
			break;
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	/**
	 * Replaces the stored path without redrawing it; only onCreate runs the path.
	 */
	public void passin(String[] s)
	{ stringcalc=s;}
}
