/*
 * Shows the aboutbox layout as a screen of its own, with no further behaviour.
 */
package com.brinolia.turtlegraphics;

import android.app.Activity;
import android.os.Bundle;

public class HelpShow extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutbox);
	}

}
