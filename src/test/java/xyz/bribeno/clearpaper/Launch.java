/*
 * Runs the app end to end instead of asserting. It reuses ClearPaperTest's setup to place a
 * widget, starts whatever activity the package's launch intent names, and appends a system
 * property to its editor. It then prints the editor text, the saved preference and each widget
 * row.
 */
package xyz.bribeno.clearpaper;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: a home screen places a widget, opens the app and types -Dnote
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // place() is called by hand because @Before only runs when ClearPaperTest is itself run as
        // a test.
        ClearPaperTest home = new ClearPaperTest();
        home.place();
        Intent intent = home.app.getPackageManager().getLaunchIntentForPackage(home.app.getPackageName());
        // The activity class is resolved from the launch intent, so this follows whichever
        // activity the manifest marks as the launcher.
        EditText editor = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get().findViewById(R.id.mainEditText);
        editor.append(System.getProperty("note", ""));
        System.out.println("editor: " + editor.getText() + "\nsaved: "
                + PreferenceManager.getDefaultSharedPreferences(home.app).getString("mainText", null));
        // The rows must be reloaded here, or they still show the note as it was before the typing.
        home.rows.onDataSetChanged();
        for (int i = 0; i < home.rows.getCount(); i++) {
            System.out.println("widget row: " + home.row(i).getText());
        }
    }
}
