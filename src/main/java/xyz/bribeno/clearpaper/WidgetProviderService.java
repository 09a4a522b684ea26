/*
 * Fills the home-screen widget's list with one text row per line of the "mainText" preference. The
 * host gets a Rows factory from onGetViewFactory and calls onDataSetChanged to reload the note
 * before it reads getCount and getViewAt. Until that first reload, lines is empty, so the list has
 * zero rows.
 */
package xyz.bribeno.clearpaper;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

// Feeds the widget's list: a row for each line of the note that MainActivity saves.
public class WidgetProviderService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new Rows();
    }

    class Rows implements RemoteViewsFactory {
        String[] lines = {};

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Java's split drops trailing empty strings, so "one\ntwo\n" gives two rows. An unset
            // or empty note gives [""], which is one blank row.
            lines = PreferenceManager.getDefaultSharedPreferences(WidgetProviderService.this)
                    .getString("mainText", "").split("\n");
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return lines.length;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews row = new RemoteViews(getPackageName(), android.R.layout.simple_list_item_1);
            // position must be below getCount(); the host only asks for positions in that range.
            row.setTextViewText(android.R.id.text1, lines[position]);
            // Joins Widget's template
            row.setOnClickFillInIntent(android.R.id.text1, new Intent());
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when lines are added or removed above it,
            // which is why hasStableIds reports false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
