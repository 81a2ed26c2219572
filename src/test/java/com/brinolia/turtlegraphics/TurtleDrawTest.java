/*
 * Checks the drawing screen that the editor's run button starts, and the turtle that turns a path
 * into points. The turtle starts at (0, 0) facing up, so a MOVE lowers y and LEFT 90 turns it
 * toward negative x. Each move adds a point, pcounter counts the points, and xpts, ypts and
 * colours hold point 1 onward at the matching index. Further tests cover loops, reading numbers,
 * fitting the picture to the view, and how taps and buttons pan, zoom, reset and return.
 */
package com.brinolia.turtlegraphics;

import static com.brinolia.turtlegraphics.TurtleGraphicsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawing screen and the turtle that computes its points. */
@RunWith(RobolectricTestRunner.class)
public class TurtleDrawTest {
	static TurtleDraw run(TurtleGraphics g) {
		click(g, R.id.btnrun);
		// Run starts the drawing screen as a plain activity, not for a result.
		Intent draw = shadowOf(g).getNextStartedActivity();
		assertEquals(TurtleDraw.class.getName(), draw.getComponent().getClassName());
		return Robolectric.buildActivity(TurtleDraw.class, draw).setup().get();
	}

	@Test
	public void runDrawsTheEditorsPath() {
		TurtleGraphics g = start();
		click(g, R.id.btnclear);
		String[] square = {"REPEAT 4", "MOVE 10", "LEFT 90", "]", "RED", "MOVE 20"};
		// Rows 0 to 5 hold a square of side 10, then a red move of 20. After four LEFT 90 turns
		// the turtle is back at the origin facing up, so point 5 is at (0, -20), and only point 5
		// takes the RED set just before it.
		for (int i = 0; i < square.length; i++) edit(g, i, square[i]);
		TurtleRunner t = run(g).turtledraw;
		assertEquals(5, t.pcounter);
		assertPoint(t, 1, 0, -10);
		assertPoint(t, 2, -10, -10);
		assertPoint(t, 4, 0, 0);
		assertPoint(t, 5, 0, -20);
		assertEquals(TurtleRunner.GREEN, t.colours[4]);
		assertEquals(TurtleRunner.RED, t.colours[5]);
	}

	@Test
	public void runReachesTheLastRowPastBlankOnes() {
		TurtleGraphics g = start();
		edit(g, 19, "MOVE 1"); // the open REPEAT 10 of the sample takes it in
		// Only the inner REPEAT 11 is closed, so the blank rows 11 to 18 are skipped. Each outer
		// pass makes 11 + 1 + 10 * 2 = 32 moves, which gives 640 over 20 passes.
		assertEquals(20 * (11 + 1 + 10 * 2), run(g).turtledraw.pcounter);
	}

	static TurtleRunner turtle(String... path) {
		TurtleRunner t = new TurtleRunner(RuntimeEnvironment.getApplication());
		// resetvals is called before runturtle so the run starts from the turtle's reset state.
		t.resetvals();
		t.runturtle(path, path.length, true, 1);
		return t;
	}

	static void assertPoint(TurtleRunner t, int i, float x, float y) {
		assertEquals(x, t.xpts[i], 1e-3);
		assertEquals(y, t.ypts[i], 1e-3);
	}

	@Test
	public void repeatRunsItsBodyAndGoesOnAfterTheBracket() {
		TurtleRunner t = turtle("REPEAT 3", "MOVE 10", "]");
		// A closed REPEAT 3 of MOVE 10 gives three points, the last one 30 up.
		assertEquals(3, t.pcounter);
		assertPoint(t, 3, 0, -30);

		t = turtle("REPEAT 4", "MOVE 10", "LEFT 90", "]", "MOVE 20");
		assertEquals(5, t.pcounter);
		assertPoint(t, 4, 0, 0);
		assertPoint(t, 5, 0, -20);

		// Each of the two outer passes makes three MOVE 1 and one MOVE 5, so point 8 is 2 * (3 +
		// 5) = 16 up. RED then colours only point 9.
		t = turtle("REPEAT 2", "REPEAT 3", "MOVE 1", "]", "MOVE 5", "]", "RED", "MOVE 1");
		assertEquals(9, t.pcounter);
		assertPoint(t, 8, 0, -16);
		assertEquals(TurtleRunner.GREEN, t.colours[8]);
		assertEquals(TurtleRunner.RED, t.colours[9]);

		// X multiplies the number by the pass count 1, 2, 3. The steps are 3, 6 and 9, ending at
		// 3, 9 and 18.
		t = turtle("REPEAT 3", "MOVE 3X", "]");
		assertPoint(t, 1, 0, -3);
		assertPoint(t, 2, 0, -9);
		assertPoint(t, 3, 0, -18);

		// A REPEAT without a bracket runs to the end of the path. Pass one turns right and ends at
		// (1, 0), and pass two turns down and ends at (1, 1). BLUE, set before any move, is held
		// in colours[0].
		t = turtle("BLUE", "REPEAT 2", "RIGHT 90", "MOVE 1");
		assertEquals(2, t.pcounter);
		assertEquals(TurtleRunner.BLUE, t.colours[0]);
		assertPoint(t, 2, 1, 1);
	}

	@Test
	public void getvalReadsTheNumberAfterTheCommand() {
		// getval reads from the given index to the end of the text, and the third argument
		// multiplies the value only when the text ends in X, so 3X with 4 gives 12. No digits,
		// text after the X, or an empty number give 0, while a trailing space throws.
		TurtleRunner t = turtle();
		assertEquals(45, t.getval("RIGHT 45", 6, 3));
		assertEquals(12, t.getval("MOVE 3X", 5, 4));
		assertEquals(0, t.getval("MOVE X", 5, 4));
		assertEquals(0, t.getval("MOVE 2X3", 5, 4));
		assertEquals(0, t.getval("MOVE ", 5, 4));
		assertThrows(NumberFormatException.class, () -> t.getval("MOVE 1 ", 5, 1));
	}

	static TurtleRunner drawn(TurtleRunner t) {
		// Offsets and pans are read after drawing onto a bitmap the size of the view.
		t.draw(new Canvas(Bitmap.createBitmap(t.getWidth(), t.getHeight(), Bitmap.Config.ARGB_8888)));
		return t;
	}

	@Test
	public void aPathWithNoWidthStillFitsTheView() {
		TurtleGraphics g = start();
		click(g, R.id.btnclear);
		edit(g, 0, "MOVE 20");
		TurtleRunner t = drawn(run(g).turtledraw);
		int w = t.getWidth(), h = t.getHeight();
		// A lone MOVE 20 is a vertical line with no width. The asserted offset puts the origin
		// 0.45 * w below the centre, which centres the line if its 20 units span 0.9 * w; for w =
		// 480 that is 216 pixels below.
		assertEquals(w / 2, t.offsetx, 1e-3); // the height is fitted instead, centred
		assertEquals(h / 2 + 0.45f * w, t.offsety, 1e-3);
		edit(g, 0, "LEFT 90");
		// A lone turn makes no point, so the origin sits at the centre.
		assertEquals(h / 2, drawn(run(g).turtledraw).offsety, 1e-3);
	}

	static void tap(TurtleRunner t, float x, float y) {
		t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void tapsPanAndZoomAndButtonsResetAndReturn() {
		TurtleDraw d = run(start());
		TurtleRunner t = drawn(d.turtledraw);
		float w = t.returnwidth(), h = t.returnheight();
		assertTrue(w > 0 && h > 0);

		// A centre tap raises zscale from 1 to 1.5 and clears firstrun.
		tap(t, w / 2, h / 2);
		assertEquals(1.5f, t.zscale, 0);
		assertFalse(t.firstrun);
		float offsety = t.offsety;
		// A tap a tenth of the height from the top sets clicky to 0.1 * h without changing zscale.
		tap(t, w / 2, h * 0.1f);
		assertEquals(0.1f * h, t.clicky, 1e-3);
		for (int i = 0; i < 2; i++) // a redraw does not shift the picture again
			drawn(t);
		assertEquals(offsety + 0.1f * h, t.offsety, 1e-3);
		// A tap a tenth of the width from the right sets clickx to -0.1 * w, again without
		// zooming, while the tap at (1, 1) adds another 0.5 to zscale.
		tap(t, w * 0.9f, h / 2);
		assertEquals(-0.1f * w, t.clickx, 1e-3);
		assertEquals(1.5f, t.zscale, 0);
		tap(t, 1, 1);
		assertEquals(2f, t.zscale, 0);

		// Reset view sets zscale back to 1 and firstrun back to true, and the editor button
		// finishes the screen.
		click(d, R.id.btnresetview);
		assertEquals(1f, t.zscale, 0);
		assertTrue(t.firstrun);
		click(d, R.id.btneditor);
		assertTrue(d.isFinishing());
	}
}
