/*
 * Keeps one free-text note. onCreate restores the string stored under "mainText" in the default
 * shared preferences into the edit box. Each text change then writes the whole text back and asks
 * every placed Widget instance to refresh its list. The preferences editor is created once in
 * onCreate and reused by saveText, so text callbacks rely on onCreate having run first.
 */
package xyz.bribeno.clearpaper;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    EditText mainEditText;
    AppWidgetManager appWidgetManager;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Task colours and the navigation bar colour exist only from API 21, so older devices keep
        // the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDesc =
                    new ActivityManager.TaskDescription(null, null, getResources()
                            .getColor(R.color.primaryDark));
            setTaskDescription(taskDesc);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.primary));
        }

        appWidgetManager = AppWidgetManager.getInstance(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        String savedText = preferences.getString("mainText", "");
        mainEditText = findViewById(R.id.mainEditText);
        mainEditText.setMovementMethod(new ScrollAndSelectMovingMethod());
        // The saved text is restored before the watcher is attached below, so loading it does not
        // trigger a save or a widget refresh.
        mainEditText.getText().append(savedText);
        // Puts the cursor after the restored text; for a saved "abc" the selection index is 3.
        Selection.setSelection(mainEditText.getText(), savedText.length());
        mainEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.showSoftInput(mainEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke saves the text and refreshes the widgets.
                onEditTextTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void onEditTextTextChanged(String text) {
        saveText(text);
        updateWidget();
    }

    private void saveText(String text) {
        editor.putString("mainText", text);
        // commit writes synchronously, so the text is stored before updateWidget runs.
        editor.commit();
    }

    private void updateWidget() {
        // Only instances of this app's Widget are returned; with none placed the array is empty
        // and nothing is notified.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget.class));
        for (int appWidgetID : appWidgetIds) {
            Widget.updateAppWidget(appWidgetManager, appWidgetID);
        }
    }
}
