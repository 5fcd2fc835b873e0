/*
 * Robolectric tests of the report export reached from the Me tab. They seed readings straight into
 * the local database with stored() and pass through the terms screen with exportScreen(). The CSV
 * tests pick a range and press Next, then take the ACTION_CHOOSER intent from the started-activity
 * queue and read the attached file from the app's files directory. The PDF test enters readings by
 * hand so they reach the mock backend, then drives the page's JavaScript bridge through token,
 * token-expired and data-success requests. Finally it fetches the page itself with the refreshed
 * header and checks the figures.
 */
package com.belmerix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.R;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.database.tasks.RecordJSONSaveToDatabase;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.ui.module.aboutTerms.AboutTermsActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.ui.module.base.BaseJavaScriptInterface;
import com.belmerix.ui.module.exportReport.ExportPDFWebView;
import com.belmerix.ui.module.exportReport.ExportReportActivity;
import com.belmerix.utils.CountryConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The report entry on the Me tab, the report terms, and the CSV e-mailed for a chosen range. */
@RunWith(RobolectricTestRunner.class)
public class ExportReportTest {

    /**
     * Drops the signed-in session after each test so the next one starts signed out.
     */
    @After
    public void endProcess() throws Exception {
        SignIn.forget();
    }

    @Test
    public void csvForFourteenDaysHoldsThatRangesReadingsAndNotes() throws Exception {
        Activity main = SignIn.main(String.format("0955%06d", System.nanoTime() % 1000000));
        // Readings 2 and 10 days back fall inside the 14 days picked below; the one 40 days back
        // must be left out of the file.
        String recent = stored(2, 0, 123, "after a walk");
        String older = stored(10, 1, 187, null);
        stored(40, 2, 99, "too old");
        Activity export = exportScreen(main);

        Screens.click(export.findViewById(R.id.includeCSV));
        Screens.click(export.findViewById(R.id.imgExportCSVChooseDays));
        // The day picker is an AppCompat AlertDialog, and its NumberPicker is found by walking its
        // decor view for the first view of that type.
        androidx.appcompat.app.AlertDialog days = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) find(days.getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        Screens.click(days.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Screens.idle(100);
        Screens.click(export.findViewById(R.id.textExportNext));

        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent mail = mailChooser(export).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject ends with the chosen range in days.
        assertEquals("Blood glucose report Chen Hui 14", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // the file behind the FileProvider's "files" root (reading through the resolver needs java.io opened to Robolectric)
        assertEquals("files", uri.getPathSegments().get(0));
        // Maps the content URI back to disk by stripping the "/files/" root from its path and
        // resolving the rest under getFilesDir(), so a path /files/x.csv reads x.csv there.
        String[] lines = new String(java.nio.file.Files.readAllBytes(new java.io.File(export.getFilesDir(),
                uri.getPath().substring("/files/".length())).toPath()), StandardCharsets.UTF_8).split("\n");
        // Fixed CSV line indices: 1 the range, 4 and 5 the highest and lowest of in-range readings
        // only (187 and 123, with the 99 from 40 days back excluded), and from 8 one row per
        // reading, newest first.
        assertEquals("Date range,14 days", lines[1]);
        assertEquals("Highest,187 mg/dL", lines[4]);
        assertEquals("Lowest,123 mg/dL", lines[5]);
        // Ten lines means exactly two reading rows, so the 40-day-old reading was left out.
        assertEquals(10, lines.length);
        // Columns used: 1 the yyyy/MM/dd date as stored() returns it, 4 the value, 12 the note, or
        // "-" when there is none.
        String[] first = lines[8].split(","), second = lines[9].split(",");
        assertEquals(recent, first[1]);
        assertEquals("123", first[4]);
        assertEquals("after a walk", first[12]);
        assertEquals(older, second[1]);
        assertEquals("187", second[4]);
        assertEquals("-", second[12]);
    }

    @Test
    public void rangeWithoutReadingsGivesNoDataMessageAndNoMail() throws Exception {
        Activity main = SignIn.main(String.format("0956%06d", System.nanoTime() % 1000000));
        // The only reading is 20 days back, outside the range the screen uses when no days are
        // picked.
        stored(20, 0, 140, null);
        Activity export = exportScreen(main);

        Screens.click(export.findViewById(R.id.includeCSV));
        Screens.click(export.findViewById(R.id.textExportNext));

        // The no-data toast replaces the mail; the chooser search below must find nothing.
        assertEquals(export.getString(R.string.csv_no_data), ShadowToast.getTextOfLatestToast());
        assertNull(mailChooser(export));
    }

    @Test
    public void csvOfARangeWhoseOnlyReadingIsLoIsStillMailed() throws Exception {
        Activity main = SignIn.main(String.format("0952%06d", System.nanoTime() % 1000000));
        // Value 15 with the LO flag set to 1.
        String day = stored(2, 0, 15, null, 1);   // flagged LO: below what the meter measures
        Activity export = exportScreen(main);

        Screens.click(export.findViewById(R.id.includeCSV));
        Screens.click(export.findViewById(R.id.textExportNext));

        Intent mail = mailChooser(export).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String[] lines = new String(java.nio.file.Files.readAllBytes(new java.io.File(export.getFilesDir(),
                uri.getPath().substring("/files/".length())).toPath()), StandardCharsets.UTF_8).split("\n");
        // The last line is the only reading row; its value column shows "Lo" rather than 15.
        String[] row = lines[lines.length - 1].split(",");
        assertEquals(day, row[1]);
        assertEquals("Lo", row[4]);
    }

    /** The mail chooser the screen started, or null; other screens' starts (a permission request) are passed over. */
    private static Intent mailChooser(Activity export) {
        // Each call pops the next started intent, so this consumes the queue; a second search on
        // the same screen finds nothing.
        for (Intent i; (i = Shadows.shadowOf(export).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void pdfReportPageGetsTheTokenAndARefreshedOneWhenItExpires() throws Exception {
        Activity main = SignIn.main(String.format("0957%06d", System.nanoTime() % 1000000));
        for (String value : new String[]{"123", "187"}) {   // entered by hand, uploaded as the app saves them
            Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
            Screens.click(main.findViewById(R.id.textIncludeAddDataHealthGlucose));
            Activity entry = SignIn.await(main);
            Screens.enterGlucose(entry, value);
            // Waits for the entry screen to hand over before the next value is entered.
            SignIn.await(entry);
        }
        long uid = com.belmerix.gp920beta.utilities.Profile.getInstance(main).getUid();
        // Splitting on "resultKey" yields one more piece than there are occurrences, so fewer than
        // 3 pieces means the backend holds under two readings; this polls for up to about 10
        // seconds.
        for (int i = 0; i < 100 && server.Readings.of(uid).split("resultKey").length < 3; i++) Screens.idle(100);
        Activity export = exportScreen(main);
        Screens.click(export.findViewById(R.id.textExportNext));   // PDF is chosen where the country allows it
        Activity pdf = SignIn.await(export);
        assertTrue(pdf instanceof ExportPDFWebView);

        WebView web = pdf.findViewById(R.id.webViewExportPDFWebView);
        ShadowWebView shadow = Shadows.shadowOf(web);
        AccountStatus account = AccountStatus.getInstance(pdf);
        // Only the scheme, authority and path are compared here; the query is checked separately.
        Uri page = Uri.parse(shadow.getLastLoadedUrl());
        assertEquals(CountryConfig.getInstance().getWebViewDomain() + "/userReport/bloodSugarReport",
                page.getScheme() + "://" + page.getAuthority() + page.getPath());
        assertEquals("0", page.getQueryParameter("glucoseUnit"));
        // The header is the token type, a space, then the access token held when the page loaded.
        assertEquals(account.getToken_type() + " " + account.getAccess_token(), shadow.getLastAdditionalHttpHeaders().get("Authorization"));

        // the page, as it runs: asks for the token, finds it expired, asks again after the app's refresh, then has its data
        BaseJavaScriptInterface app = (BaseJavaScriptInterface) shadow.getJavascriptInterface("app");
        // Kept to tell whether the refresh has replaced it.
        String expired = account.getAccess_token();
        app.request("token");
        // scripts() runs queued main-looper tasks and collects each script the app evaluated in
        // the page.
        assertTrue(scripts(web).contains("javascript:responseToken('" + expired + "')"));
        app.request("tokenExpired");
        // Waits up to about 10 seconds for the stored access token to change, then 300 ms more for
        // the page reload.
        for (int i = 0; i < 100 && expired.equals(AccountStatus.getInstance(pdf).getAccess_token()); i++) Screens.idle(100);
        Screens.idle(300);
        assertTrue("reloaded after the refresh", shadow.getReloadInvocations() > 0);
        String fresh = AccountStatus.getInstance(pdf).getAccess_token();
        assertTrue(!fresh.isEmpty() && !fresh.equals(expired));
        app.request("token");
        assertTrue(scripts(web).contains("javascript:responseToken('" + fresh + "')"));
        app.request("fetchDataSuccess");
        Screens.idle(200);
        // After fetchDataSuccess the loading group is hidden.
        assertEquals(android.view.View.GONE, pdf.findViewById(R.id.groupExportPDFWebViewLoading).getVisibility());

        // the page the web view loads with that header: the figures of the readings entered
        java.net.URLConnection report = new java.net.URL(shadow.getLastLoadedUrl()).openConnection();
        // The same header the web view sent, now with the fresh token.
        report.setRequestProperty("Authorization", account.getToken_type() + " " + fresh);
        String html = new String(report.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The average 155 is (123 + 187) / 2; ">123<" and ">187<" match the values as element
        // text.
        for (String figure : new String[]{"Readings: 2", "Average: 155 mg/dL", "High: 187 mg/dL", "Low: 123 mg/dL", ">123<", ">187<"}) {
            assertTrue(html, html.contains(figure));
        }
    }

    /** From MainActivity: Me tab → report entry → report terms (tick, agree) → the export screen. */
    static Activity exportScreen(Activity main) throws Exception {
        Screens.meTab(main);
        android.view.View entry = main.findViewById(R.id.includeChooseReport);   // as a person sees it: its word, a height
        // A height above zero shows the entry was laid out, not merely present in the view tree.
        assertTrue(Screens.texts(entry).toString(), Screens.texts(entry).contains(main.getString(R.string.create_report)) && entry.getHeight() > 0);
        Screens.click(entry);
        Activity terms = SignIn.await(main);
        assertTrue(terms instanceof AboutTermsActivity);
        // Tick first, then agree, the order a person takes.
        Screens.click(terms.findViewById(R.id.checkBoxAgree));
        Screens.click(terms.findViewById(R.id.btnAgreeAboutTerms));
        Activity export = SignIn.await(terms);
        assertTrue(export instanceof ExportReportActivity);
        return export;
    }

    /**
     * A reading taken daysAgo at 08:0minute, saved as the app saves downloaded records, with its note as the
     * note sync saves it; its date as the CSV writes it.
     */
    static String stored(int daysAgo, int minute, int mgdl, String note) {
        // LO flag 0 stands for an ordinary in-range reading.
        return stored(daysAgo, minute, mgdl, note, 0);
    }

    /** The same, with the record's LO flag (1: the meter read below its range). */
    static String stored(int daysAgo, int minute, int mgdl, String note, int lo) {
        // Local time today minus daysAgo, set to 08:minute:00.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, -daysAgo);
        when.set(Calendar.HOUR_OF_DAY, 8);
        when.set(Calendar.MINUTE, minute);
        when.set(Calendar.SECOND, 0);
        // A 14-digit local timestamp whose first 8 digits are the day and next 4 the hour and
        // minute, the way the note lookup below splits it.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(when.getTime());
        // The same instant in UTC fills utcTime and update.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JsonObject r = new JsonObject();
        r.addProperty("time", time);
        r.addProperty("displayTime", time);
        r.addProperty("utcTime", utc.format(when.getTime()));
        // The timezone field is fixed at +08:00 whatever zone the JVM runs in.
        r.addProperty("timezone", "+08:00");
        r.addProperty("result", mgdl);
        r.addProperty("displayResult", mgdl);
        // Every listed field starts at 0, lo included; lo is then overwritten with the requested
        // flag.
        for (String k : new String[]{"mark", "displayMark", "cs", "temp", "avg", "errCode", "photo", "comment", "medicine",
                "insulin", "sport", "carbohydrates", "hi", "lo", "deleteTag"}) r.addProperty(k, 0);
        r.addProperty("lo", lo);
        r.addProperty("period", 1);
        r.addProperty("displayPeriod", 1);
        r.addProperty("src", 0);
        r.addProperty("sn", "GM700SB0001");
        r.addProperty("update", utc.format(when.getTime()));
        r.addProperty("acHi", 120);
        r.addProperty("acLo", 80);
        r.addProperty("pcHi", 140);
        r.addProperty("pcLo", 80);
        r.addProperty("bedHi", 135);
        r.addProperty("bedLo", 75);
        r.addProperty("lon", "");
        r.addProperty("lat", "");
        // The ruid is the reading's epoch seconds, so two readings stored for the same second
        // would share it.
        r.addProperty("ruid", String.valueOf(when.getTimeInMillis() / 1000));
        // The note field is 1 when a note is saved below, else 0.
        r.addProperty("note", note == null ? 0 : 1);
        JsonArray data = new JsonArray();
        data.add(r);
        android.content.Context app = RuntimeEnvironment.getApplication();
        GlucoseRecordDAO records = new GlucoseRecordDAO(app);
        // Runs the save task on this thread with the one-record array.
        new RecordJSONSaveToDatabase(app, data, records, new KeyDAO(app)).run();
        if (note != null) {
            // Finds the saved record by day (yyyyMMdd) and hour-minute (HHmm) to get the id the
            // note attaches to; get(0) expects the record to be there.
            GlucoseRecordEntity saved = records.getGlucoseRecordEntityByDateTime(time.substring(0, 8), time.substring(8, 12)).get(0);
            NoteEntity n = new NoteEntity(saved.getId());
            n.setNote(note);
            n.setIs_synced(1);
            new NoteDAO(app).saveNote(n);
        }
        // Returned in yyyy/MM/dd, the CSV's date form, so tests can compare it with the date
        // column.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(when.getTime());
    }

    /** The scripts the app runs in the page, in order, while the main looper works through what is queued. */
    static java.util.List<String> scripts(WebView web) {
        // The shadow remembers only the most recent script, so a value equal to the last one kept
        // is skipped; a script run twice in a row is therefore listed once.
        java.util.List<String> seen = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowLooper main = Shadows.shadowOf(android.os.Looper.getMainLooper());
        // At most 200 tasks, stopping early once the looper is idle.
        for (int i = 0; i < 200 && !main.isIdle(); i++) {
            main.runOneTask();
            String last = Shadows.shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(last))) seen.add(last);
        }
        return seen;
    }

    /**
     * Depth-first search that returns the first view, in child order, that is an instance of type,
     * or null when none is.
     */
    static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
