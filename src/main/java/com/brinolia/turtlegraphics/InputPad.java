/*
 * Edits one command line on a keypad screen and hands it back to the activity that started it. The
 * caller's text arrives in the "inText" extra and is copied into both the edit buffer s and
 * original. Command keys replace s, digit and X keys append to it, and backspace trims it. Most
 * key presses write s straight back into the text view. Cancel and OK both finish with RESULT_OK
 * and a "textOut" extra: Cancel sends original and OK sends the edited s.
 */
package com.brinolia.turtlegraphics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InputPad extends Activity implements View.OnClickListener {
	/**
	 * Edit buffer. Command keys overwrite it and digit keys append to it, so pressing a command
	 * key starts a fresh line.
	 */
	public String s = "";
	/**
	 * Caller's text, kept so that Cancel can return it unchanged.
	 */
	public String original = "";
	public TextView text;
	/**
	 * Colour key whose label names the colour the next press will set. The labels cycle RED, GRN,
	 * BLU.
	 */
	Button colourbtn = null;

		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Intent intent = getIntent();
	        setContentView(R.layout.inputpad);
	        
	        
	        text = (TextView) findViewById(R.id.edittext);
	        View btnmove =  findViewById(R.id.btnmove);
	        btnmove.setOnClickListener(this);
	        View btnleft =  findViewById(R.id.btnleft);
	        btnleft.setOnClickListener(this);
	        View btnright =  findViewById(R.id.btnright);
	        btnright.setOnClickListener(this);
	        View btnrepeat =  findViewById(R.id.btnrepeat);
	        btnrepeat.setOnClickListener(this);
	        View btncloseloop =  findViewById(R.id.btncloseloop);
	        btncloseloop.setOnClickListener(this);
	        View btnBSP =  findViewById(R.id.btnbackspace);
	        btnBSP.setOnClickListener(this);
	        View btn1 = findViewById(R.id.btn1);
	        btn1.setOnClickListener(this);
	        View btn2 = findViewById(R.id.btn2);
	        btn2.setOnClickListener(this);
	        View btn3 = findViewById(R.id.btn3);
	        btn3.setOnClickListener(this);
	        View btn4 = findViewById(R.id.btn4);
	        btn4.setOnClickListener(this);
	        View btn5 = findViewById(R.id.btn5);
	        btn5.setOnClickListener(this);
	        View btn6 = findViewById(R.id.btn6);
	        btn6.setOnClickListener(this);
	        View btn7 = findViewById(R.id.btn7);
	        btn7.setOnClickListener(this);
	        View btn8 = findViewById(R.id.btn8);
	        btn8.setOnClickListener(this);
	        View btn9 = findViewById(R.id.btn9);
	        btn9.setOnClickListener(this);
	        View btn0 = findViewById(R.id.btn0);
	        btn0.setOnClickListener(this);
	        View btncancel = findViewById(R.id.btncancel);
	        btncancel.setOnClickListener(this);
	        View btnok = findViewById(R.id.btnok);
	        btnok.setOnClickListener(this);
	        View btncolour = findViewById(R.id.btncolour);
	        btncolour.setOnClickListener(this);
	        colourbtn = (Button) findViewById(R.id.btncolour);
	        View btnx = findViewById(R.id.btnx);
	        btnx.setOnClickListener(this);
			// The caller's line seeds both the buffer and the value Cancel returns.
			s = intent.getStringExtra("inText");
			original = s;
			text.setText(s);
			// If the incoming text already holds RED, the colour key is moved on to GRN, so its
			// next press sets GREEN.
			if (text.getText().toString().contains("RED")) {
			colourbtn.setText("GRN");
			colourbtn.setTextColor(Color.GREEN);
			}

		}


		@Override
		public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnmove:
			// Each command key overwrites the whole buffer, so a line holds one command. The
			// trailing space separates the number typed after it: MOVE, 5, 0 gives "MOVE 50".
			s="MOVE ";
			text.setText(s);
			break;
		case R.id.btnleft:
			s="LEFT ";
			text.setText(s);
			break;
		case R.id.btnright:
			s="RIGHT ";
			text.setText(s);
			break;
		case R.id.btncolour:
			// Each branch writes the colour named on the label into s and then advances the label,
			// so presses run RED, GREEN, BLUE, RED. A label matching none of the three leaves
			// everything unchanged.
			String label = colourbtn.getText().toString();
			if (label.contains("RED"))
				{
				// The label RED already equals the command word, so it is shown as is; GRN and BLU
				// below need the full word written out.
				text.setText(label);
				s = "RED";
				colourbtn.setText("GRN");
				colourbtn.setTextColor(Color.GREEN);
				}
			else if (label.contains("GRN"))
				{
				text.setText("GREEN");
				s = "GREEN";
				colourbtn.setText("BLU");
				colourbtn.setTextColor(Color.BLUE);
				}
			else if  (label.contains("BLU"))
				{
				text.setText("BLUE");
				s = "BLUE";
				colourbtn.setText("RED");
				colourbtn.setTextColor(Color.RED);
				}
			break;	
		case R.id.btnrepeat:
			s="REPEAT ";
			text.setText(s);
			break;
		case R.id.btncloseloop:
			// Like the other commands, the closing bracket replaces the whole buffer rather than
			// appending.
			s="]";
			text.setText(s);
			break;
		case R.id.btnx:
			s+="X";
			text.setText(s);
			break;
		case R.id.btn1:
			s+="1";
			text.setText(s);
			break;
		case R.id.btn2:
			s+="2";
			text.setText(s);
			break;
		case R.id.btn3:
			s+="3";
			text.setText(s);
			break;
		case R.id.btn4:
			s+="4";
			text.setText(s);
			break;
		case R.id.btn5:
			s+="5";
			text.setText(s);
			break;
		case R.id.btn6:
			s+="6";
			text.setText(s);
			break;
		case R.id.btn7:
			s+="7";
			text.setText(s);
			break;
		case R.id.btn8:
			s+="8";
			text.setText(s);
			break;
		case R.id.btn9:
			s+="9";
			text.setText(s);
			break;
		case R.id.btnbackspace:
			// A buffer of one character or less is left untouched, so the single space set below
			// cannot be erased any further.
			if (s.length()>1) 
				{
				char c = s.charAt(s.length()-1);
				// digits and 'X' are removed one at a time, anything else clears the command
				if ((c>='0' && c<='9') || c=='X')
				{
				s = s.substring(0,s.length()-1);
				text.setText(s);	
				}
				else
					{
					// The buffer is reset to a space, not emptied. For example, "LEFT 90" goes to
					// "LEFT 9", then to "LEFT ", and then, because the last character is a space,
					// to " ".
					s=" ";
					text.setText(s);
					}
				}
			break;
		case R.id.btn0:
			s+="0";
			text.setText(s);
			break;
		case R.id.btncancel:
			// Cancel restores the caller's text but still reports RESULT_OK, so the caller reads
			// "textOut" the same way for both keys.
			s = original;
	        Intent resultcancel = new Intent();
	        resultcancel.putExtra("textOut", s);
	        setResult(Activity.RESULT_OK, resultcancel);
	        finish();
	        break;
		case R.id.btnok:
			// An empty buffer is returned as a single space, the same value backspace leaves.
			if (s.length()<1) s=" ";
	        Intent resultok = new Intent();
	        resultok.putExtra("textOut", s);
	        setResult(Activity.RESULT_OK, resultok);
	        finish();
			break;
		}
		}
		
		
		}
