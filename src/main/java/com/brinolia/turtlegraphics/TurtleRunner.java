/*
 * Turns a list of text instructions into a polyline and draws it as an ImageView. runturtle moves
 * a turtle (tx, ty, and tangle in degrees) and appends each MOVE end point to xpts and ypts, with
 * the current colour code in colours. It runs each REPEAT body recursively and passes the pass
 * number as the X multiplier. onDraw fits the points' bounding box to 90% of the view width,
 * scales it by zscale, shifts it by the offsets and draws one line per pair of neighbouring
 * points. runturtle adds to whatever points and turtle state already exist, so calling resetvals
 * first starts from the origin; zoomin and resetview change only the view and redraw.
 */
package com.brinolia.turtlegraphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TurtleRunner extends ImageView{
	
		/**
		 * Capacity of the point arrays; once they are full, every further MOVE overwrites the last
		 * point.
		 */
		static int maxpoints = 30000; 
		/**
		 * Colour codes stored in colours and selcol, which onDraw maps to paints.
		 */
		static int GREEN = 1; 
		static int RED = 2; 
		static int BLUE = 3; 
		static int arraysize = 20; /*This is the number of instructions the path can take */

		public double tx = 0; //turtle x coordinate
		public double ty = 0; //turtle y coordinate
		/**
		 * Starts at 180, where sin gives no x change and cos gives -1, so the first MOVE goes up
		 * the screen.
		 */
		public double tangle = 180; //turtle angle
		public int tr = 0; //turtle move distance
		/**
		 * Index of the last stored point; point 0 is the start, and resetvals sets this to 0.
		 */
		public int pcounter = 1;  //path point counter
		public float[] xpts = new float[maxpoints];
		public float[] ypts = new float[maxpoints];
		/**
		 * colours[i] is the code of the segment that ends at point i.
		 */
		public int[] colours = new int[maxpoints];
		public int selcol = GREEN;
		/**
		 * Zoom factor; 1 fits the drawing to the view width and 2 draws it twice as large.
		 */
		public float zscale = 1;
		public Context c = null;
		/**
		 * Shift set by zoomin and zeroed by onDraw after it is applied.
		 */
		public float clickx = 0;
		public float clicky = 0;
		/**
		 * View size recorded by onDraw and read back through returnheight and returnwidth.
		 */
		public int h = 0;
		public int w = 0;
		/**
		 * True makes onDraw recentre the drawing; false keeps the previous offsets.
		 */
		public boolean firstrun = true;
		public float offsetx = 0;
		public float offsety = 0;
		
		
		public TurtleRunner(Context context) {
	        super(context);
	        TurtleRunner.this.setBackgroundColor(0xffffff); 
	       
	    }
		
		public TurtleRunner(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        c = context;
	      
	    }
	 
	    public TurtleRunner(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        
	    }
	    
	    protected void onDraw(Canvas canvas){
	    	h = this.getHeight();
	    	w = this.getWidth();
	    	float minx = 0;
	    	float miny = 0;
	    	float maxx = 0;
	    	float maxy = 0;
	    	
	    	Paint tpaint = new Paint();
	    	Paint zpaint = new Paint(); 
	    	zpaint.setARGB(80,100,100,100);
	    	// Four translucent grey bands cover the middle 60% of each edge, leaving the corners
	    	// and the centre clear.
	    	canvas.drawRect(0,0.2f*h,0.2f*w,0.8f*h,zpaint);
	    	canvas.drawRect(0.8f*w,0.2f*h,w,0.8f*h,zpaint);
		    canvas.drawRect(0.2f*w,0,0.8f*w,0.2f*h,zpaint);
		    canvas.drawRect(0.2f*w,0.8f*h,0.8f*w,h,zpaint);
	    	// The box starts at 0,0, so it always contains the origin; points are scaled by zscale
	    	// before comparing.
	    	for (int i=0;i<=pcounter;i++){
	    		if ((xpts[i]*zscale)<minx) minx = xpts[i]*zscale;
	    		if ((xpts[i]*zscale)>maxx) maxx = xpts[i]*zscale;
	    		if ((ypts[i]*zscale)<miny) miny = ypts[i]*zscale;
	    		if ((ypts[i]*zscale)>maxy) maxy = ypts[i]*zscale;
		    	}
	    	
	    	float picwidth = maxx-minx;
	    	// Fits the box width into 90% of the view width. A box with next to no width, such as a
	    	// straight up-and-down path, fits its height instead, and one with no moves fits 1 step.
	    	if (picwidth < 0.001f*zscale) picwidth = Math.max(maxy-miny, zscale);
	    	// The zscale inside picwidth cancels this one, so the drawn width is 0.9*w*zscale: a
	    	// raw width of 200 in a 1000-wide view at zscale 2 gives picwidth 400, scalex 4.5, and
	    	// 200*4.5*2 = 1800.
	    	float scalex = (w*0.9f * zscale)/(picwidth);
	    	
	    	
	    	if (firstrun == true){
	    		// Centres the box on the first draw. After a zoom, the stored click offsets are
	    		// added once, on the next draw, instead.
	    		offsetx = w/2 - (minx*scalex + maxx*scalex)/2;
	    		offsety = h/2 - (miny*scalex + maxy*scalex)/2;
	    	}
	    	else {
	    		offsetx = offsetx + clickx;
	    		offsety = offsety + clicky;
	    		clickx = 0;
	    		clicky = 0;
	    	}
	    	
	    	tpaint.setStyle(Paint.Style.STROKE );
	    	tpaint.setStrokeWidth(1.5f);
	    	
	    	// Segment i runs from point i to i+1 and takes the colour stored with its end point.
	    	for (int i=0;i<=pcounter-1;i++){
	    	
	    		if (colours[i+1] == GREEN) { tpaint.setARGB(255,0,255,0);
	    			// Each gradient is centred on the view with a radius of 45% of its width,
	    			// clamped to the outer colour beyond that.
	    			tpaint.setShader( new RadialGradient(w/2, h/2, w*0.9f/2, 0xffAAFFAA, 0xff00AA00, Shader.TileMode.CLAMP) );}
	    		else if (colours[i+1] == RED) { tpaint.setARGB(255,255,0,0);
	    			tpaint.setShader( new RadialGradient(w/2, h/2, w*0.9f/2, 0xffFF0000, 0xffAA0000, Shader.TileMode.CLAMP) );}
	    		else if (colours[i+1] == BLUE) { tpaint.setARGB(255,0,0,255);
	    			tpaint.setShader( new RadialGradient(w/2, h/2, w*0.9f/2, 0xffAAAAFF, 0xff0000AA, Shader.TileMode.CLAMP) );}
	    		
		    	canvas.drawLine(xpts[i]*scalex*zscale+offsetx, ypts[i]*scalex*zscale+offsety,  xpts[i+1]*scalex*zscale+offsetx , ypts[i+1]*scalex*zscale+offsety , tpaint); 
		    	}
	    		
	    }
	    
	    /**
	     * counter is how many entries of inputs to run, mainloop is true only for the outermost
	     * call so the view redraws once, and xvar is the current REPEAT pass used for X distances.
	     * Turtle state is not reset, so each call continues where the last one stopped.
	     */
	    public void runturtle(String[] inputs, int counter, boolean mainloop,int xvar){
	    	// A new run recentres on the next draw.
	    	firstrun = true;
	    	//run through each instruction in the path, and calculates the path coordinates
	    	for (int j=0;j<counter;j++) {
	    		// look for instruction containing MOVE
			    if (inputs[j].contains("MOVE"))  { 
			    	// Reads the text after the first five characters, the length of "MOVE ".
			    	tr = getval(inputs[j],5,xvar); //get move distance
			    	tx = tx + tr*Math.sin(tangle*Math.PI/180.0); //calculates x offset
			    	ty = ty + tr*Math.cos(tangle*Math.PI/180.0); //calculates y offset
			    	pcounter++;
			    	if (pcounter > maxpoints-1) pcounter = maxpoints-1; // make sure a maximum of 30,000 lines are drawn
			    	xpts[pcounter] = doubletofloat(tx);
			    	ypts[pcounter] = doubletofloat(ty); 
			    	colours[pcounter] = selcol;
		    	} // MOVE 	    	
			    else
			    if (inputs[j].contains("LEFT"))  { 
			    	int newang = getval(inputs[j],5,xvar);
			    	tangle = tangle + newang;
		    	} // LEFT
	    		    else
	    		      if (inputs[j].contains("RIGHT"))  { 
	    		    	  int newang = getval(inputs[j],6,xvar);
				    	  tangle = tangle - newang;
			    	} // RIGHT
	    		    else
	    		      if (inputs[j].contains("RED"))  { 
	    		    	selcol = RED;	
	    		    	if (j==0) colours[0] = selcol;
	    		    	} // RED
	    		    else
	    		      if (inputs[j].contains("GREEN"))  { 
	    		    	  selcol = GREEN;
	    		    	  if (j==0) colours[0] = selcol;
	    		    	} // GREEN
	    		    else
	    		      if (inputs[j].contains("BLUE"))  { 
	    		    	  selcol = BLUE;
	    		    	  if (j==0) colours[0] = selcol;
	    		    	} // BLUE	    		    
	    		    else
	    			  if (inputs[j].contains("REPEAT")) {
	    				  // Count after "REPEAT "; with multi 1, a trailing X gives the plain
	    				  // number.
	    				  int repval = getval(inputs[j],7,1);
	    				  String[] loopstring = new String[arraysize];
	    				  int tempcount = 0;
	    				  int nestcount = 0;
	    				  boolean endloop = false;
	    				  // Collects the body up to the matching "]": inner REPEATs raise
	    				  // nestcount, and their "]" lowers it and is kept for the recursive call.
	    				  // For the default path of TurtleGraphics the outer body is entries 1 to
	    				  // 10, because the "]" at 5 closes the inner loop.
	    				  for (int k=j+1;k<counter;k++){ 
	    					  
	    					  if (inputs[k].contains("REPEAT")) nestcount++;
	    					  else if (inputs[k].contains("]")) {
	    							  if (nestcount == 0)  {
	    								  endloop = true;
	    								  k = counter+1;
	    							  }
	    							  else nestcount--;
	    						  }
	    					  if (endloop == false) {
	    					  loopstring[tempcount] = inputs[k];
	    					  tempcount++;
	    					  }
	    				  }
	    				  // Runs the body repval times with pass number l, so "MOVE 3X" moves 3, 6
	    				  // and 9 on passes 1 to 3.
	    				  for (int l=1;l<=repval;l++) {
	    					  runturtle(loopstring,tempcount,false,l);
	    					  }
	    				  j = j+tempcount+1; // steps past the closing "]"
	    			  }
	    		    
		}
	    	if (mainloop == true) invalidate();
	    	
	    	}
	    
	    
	    /**
	     * Parses the number from index i to the end. A trailing X multiplies it by multi, an X
	     * elsewhere or alone gives 0, and text no longer than i gives 0; for example, "MOVE 3X"
	     * with i 5 and multi 2 gives 6. Text that is not a number makes parseInt throw
	     * NumberFormatException.
	     */
	    public int getval(String s1,int i,int multi)  {
	    	int outval = 0;
				if (s1.length() >i){
			    	String val = s1.substring(i,s1.length()); 
					if (val.contains("X")) { //check contains "X"  (REPEAT loops
						if ( ( (val.indexOf("X",0) == val.length()-1 ) ) && (val.length() >= 2) )  {
							outval = multi * Integer.parseInt(val.substring(0,val.length()-1)); 
							} 
					} //contains "X"
					else { // doesn't have X
						outval = Integer.parseInt(val.substring(0,val.length())) ;
					}	// end of doesn't have X			
				}
				return outval; 
	    }
	    
	    /**
	     * Starts a fresh drawing with new empty point arrays, the origin as point 0, angle 180,
	     * green, and a fit-to-view zoom.
	     */
	    public void resetvals()  {
	    	xpts = null;
	    	xpts = new float[maxpoints];
	    	ypts = null;
	    	ypts = new float[maxpoints];
	    	colours = null;
	    	colours = new int[maxpoints];
	    	colours[0] = GREEN;
	    	xpts[0] = 0; 	   
	    	ypts[0] = 0; 	   
	    	pcounter = 0;
	    	tx = 0; 
	    	ty = 0; 
	    	tangle = 180;
	    	tr = 0;
	    	zscale = 1;
	    	firstrun = true;
	    	selcol = GREEN;
	    }
	    
		/**
		 * Converts through the double's decimal string, giving the float nearest that text.
		 */
		private float doubletofloat(double dd) {
			return Float.parseFloat(Double.toString(dd));
		}
	    
	    /**
	     * Adds z to zscale and stores the shift cx, cy for the next draw; setting firstrun false
	     * keeps the current offsets instead of recentring.
	     */
	    public void zoomin(float z, float cx, float cy)  {
	    		clickx = cx;
	    		clicky = cy;
	    		zscale = zscale + z;
	    		firstrun = false;
	    		invalidate();
	    }
	    
	    public int returnheight()  {
	    	return h;
	    }
	    
	    public int returnwidth()  {
	    	return w;
	    }
	    
	    /**
	     * Returns to the fitted, centred view of the same points.
	     */
	    public void resetview()  {
	    	firstrun = true;
	    	zscale = 1;
	    	invalidate();
	    }
	    

}
