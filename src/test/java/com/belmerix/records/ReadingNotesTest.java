/*
 * Exercises glucose readings entered by hand against a server fake: entry, upload and display; a
 * note with text, carbs, insulin, exercise and a gallery photo; assigning a bedtime reading to its
 * day through the daily schedule; scaling a WEBP picture; reopening an unchanged note; and
 * refusing empty or out-of-range values. A content provider registered under the media store
 * authority answers the photo picker's queries with one generated picture; its static picture
 * field must be set before the provider is queried. Each test signs in or starts a fresh process
 * first, then walks screens through the Screens and SignedIn helpers, advancing the looper with
 * Screens.run so uploads and refreshes finish before each assert.
 */
package com.belmerix.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.PhotoViewerActivity;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity;
import com.belmerix.ui.module.newGlucose.NewGlucoseResultActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The phone's media store as the photo picker queries it: the run's picture, dated now. */
class MediaStoreWithPicture extends ContentProvider {
    /**
     * Set by the test before registration; query reads its modified time and path, so it must not
     * be null when the picker queries.
     */
    static File picture;

    @Override
    public boolean onCreate() {
        // Nothing to prepare: all state lives in the static picture.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // the picker asks for pictures modified between two times ("a AND b") or outside them ("a OR b")
        long modified = picture.lastModified(), seconds = modified / 1000; // DATE_MODIFIED counts seconds
        // Takes the first two digit runs of the selection as lower and upper bounds in seconds; if
        // fewer than two are present, find fails and within stays false.
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(selection == null ? "" : selection);
        // Bounds are inclusive; for example a picture modified at 5500 ms gives seconds 5, and
        // bounds 3 and 9 make within true.
        boolean within = m.find() && seconds >= Long.parseLong(m.group(1)) && seconds <= Long.parseLong(m.group(2));
        // MatrixCursor needs each row to have as many values as the projection has columns, and
        // the row below holds two: modified time in ms, then path.
        MatrixCursor c = new MatrixCursor(projection);
        // An AND query asks for pictures inside the range and an OR query for those outside, so
        // the row is added exactly when within matches the query kind.
        if (within == selection.contains(" AND ")) c.addRow(new Object[]{modified, picture.getPath()});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

/** A reading entered by hand, its details, and a note with text, carbs, insulin, exercise and a photo. */
@RunWith(RobolectricTestRunner.class)
public class ReadingNotesTest {

    /**
     * Sets the wheel's selected index, not a shown value; the indices chosen below are the ones
     * whose items give the values asserted later.
     */
    private static void wheel(Activity a, int id, int position) {
        ((WheelView<?>) a.findViewById(id)).setSelection(position);
    }

    @Test
    public void readingByHandIsUploadedAndShownAndItsNoteReachesTheServer() throws Exception {
        Activity main = SignIn.main("0911000701");
        long uid = Profile.getInstance(main).getUid();
        // right after signing in, the toolbar's "+" shows and opens the add sheet
        View add = main.findViewById(R.id.imgMainActivityToolBarManualAdd);
        // Shown and laid out with nonzero size, so the click lands on a real, visible view.
        assertTrue(Screens.describe(main), add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        Screens.click(add);
        assertTrue(Screens.describe(main), main.findViewById(R.id.includeMainActivityAddHealthData).isShown());
        Screens.click(main.findViewById(R.id.textIncludeAddDataHealthGlucose));
        Activity entry = Screens.startedFrom(main, NewGlucoseResultActivity.class);
        assertTrue(entry instanceof NewGlucoseResultActivity);
        Screens.run(300);
        // Both the cancel and the save labels must be shown, carry text, and have width.
        for (int id : new int[]{R.id.textNewGlucoseResultCancel, R.id.textNewGlucoseResultSave}) {
            android.widget.TextView word = entry.findViewById(id);
            assertTrue(Screens.describe(entry), word.isShown() && word.getText().length() > 0 && word.getWidth() > 0);
        }
        Screens.enterGlucose(entry, "123");
        Activity info = Screens.startedFrom(entry, GlucoseResultInformationActivity.class);
        assertTrue(String.valueOf(info), info instanceof GlucoseResultInformationActivity);
        // Gives the upload time to finish before the server fake is read.
        Screens.run(2000);
        assertTrue(Screens.describe(info), Screens.describe(info).contains("123"));
        JsonArray onServer = JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray();
        assertEquals(1, onServer.size());
        JsonObject reading = onServer.get(0).getAsJsonObject();
        assertEquals("123", reading.getAsJsonObject("fields").get("result").getAsString());
        assertEquals("1", reading.getAsJsonObject("fields").get("src").getAsString());

        Screens.click(info.findViewById(R.id.imgItemNoteAdd));
        // Returns the TakeNotesActivity the click started; returnResult later hands its result
        // back to the details screen, which is why each sub-screen below returns before the next
        // one is opened.
        SignedIn.Started notes = SignedIn.started(info, "TakeNotesActivity", 2000);
        Activity n = notes.activity;
        ((EditText) n.findViewById(R.id.take_notes_content)).setText("After lunch, felt dizzy");
        Screens.click(n.findViewById(R.id.take_notes_carbohydrates));
        SignedIn.Started carbs = SignedIn.started(n, "TakeNoteCarbsActivity", 2000);
        // Tens index 4 and digits index 5 make the 45 checked on screen and in infos.
        wheel(carbs.activity, R.id.take_notes_insulin_picker_value_ten, 4);
        wheel(carbs.activity, R.id.take_notes_insulin_picker_value_digits, 5);
        Screens.click(carbs.activity.findViewById(R.id.take_notes_carbs_done));
        carbs.returnResult();
        Screens.click(n.findViewById(R.id.take_notes_insulin));
        SignedIn.Started insulin = SignedIn.started(n, "TakeNoteInsulinActivity", 2000);
        // Index 6 on the whole-units wheel becomes the 6.0 insulin checked later.
        wheel(insulin.activity, R.id.take_notes_insulin_picker_value_int, 6);
        Screens.click(insulin.activity.findViewById(R.id.take_notes_insulin_done));
        insulin.returnResult();
        Screens.click(n.findViewById(R.id.take_notes_exercise));
        SignedIn.Started exercise = SignedIn.started(n, "TakeNoteExerciseActivity", 2000);
        // Index 30 on the minutes wheel becomes the 30 minutes of exercise checked later.
        wheel(exercise.activity, R.id.take_notes_exercise_picker_minutes, 30);
        Screens.click(exercise.activity.findViewById(R.id.take_notes_exercise_done));
        exercise.returnResult();

        // the gallery: the phone's media store lists the run's picture, taken just now
        File picture = new File(n.getFilesDir(), "DCIM/lunch.jpg");
        picture.getParentFile().mkdirs();
        // A 640x480 image with an orange rectangle gives the picker a real, decodable JPEG file.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(100, 100, 300, 200);
        g.dispose();
        ImageIO.write(image, "jpg", picture);
        MediaStoreWithPicture.picture = picture;
        // Registers the provider under MediaStore.AUTHORITY so the app's media queries reach it;
        // the picture field was set just above because query reads it.
        Robolectric.buildContentProvider(MediaStoreWithPicture.class).create(MediaStore.AUTHORITY);
        // Granted before the photo button is clicked, so the album can list pictures at once.
        Shadows.shadowOf(n.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Screens.click(n.findViewById(R.id.take_notes_photo));
        // The photo button opens a bottom sheet whose album row starts the picker.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(sheet.findViewById(R.id.textDialogPictureBottomSheetAlbum));
        SignedIn.Started album = SignedIn.started(n, "TakeNotePhotoPickerActivity", 2000);
        Screens.run(1500);
        View thumbnail = album.activity.findViewById(R.id.img_thumbnail);
        // Clicks the thumbnail's parent cell to select the only picture the provider returns.
        Screens.click(((View) thumbnail.getParent()));
        Screens.click(album.activity.findViewById(R.id.note_photo_pick_done));
        album.returnResult();

        // Posting uploads the note; the waits around returnResult let the upload and then the
        // details screen's refresh finish.
        Screens.click(n.findViewById(R.id.take_notes_post));
        Screens.run(3000);
        notes.returnResult();
        Screens.run(4000);

        String shown = Screens.describe(info);
        // The details screen must show the note text, 45 carbs, walking for 30 minutes, and
        // rapid-acting insulin of 6.0.
        for (String s : new String[]{"After lunch, felt dizzy", "45", "Walking", "30", "Rapid-acting insulin", "6.0"}) {
            assertTrue(shown, shown.contains(s));
        }
        reading = JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("After lunch, felt dizzy", reading.get("note").getAsString());
        JsonArray infos = reading.getAsJsonArray("infos");
        // Carbs, insulin and exercise each add one info entry; the text goes under note and the
        // photo under photos.
        assertEquals(3, infos.size());
        String infoText = infos.toString();
        assertTrue(infoText, infoText.contains("{\"type\":4,\"option\":31,\"value\":\"45\"}"));
        assertTrue(infoText, infoText.contains("{\"type\":3,\"option\":21,\"value\":\"6.0\"}"));
        assertTrue(infoText, infoText.contains("{\"type\":2,\"option\":11,\"value\":\"30\"}"));
        JsonArray photos = reading.getAsJsonArray("photos");
        assertEquals(1, photos.size());
        // A positive size shows the uploaded photo had content.
        assertTrue(photos.get(0).getAsJsonObject().get("size").getAsInt() > 0);

        // the photo opens in the viewer
        Screens.click(info.findViewById(R.id.imgItemNoteContentImg1));
        // The click on the note's first image must start the photo viewer.
        Activity viewer = Screens.startedFrom(info, PhotoViewerActivity.class);
        assertTrue(String.valueOf(viewer), viewer instanceof PhotoViewerActivity);
    }

    /** A bedtime reading taken before the wake-up time of its own kind of day (weekday or weekend) belongs to the day before. */
    @Test
    public void bedtimeReadingBeforeItsOwnDaysWakeUpBelongsToTheDayBefore() throws Exception {
        // A number from the last six digits of nanoTime gives each run its own account; for
        // example nanoTime ending 123456 gives 0911123456.
        Activity main = SignIn.main(String.format("0911%06d", System.nanoTime() % 1000000));
        long uid = Profile.getInstance(main).getUid();
        // today's kind of day wakes at 1:00 AM in the daily schedule; the other kind keeps 7:00 AM
        boolean weekendToday = weekend(LocalDate.now());
        Screens.click(Screens.meTab(main).findViewById(R.id.iv_regular_daily_schedule));
        // Returns the schedule screen that the Me tab's icon started.
        Activity schedule = SignIn.await(main);
        Screens.click(schedule.findViewById(weekendToday ? R.id.ll_we_wakeup : R.id.ll_wd_wakeup));
        Dialog wakeUp = ShadowDialog.getLatestDialog();
        ((NumberPicker) wakeUp.findViewById(R.id.np_hour)).setValue(1);
        // Confirms hour 1 for today's kind of day only; the other kind keeps its 7:00 wake-up.
        Screens.click(((androidx.appcompat.app.AlertDialog) wakeUp).getButton(DialogInterface.BUTTON_POSITIVE));
        schedule.onBackPressed();

        // a reading by hand at 1:00 AM on the last day of the other kind
        LocalDate day = LocalDate.now().minusDays(1);
        while (weekend(day) == weekendToday) day = day.minusDays(1);
        // The loop above steps back from yesterday to the latest day of the other kind; on a
        // Tuesday it passes Monday and stops at Sunday, on a Monday it stops at Sunday at once.
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        Screens.run(300);
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddDataHealthGlucose));
        Activity entry = Screens.startedFrom(main, NewGlucoseResultActivity.class);
        Screens.run(300);
        // Types the digits one by one with append, as key presses would.
        for (char key : "104".toCharArray()) ((EditText) entry.findViewById(R.id.editNewGlucoseResultValue)).append(String.valueOf(key));
        // With a value present, save opens a date picker and then a time dialog.
        Screens.click(entry.findViewById(R.id.textNewGlucoseResultSave));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus 1.
        date.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        Screens.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.run(300);
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.np_hour)).setValue(1);
        ((NumberPicker) time.findViewById(R.id.np_min)).setValue(0);
        ((NumberPicker) time.findViewById(R.id.np_ampm)).setValue(0);
        // Hour 1, minute 0 and the first am/pm entry give 1:00 AM.
        Screens.click(((androidx.appcompat.app.AlertDialog) time).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.startedFrom(entry, GlucoseResultInformationActivity.class);
        Screens.run(2000);

        JsonObject fields = JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("fields");
        // The time starts with yyyyMMdd then HHmm, so its first 12 characters must be that day
        // followed by 0100.
        assertEquals(day.format(DateTimeFormatter.BASIC_ISO_DATE) + "0100", fields.get("time").getAsString().substring(0, 12));
        // 1:00 is before the other kind's 7:00 wake-up, so the reading vests on the day before; a
        // Sunday reading gives the Saturday, even though today's kind now wakes at 1:00.
        assertEquals(day.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), fields.get("vestingDay").getAsString());
    }

    private static boolean weekend(LocalDate day) {
        // Only Saturday and Sunday count as weekend.
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    /** A picture from the gallery in another format than JPEG, PNG or GIF (here WEBP) is scaled for its note, not lost. */
    @Test
    public void webpPictureIsScaledLikeAJpeg() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/lunch.webp");
        picture.getParentFile().mkdirs();
        // The asserts require scaling to keep this 640x480 size.
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFFFA500);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            image.compress(Bitmap.CompressFormat.WEBP, 90, out);
        }
        // scaleImage reads the picture through a file URI, and the asserts require it to return a
        // non-null 640x480 bitmap.
        Bitmap scaled = new ImageUtility(RuntimeEnvironment.getApplication()).scaleImage(Uri.fromFile(picture));
        assertNotNull(scaled);
        assertEquals(640, scaled.getWidth());
        assertEquals(480, scaled.getHeight());
    }

    /** The shown view with this id: the detail screen's pages each hold one. */
    private static View shown(View view, int id) {
        // A hidden view ends the search of its subtree, so a match on a page that is not shown is
        // never returned.
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            // Searches depth first and returns the first match in child order; null if no shown
            // view matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void noteWithInsulinOpenedAgainLeavesWithoutAskingWhenNothingChanged() throws Exception {
        Activity main = SignIn.main(String.format("0911%06d", System.nanoTime() % 1000000));
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddDataHealthGlucose));
        Activity entry = Screens.startedFrom(main, NewGlucoseResultActivity.class);
        Screens.run(300);
        Screens.enterGlucose(entry, "140");
        Activity info = Screens.startedFrom(entry, GlucoseResultInformationActivity.class);
        Screens.run(2000);

        // a note with 4 units of insulin, posted
        Screens.click(info.findViewById(R.id.imgItemNoteAdd));
        SignedIn.Started notes = SignedIn.started(info, "TakeNotesActivity", 2000);
        Screens.click(notes.activity.findViewById(R.id.take_notes_insulin));
        SignedIn.Started insulin = SignedIn.started(notes.activity, "TakeNoteInsulinActivity", 2000);
        wheel(insulin.activity, R.id.take_notes_insulin_picker_value_int, 4);
        Screens.click(insulin.activity.findViewById(R.id.take_notes_insulin_done));
        insulin.returnResult();
        Screens.click(notes.activity.findViewById(R.id.take_notes_post));
        Screens.run(3000);
        notes.returnResult();
        Screens.run(2000);

        // opened again from the note's menu, a letter typed and taken back: nothing changed, so cancel leaves
        // without the discard question
        Screens.click(shown(info.getWindow().getDecorView(), R.id.imgItemNoteNavigate));
        // The note's menu icon opens a bottom sheet whose edit row opens TakeNotesActivity again
        // for this note.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.constraintEditNoteBottomSheetEdit));
        SignedIn.Started again = SignedIn.started(info, "TakeNotesActivity", 2000);
        EditText text = again.activity.findViewById(R.id.take_notes_content);
        text.setText("x");
        // Typing and then clearing brings the text back to its loaded value, so the content
        // matches the stored note even though edits happened.
        text.setText("");
        Screens.click(again.activity.findViewById(R.id.take_notes_cancel));
        // Finishing right away shows that cancel left without the discard dialog, which would have
        // kept the screen open.
        assertTrue(again.activity.isFinishing());
    }

    @Test
    public void emptyValueIsRefusedAndOutOfRangeShowsTheLimits() throws Exception {
        // No sign-in here: the entry screen is started directly by intent in a fresh process.
        SignIn.freshProcess();
        Activity entry = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NewGlucoseResultActivity.class));
        Screens.click(entry.findViewById(R.id.textNewGlucoseResultSave));
        // nothing to save: no date picker opens
        assertNull(ShadowDialog.getLatestDialog());
        // With an empty value the screen stays open and shows no dialog.
        assertFalse(entry.isFinishing());

        ((EditText) entry.findViewById(R.id.editNewGlucoseResultValue)).setText("900");
        // 900 lies above the 600 limit, so save shows a limit message instead of the date picker.
        Screens.click(entry.findViewById(R.id.textNewGlucoseResultSave));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // Collects every text in the dialog's view tree, so the assert can find the limit message
        // wherever it is shown.
        String message = Screens.texts(d.getWindow().getDecorView()).toString();
        // The expected message is the limit string filled with 10 and 600.
        assertTrue(message, message.contains(entry.getString(R.string.glucose_result_limit_mg_dl, "10", "600")));
    }
}
