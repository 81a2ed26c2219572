/*
 * Shares helpers with the other test classes, which import them statically. The helpers launch the
 * editor, press views, answer the key pad's request for a row without building the pad, and read
 * the row count, the save indicator and the list. The tests cover the seeded sample, saving,
 * paging with next, clearing, deleting one path or all of them, inserting and deleting rows, and
 * the help screen. The indicator is red after an edit or insert and green after start, save, next,
 * clear, or a delete that restores the stored rows.
 */
package com.brinolia.turtlegraphics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor screen, its menus and the help screen, on the real turtle.db. */
@RunWith(RobolectricTestRunner.class)
public class TurtleGraphicsTest {
	/**
	 * These are the eleven rows seeded into an empty database and shown first; only the inner
	 * REPEAT 11 is closed.
	 */
	static final String[] SAMPLE = {"REPEAT 20", "REPEAT 11", "RED", "MOVE 2", "LEFT 18", "]",
			"MOVE 20", "REPEAT 10", "BLUE", "MOVE 3X", "LEFT 75"};

	/** Starts the app as a launcher would, through the manifest's MAIN/LAUNCHER activity. */
	static TurtleGraphics start() {
		// Going through the launch intent also checks that the manifest makes TurtleGraphics the
		// launcher activity, and setup then takes it through create, start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brinolia.turtlegraphics");
		assertEquals(TurtleGraphics.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(TurtleGraphics.class, launch).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a row and hands back what InputPad would return for it. */
	static void edit(TurtleGraphics g, int row, String text) {
		ListView list = g.findViewById(R.id.lists);
		list.performItemClick(null, row, row);
		Intent pad = shadowOf(g).getNextStartedActivityForResult().intent;
		// The started-for-result request is answered at once with RESULT_OK and a textOut extra,
		// as the pad does on OK.
		shadowOf(g).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("textOut", text));
	}

	static long rows(TurtleGraphics g) {
		// Counts the rows of the turtle table through a fresh dataBase helper, one row per stored
		// path.
		return DatabaseUtils.queryNumEntries(new dataBase(g).getReadableDatabase(), "turtle");
	}

	static int indicator(TurtleGraphics g) {
		// The cast holds only while saveInd's background is a ColorDrawable.
		return ((ColorDrawable) g.saveInd.getBackground()).getColor();
	}

	static void assertShows(TurtleGraphics g, String... entries) {
		ListView list = g.findViewById(R.id.lists);
		// The list always has 20 rows, and rows past the given entries must hold " ", so a call
		// with no entries checks a cleared list.
		assertEquals(20, list.getAdapter().getCount());
		for (int i = 0; i < 20; i++)
			assertEquals(i < entries.length ? entries[i] : " ", list.getAdapter().getItem(i));
	}

	@Test
	public void startSeedsAndShowsTheSamplePath() {
		TurtleGraphics g = start();
		assertShows(g, SAMPLE);
		// A fresh database holds only the seeded sample, and with nothing changed, save is
		// disabled.
		assertEquals(1, rows(g));
		assertEquals(Color.GREEN, indicator(g));
		assertFalse(g.btnSave.isEnabled());
	}

	@Test
	public void saveStoresAChangedPathButNotAnEmptyOne() {
		TurtleGraphics g = start();
		edit(g, 0, "MOVE 5");
		assertEquals(Color.RED, indicator(g));
		assertTrue(g.btnSave.isEnabled());
		click(g, R.id.btnsave);
		assertEquals("Path saved", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(g));
		assertEquals(Color.GREEN, indicator(g));
		assertFalse(g.btnSave.isEnabled());

		click(g, R.id.btnclear);
		// A cleared path is empty, and saving it adds no row.
		click(g, R.id.btnsave);
		assertEquals(2, rows(g));
	}

	/** The started app with a second path, the sample's row 0 changed to MOVE 5, saved and shown. */
	static TurtleGraphics startWithTwoPaths() {
		TurtleGraphics g = start();
		edit(g, 0, "MOVE 5");
		click(g, R.id.btnsave);
		return g;
	}

	@Test
	public void nextShowsTheNextPathAndWraps() {
		TurtleGraphics g = startWithTwoPaths();
		// The saved copy is shown last, so next wraps to the sample, and a second next returns to
		// the copy, shown as stored.
		click(g, R.id.btnnext);
		assertShows(g, SAMPLE);
		click(g, R.id.btnnext);
		assertEquals("MOVE 5", g.path[0]);
		assertEquals(Color.GREEN, indicator(g));
	}

	@Test
	public void clearBlanksEveryRow() {
		TurtleGraphics g = start();
		edit(g, 2, "GREEN");
		click(g, R.id.btnclear);
		assertShows(g);
		assertEquals(Color.GREEN, indicator(g));
		assertFalse(g.savedpath);
	}

	static void menu(TurtleGraphics g, int id) {
		// The PopupMenu only supplies an empty Menu to inflate into, and both calls must report
		// the event as handled.
		Menu menu = new PopupMenu(g, g.findViewById(R.id.lists)).getMenu();
		assertTrue(g.onCreateOptionsMenu(menu));
		assertTrue(g.onOptionsItemSelected(menu.findItem(id)));
	}

	@Test
	public void deletePathRemovesTheShownPathAndWarnsOnAnEmptyOne() {
		TurtleGraphics g = startWithTwoPaths();
		click(g, R.id.btnnext);
		edit(g, 0, "MOVE 7");
		click(g, R.id.btnsave); // saved as the third row, which is now shown
		// Deleting the shown third path leaves two rows and shows the sample, from which next
		// still reaches the MOVE 5 copy.
		menu(g, R.id.menudelone);
		assertEquals(2, rows(g));
		assertShows(g, SAMPLE);
		click(g, R.id.btnnext);
		assertEquals("MOVE 5", g.path[0]);

		click(g, R.id.btnclear);
		// A cleared path is not stored, so delete only warns and the count stays at 2.
		menu(g, R.id.menudelone);
		assertEquals("Current path not saved", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(g));
	}

	@Test
	public void deleteAllAsksThenReseedsTheSample() {
		TurtleGraphics g = startWithTwoPaths();
		menu(g, R.id.menudelall);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Clear all paths?", shadowOf(ask).getMessage().toString().trim());
		// Cancelling keeps both paths.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
		assertEquals(2, rows(g));

		// Confirming empties the table, which is then reseeded with the sample alone.
		menu(g, R.id.menudelall);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(g));
		assertShows(g, SAMPLE);
	}

	/** Long-presses a row and picks an entry of its context menu. */
	static void rowMenu(TurtleGraphics g, int row, int entry) {
		ListView list = g.findViewById(R.id.lists);
		// showContextMenuForChild stands in for a long press. getChildAt counts from the first
		// visible row, so the row must be on screen, as it is with the list at its top. The menu
		// then appears as a dialog whose entries are clicked by position.
		list.showContextMenuForChild(list.getChildAt(row));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, entry, entry);
	}

	@Test
	public void insertAndDeleteShiftTheRows() {
		TurtleGraphics g = start();
		// Inserting at row 3 pushes rows 3 to 10 down one place, so LEFT 75 moves from row 10 to
		// row 11.
		rowMenu(g, 3, 0); // Insert
		assertEquals(" ", g.path[3]);
		assertEquals("MOVE 2", g.path[4]);
		assertEquals("LEFT 75", g.path[11]);
		assertEquals(Color.RED, indicator(g));
		// Deleting the blank row pulls the rows back, and they match the stored sample again.
		rowMenu(g, 3, 1); // Delete
		assertShows(g, SAMPLE);
		assertEquals(Color.GREEN, indicator(g));
	}

	@Test
	public void helpShowsTheCommands() {
		TurtleGraphics g = start();
		// Help starts HelpShow as a plain activity, and its about_content text must show the
		// REPEAT n ... ] form.
		menu(g, R.id.menuhelp);
		Intent help = shadowOf(g).getNextStartedActivity();
		assertEquals(HelpShow.class.getName(), help.getComponent().getClassName());
		HelpShow h = Robolectric.buildActivity(HelpShow.class, help).setup().get();
		String text = ((TextView) h.findViewById(R.id.about_content)).getText().toString();
		assertTrue(text.contains("REPEAT n ... ]"));
	}
}
