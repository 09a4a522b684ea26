/*
 * Robolectric tests for the note editor and the widget that mirrors it. Before each test, place()
 * creates a widget with the shadow AppWidgetManager, reads the service intent its list adapter was
 * bound to, and builds the service's row factory from that intent; list, bound and rows are then
 * shared by every test. open() starts a fresh MainActivity and finds its editor. row() renders a
 * factory row inside the widget list the way a host would. Widget tests call rows.onDataSetChanged
 * before reading rows, since rows start empty.
 */
package xyz.bribeno.clearpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ClearPaperTest {
    Application app = RuntimeEnvironment.getApplication();
    ListView list;
    Intent bound;
    RemoteViewsFactory rows;
    MainActivity activity;
    EditText editor;

    // A home screen's part: it places a widget and reads its list
    @Before
    public void place() {
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        home.setAlwaysRecreateViewsDuringUpdate(true);
        list = home.getViewFor(home.createWidget(Widget.class, R.layout.widget_main))
                .findViewById(R.id.widgetListView);
        // The adapter's intent is read through a non-public method via reflection, so the test
        // sees exactly what the widget layout bound the list to.
        bound = callInstanceMethod(list.getAdapter(), "getRemoteViewsServiceIntent");
        rows = Robolectric.setupService(WidgetProviderService.class).onGetViewFactory(bound);
    }

    void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        editor = activity.findViewById(R.id.mainEditText);
    }

    TextView row(int position) {
        RemoteViews views = rows.getViewAt(position);
        // The flag marks the views as a collection item, as for list rows, so the fill-in click
        // set in getViewAt is wired as a list item's.
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        return (TextView) views.apply(app, list);
    }

    @Test
    public void eachEditSavesTheWholeText() {
        open();
        editor.append("ab");
        editor.append("c");
        // After two appends the preference must hold "abc", not just "c", so the whole text is
        // saved on each change.
        assertEquals("abc", PreferenceManager.getDefaultSharedPreferences(app).getString("mainText", null));
    }

    @Test
    public void reopenRestoresNoteWithCursorAfterIt() {
        open();
        editor.append("kept note");
        // A second open builds a new activity, so the text can only come back from the saved
        // preference; "kept note" has 9 characters, putting the cursor at its end.
        open();
        assertEquals("kept note", editor.getText().toString());
        assertEquals(9, editor.getSelectionStart());
    }

    @Test
    public void tapAsksForKeyboard() {
        open();
        editor.performClick();
        assertTrue(shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void backFinishes() {
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placedWidgetListIsBoundToService() {
        assertEquals(WidgetProviderService.class.getName(), bound.getComponent().getClassName());
    }

    @Test
    public void widgetShowsNoteLinesAfterEachEdit() {
        open();
        rows.onDataSetChanged();
        // With nothing typed the note is empty, and splitting it still yields one row with empty
        // text.
        assertEquals("", row(0).getText().toString());
        editor.append("one\ntwo");
        rows.onDataSetChanged();
        // "one\ntwo" splits into two rows, and the second of them shows "two".
        assertEquals(2, rows.getCount());
        assertEquals("two", row(1).getText().toString());
    }

    @Test
    public void tappingRowOpensApp() {
        rows.onDataSetChanged();
        View row = row(0);
        // The host lays the row out in the list
        callInstanceMethod(ViewGroup.class, list, "addViewInLayout", from(View.class, row),
                from(int.class, 0), from(ViewGroup.LayoutParams.class, row.getLayoutParams()));
        list.performItemClick(row, 0, 0);
        // The launched activity comes from the widget's template intent combined with the row's
        // fill-in intent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
