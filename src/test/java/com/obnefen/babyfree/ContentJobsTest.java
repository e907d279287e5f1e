/*
 * Robolectric tests that take the vaccine, tooth, first-event and diary screens through a whole
 * cycle on the older screens (DatabaseHelper) and the newer ones (DbHelpers). The cycle is: add
 * from the list, read the stored row, read the list row, open the editor, save, and delete from a
 * dialog. The helpers chain these steps. follow turns the next started intent into a running
 * activity, add fills an add form, shown refreshes a list, row flattens one list row into text,
 * and first reads a single value by SQL. Newer-screen rows are keyed by bebe, so each second half
 * sets babyid 3 before it starts. The last two tests check that an empty entry is refused and that
 * the purchase screen opens.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.asikayiti;
import com.obnefen.babyfree.activities.buys;
import com.obnefen.babyfree.activities.gunlukkayit;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.displayactivities.Displayasi;
import com.obnefen.babyfree.displayactivities.Displaydis;
import com.obnefen.babyfree.displayactivities.Displaygunlk;
import com.obnefen.babyfree.displayactivities.Displayilkler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.resources.DatabaseHelper;

/** Vaccines, teeth, firsts and diary: add, list, edit and delete on the old and the new screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks queued on the main looper, such as spinner selection callbacks and work a
     * click posts, so the next assertion sees their effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity follow(Activity from, Class<?> expected) {
        // Takes the intent the screen just started and fails unless it names the expected class.
        // Building the activity from that same intent hands it the extras its caller set.
        // asSubclass throws if the class is not an Activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the list's add button, picks spinner item 1 on the add screen, types the note, saves. */
    private static String add(Activity list, int fab, Class<?> form, String note) {
        // The add form is reached through the list's own button, so it starts with whatever extras
        // the list passes.
        list.findViewById(fab).performClick();
        Activity add = follow(list, form);
        Spinner spinner = add.findViewById(R.id.spins);
        spinner.setSelection(1);
        // The selection listener runs from the looper, so idling before save lets it record item
        // 1.
        idle();
        if (note != null) ((EditText) add.findViewById(R.id.ednote)).setText(note);
        add.findViewById(R.id.save_btn).performClick();
        // A finishing form shows the save was accepted. The returned label is what the stored row
        // and the list row are later checked against.
        assertTrue(add.isFinishing());
        return spinner.getItemAtPosition(1).toString();
    }

    /** The tooth form shows the teeth picture. */
    private static void assertTeethPicture(Activity list, Class<?> form) {
        // follow is what proves the button opens the given form. The form's picture must be
        // visible and must hold a drawable.
        list.findViewById(R.id.fab).performClick();
        ImageView picture = follow(list, form).findViewById(R.id.imd);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
    }

    private static ListView shown(ActivityController<? extends Activity> c, int id) {
        // Pausing and resuming the screen reruns its resume code, so the list is read only after
        // any reload done there. This needs the controller, because a bare activity cannot be
        // cycled this way.
        c.pause().resume();
        return c.get().findViewById(id);
    }

    private static String row(ListView list, int position) {
        StringBuilder text = new StringBuilder();
        // With null as the recycled view, the adapter builds a fresh row view for that position.
        collect(list.getAdapter().getView(position, null, list), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not visible is skipped along with all its children, so text in hidden
        // parts of a row never reaches the string. Every TextView, including subclasses such as
        // buttons, adds its text followed by '|', depth first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static void dialogButton(ListView list, int position, boolean longPress, int button) {
        // On a long press, the long-click listener is called directly, because performItemClick
        // only fires the plain click. Either way a dialog opens, and its button is pressed next.
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        else list.performItemClick(null, position, 0);
        // The latest dialog is the one the item just opened. The idle lets the button's queued
        // work finish before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static String first(SQLiteDatabase db, String sql) {
        // The database is also a try resource, so it is closed after each query and every call
        // needs a fresh one from oldDb or newDb. No row returns null, and COUNT queries come back
        // as strings such as "0".
        try (db; Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Each call opens a new helper over the same database file, which matches first closing the
     * database it is given.
     */
    private SQLiteDatabase oldDb() {
        return new DatabaseHelper(app).getWritableDatabase();
    }

    private SQLiteDatabase newDb() {
        return new DbHelpers(app).getWritableDatabase();
    }

    private void baby(int id) {
        // babyid sets which bebe the newer screens read and write. commit makes the value visible
        // before the next screen is built.
        app.getSharedPreferences("ayarimXML", 0).edit().putInt("babyid", id).commit();
    }

    @Test
    public void vaccinesAreAddedListedEditedAndDeleted() {
        // setup runs create, start and resume. The controller is kept so that shown can cycle the
        // screen later.
        ActivityController<asim> old = Robolectric.buildActivity(asim.class).setup();
        String vaccine = add(old.get(), R.id.asiekle, asikayit.class, null);
        // The old vaccine form stores the picked item in yon and the asiok string in sure, under
        // tip 7 in userm4.
        assertEquals(vaccine + "|" + app.getString(R.string.asiok),
                first(oldDb(), "SELECT yon||'|'||sure FROM userm4 WHERE tip = 7"));
        ListView list = shown(old, R.id.List);
        assertTrue(row(list, 0).contains(vaccine));
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(old.get()).getNextStartedActivity();
        assertEquals(addelete.class.getName(), edit.getComponent().getClassName());
        // The old list opens its editor with dbn 4; the newer list below uses 7.
        assertEquals(4, edit.getIntExtra("dbn", 0));
        Activity editor = Robolectric.buildActivity(addelete.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.yon)).setText("BCG");
        editor.findViewById(R.id.dat).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The date dialog's positive button accepts the date the picker opened with, so only the
        // name changes and sure stays asiok.
        editor.findViewById(R.id.save_btn).performClick();
        assertEquals("BCG|" + app.getString(R.string.asiok), first(oldDb(), "SELECT yon||'|'||sure FROM userm4"));
        // Delete sits on the long-press dialog, and after it userm4 has no rows.
        dialogButton(list, 0, true, R.id.delb);
        assertEquals("0", first(oldDb(), "SELECT COUNT(*) FROM userm4"));

        baby(3);
        ActivityController<Displayasi> now = Robolectric.buildActivity(Displayasi.class).setup();
        vaccine = add(now.get(), R.id.asiekle, asikayiti.class, null);
        // The newer form stores the item in babydata under tip 7 for bebe 3.
        assertEquals(vaccine, first(newDb(), "SELECT yon FROM babydata WHERE bebe = 3 AND tip = 7"));
        list = shown(now, R.id.List);
        assertTrue(row(list, 0).contains(vaccine));
        list.performItemClick(null, 0, 0);
        edit = shadowOf(now.get()).getNextStartedActivity();
        assertEquals(EditDelete.class.getName(), edit.getComponent().getClassName());
        assertEquals(7, edit.getIntExtra("dbn", 0));
        dialogButton(list, 0, true, R.id.delb);
        assertEquals("0", first(newDb(), "SELECT COUNT(*) FROM babydata WHERE tip = 7"));
    }

    @Test
    public void teethAreAddedListedEditedAndDeleted() {
        ActivityController<dis> old = Robolectric.buildActivity(dis.class).setup();
        // Opening the tooth form with its picture leaves that form running; add then taps the
        // list's button again for a fresh form.
        assertTeethPicture(old.get(), asikayit.class);
        String tooth = add(old.get(), R.id.fab, asikayit.class, null);
        // An old tooth row is a userm6 row with tip 5 and a non-empty sure.
        assertEquals(tooth, first(oldDb(), "SELECT yon FROM userm6 WHERE tip = 5 AND sure <> ''"));
        ListView list = shown(old, R.id.Liste);
        assertTrue(row(list, 0).startsWith(tooth));
        // A plain tap opens a dialog whose editb starts the editor. The intent carries dbn 6, and
        // the tooth name arrives as ftarih.
        dialogButton(list, 0, false, R.id.editb);
        Intent edit = shadowOf(old.get()).getNextStartedActivity();
        assertEquals(6, edit.getIntExtra("dbn", 0));
        assertEquals(tooth, edit.getStringExtra("ftarih"));
        dialogButton(list, 0, true, R.id.delb);
        // After the delete the list adapter itself is empty, so the refresh is checked without a
        // query.
        assertEquals(0, list.getAdapter().getCount());

        baby(3);
        ActivityController<Displaydis> now = Robolectric.buildActivity(Displaydis.class).setup();
        assertTeethPicture(now.get(), asikayiti.class);
        tooth = add(now.get(), R.id.fab, asikayiti.class, null);
        list = shown(now, R.id.Liste);
        assertTrue(row(list, 0).startsWith(tooth));
        // Newer tooth rows are babydata rows with tip 35.
        assertEquals(tooth, first(newDb(), "SELECT yon FROM babydata WHERE bebe = 3 AND tip = 35"));
        dialogButton(list, 0, false, R.id.editb);
        Activity editor = follow(now.get(), EditDelete.class);
        ((EditText) editor.findViewById(R.id.yon)).setText("Upper left incisor");
        editor.findViewById(R.id.save_btn).performClick();
        // The new name is written back to the same tip 35 row, since only one exists.
        assertEquals("Upper left incisor", first(newDb(), "SELECT yon FROM babydata WHERE tip = 35"));
        dialogButton(list, 0, true, R.id.delb);
        assertEquals("0", first(newDb(), "SELECT COUNT(*) FROM babydata WHERE tip = 35"));
    }

    @Test
    public void firstsAreAddedListedEditedWithTheirNoteAndDeleted() {
        ActivityController<ilkler> old = Robolectric.buildActivity(ilkler.class).setup();
        // The typed note "laughed" goes into sure beside the picked item in yon, as tip 9 in
        // userm6.
        String first = add(old.get(), R.id.asiekle, asikayit.class, "laughed");
        assertEquals(first + "|laughed", first(oldDb(), "SELECT yon||'|'||sure FROM userm6 WHERE tip = 9"));
        ListView list = shown(old, R.id.List);
        assertTrue(row(list, 0).contains("laughed"));
        dialogButton(list, 0, false, R.id.editb);
        Intent edit = shadowOf(old.get()).getNextStartedActivity();
        // The date is read before the edit, so the later assertion shows that the editor keeps it.
        String date = first(oldDb(), "SELECT tarih FROM userm6");
        Activity editor = Robolectric.buildActivity(addelete.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.frst_editTxt)).setText("Rolled over");
        editor.findViewById(R.id.save_btn).performClick();
        // Only yon changes; sure and tarih stay as stored.
        assertEquals("Rolled over|laughed|" + date, first(oldDb(), "SELECT yon||'|'||sure||'|'||tarih FROM userm6"));
        // For firsts on the old list, delete comes from the tap dialog rather than the long press.
        dialogButton(list, 0, false, R.id.delb);
        assertEquals(0, list.getAdapter().getCount());

        baby(3);
        ActivityController<Displayilkler> now = Robolectric.buildActivity(Displayilkler.class).setup();
        first = add(now.get(), R.id.asiekle, asikayiti.class, "walked");
        assertEquals(first + "|walked", first(newDb(), "SELECT yon||'|'||sure FROM babydata WHERE bebe = 3 AND tip = 9"));
        list = shown(now, R.id.List);
        assertTrue(row(list, 0).contains("walked"));
        dialogButton(list, 0, false, R.id.editb);
        // The newer editor for firsts is opened with dbn 9.
        assertEquals(9, shadowOf(now.get()).getNextStartedActivity().getIntExtra("dbn", 0));
        dialogButton(list, 0, true, R.id.delb);
        assertEquals("0", first(newDb(), "SELECT COUNT(*) FROM babydata WHERE tip = 9"));
    }

    @Test
    public void diaryEntriesAreAddedEditedReadAndDeleted() {
        ActivityController<gun> old = Robolectric.buildActivity(gun.class).setup();
        old.get().findViewById(R.id.fab).performClick();
        Activity form = follow(old.get(), gunkayit.class);
        // Saving an empty diary form shows an AlertDialog and leaves the form open.
        form.findViewById(R.id.save).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.bas)).setText("Park");
        ((EditText) form.findViewById(R.id.txtsure)).setText("First swing");
        // With a title in bas and a body in txtsure, the save adds a list row that starts with the
        // title.
        form.findViewById(R.id.save).performClick();
        ListView list = shown(old, R.id.Liste);
        assertTrue(row(list, 0).startsWith("Park|"));
        // On the diary lists the tap dialog's delb opens the form again with the stored body, and
        // saving that form updates the same row.
        dialogButton(list, 0, false, R.id.delb);
        form = follow(old.get(), gunkayit.class);
        EditText body = form.findViewById(R.id.txtsure);
        assertEquals("First swing", body.getText().toString());
        body.setText("Swing and slide");
        form.findViewById(R.id.save).performClick();
        // Old diary rows are userm6 rows with tip 7, the title in yon and the body in sure.
        assertEquals("Park|Swing and slide", first(oldDb(), "SELECT yon||'|'||sure FROM userm6 WHERE tip = 7"));
        dialogButton(list, 0, false, R.id.editb);
        form = follow(old.get(), gunkayit.class);
        assertEquals("Swing and slide", ((EditText) form.findViewById(R.id.txtsure)).getText().toString());
        // editb opens the same form only for reading: the body is shown and save is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.save).getVisibility());
        dialogButton(list, 0, true, R.id.delb);
        assertEquals("0", first(oldDb(), "SELECT COUNT(*) FROM userm6"));

        baby(3);
        ActivityController<Displaygunlk> now = Robolectric.buildActivity(Displaygunlk.class).setup();
        now.get().findViewById(R.id.fab).performClick();
        form = follow(now.get(), gunlukkayit.class);
        ((EditText) form.findViewById(R.id.bas)).setText("Zoo");
        // Only a title is typed here; the body is added later through the same delb path.
        form.findViewById(R.id.save).performClick();
        list = shown(now, R.id.Liste);
        assertTrue(row(list, 0).startsWith("Zoo|"));
        dialogButton(list, 0, false, R.id.delb);
        form = follow(now.get(), gunlukkayit.class);
        ((EditText) form.findViewById(R.id.txtsure)).setText("Saw a giraffe");
        form.findViewById(R.id.save).performClick();
        // Newer diary rows are babydata rows with tip 27 for bebe 3.
        assertEquals("Zoo|Saw a giraffe", first(newDb(), "SELECT yon||'|'||sure FROM babydata WHERE bebe = 3 AND tip = 27"));
        dialogButton(list, 0, false, R.id.editb);
        form = follow(now.get(), gunlukkayit.class);
        assertEquals("Saw a giraffe", ((EditText) form.findViewById(R.id.txtsure)).getText().toString());
        dialogButton(list, 0, true, R.id.delb);
        assertEquals("0", first(newDb(), "SELECT COUNT(*) FROM babydata WHERE tip = 27"));
    }

    @Test
    public void emptyEntryIsRefused() {
        // With yonu 9 and nothing picked or typed, save sets an error on manuel, keeps the form
        // open and writes no row.
        Intent intent = new Intent(app, asikayit.class).putExtra("tip", "x").putExtra("yonu", 9);
        Activity add = Robolectric.buildActivity(asikayit.class, intent).setup().get();
        add.findViewById(R.id.save_btn).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.manuel)).getError());
        assertFalse(add.isFinishing());
        assertEquals("0", first(oldDb(), "SELECT COUNT(*) FROM userm6"));
    }

    @Test
    public void addScreensOpenThePurchaseScreenWhenBuyIsSet() {
        // With buy set in ayarXML, the old add form starts buy while it is being set up.
        app.getSharedPreferences("ayarXML", 0).edit().putBoolean("buy", true).commit();
        Intent intent = new Intent(app, asikayit.class).putExtra("tip", "x").putExtra("yonu", 7);
        Activity add = Robolectric.buildActivity(asikayit.class, intent).setup().get();
        assertEquals(buy.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // The newer diary form reads buy from ayarimXML and starts buys instead.
        app.getSharedPreferences("ayarimXML", 0).edit().putBoolean("buy", true).commit();
        intent = new Intent(app, gunlukkayit.class).putExtra("ID", "").putExtra("update", 0);
        add = Robolectric.buildActivity(gunlukkayit.class, intent).setup().get();
        assertEquals(buys.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
