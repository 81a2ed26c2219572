/*
 * Drives the key pad in two ways. In the first, tapping an editor row starts the pad for a result,
 * the keys are pressed, and the result is fed back to the editor. In the second, the pad is built
 * straight from an inText extra. The tests check what an edited row becomes, the colour key's
 * cycle and label, and backspace.
 */
package com.brinolia.turtlegraphics;

import static com.brinolia.turtlegraphics.TurtleGraphicsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The key pad, opened from a row of the editor's list. */
@RunWith(RobolectricTestRunner.class)
public class InputPadTest {
	/** Taps a row, presses the keys on the pad it opens and hands the pad's result back. */
	static InputPad pad(TurtleGraphics g, int row, int... keys) {
		ListView list = g.findViewById(R.id.lists);
		list.performItemClick(null, row, row);
		// The tap starts the pad for a result. That intent is reused twice: to build the pad, and
		// to route the pad's result code and intent back to the editor.
		Intent open = shadowOf(g).getNextStartedActivityForResult().intent;
		InputPad p = Robolectric.buildActivity(InputPad.class, open).setup().get();
		for (int key : keys) click(p, key);
		// The key list must end with a key that finishes the pad, such as OK or cancel, or this
		// assertion fails.
		assertTrue(p.isFinishing());
		shadowOf(g).receiveResult(open, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	@Test
	public void editedRowComesBackToTheList() {
		TurtleGraphics g = start();
		// Row 11 is the first blank row after the 11-entry sample. The digits and X are added
		// after the command, giving MOVE 25X, and the edit turns the indicator red and enables
		// save.
		pad(g, 11, R.id.btnmove, R.id.btn2, R.id.btn5, R.id.btnx, R.id.btnok);
		assertEquals("MOVE 25X", g.path[11]);
		assertEquals(Color.RED, indicator(g));
		assertTrue(g.btnSave.isEnabled());

		// Cancel leaves the row as it was, so row 3 keeps the sample's MOVE 2 despite the LEFT 9
		// typed.
		pad(g, 3, R.id.btnleft, R.id.btn9, R.id.btncancel);
		assertEquals("MOVE 2", g.path[3]);
	}

	static InputPad open(String inText) {
		Intent i = new Intent().putExtra("inText", inText);
		return Robolectric.buildActivity(InputPad.class, i).setup().get();
	}

	@Test
	public void colourKeyCyclesAndBackspaceTrims() {
		InputPad p = open(" ");
		Button colour = p.findViewById(R.id.btncolour);
		String[] picks = {"RED", "GREEN", "BLUE", "RED"};
		String[] labels = {"GRN", "BLU", "RED", "GRN"};
		// Each press shows the next colour and relabels the key with the one after it, wrapping
		// from BLUE back to RED.
		for (int n = 0; n < picks.length; n++) {
			click(p, R.id.btncolour);
			assertEquals(picks[n], p.text.getText().toString());
			assertEquals(labels[n], colour.getText().toString());
		}
		// The label follows the incoming text as well, so a pad opened on RED offers GRN first.
		assertEquals("GRN", ((Button) open("RED").findViewById(R.id.btncolour)).getText().toString());

		p = open("MOVE 1");
		click(p, R.id.btn0);
		click(p, R.id.btnx);
		assertEquals("MOVE 10X", p.s);
		// Each backspace removes one character, so two presses undo the X and then the 0.
		click(p, R.id.btnbackspace);
		click(p, R.id.btnbackspace);
		assertEquals("MOVE 1", p.text.getText().toString());
		// From MOVE 1, two more presses reach the blank " ". A press on " " leaves it as it is, so
		// the text never becomes empty.
		click(p, R.id.btnbackspace);
		click(p, R.id.btnbackspace);
		assertEquals(" ", p.s);
		click(p, R.id.btnbackspace);
		assertEquals(" ", p.text.getText().toString());
	}
}
