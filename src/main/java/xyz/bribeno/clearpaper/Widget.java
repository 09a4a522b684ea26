package xyz.bribeno.clearpaper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         final int[] appWidgetIds) {

        for (int id : appWidgetIds) {
            setUpAppWidget(context, appWidgetManager, id);
        }
    }

    private void setUpAppWidget (Context context,
                                 AppWidgetManager appWidgetManager,
                                 int appWidgetID) {

        Intent openAppIntent = new Intent(context, MainActivity.class);
        // Every widget gets the same PendingIntent, since the request code (41) and flags never
        // change.
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 41,
                openAppIntent, 0);

        RemoteViews widgetsView = new RemoteViews(context.getPackageName(), R.layout.widget_main);
        // Set up the listView
        Intent serviceIntent = new Intent(context, WidgetProviderService.class);
        widgetsView.setRemoteAdapter(R.id.widgetListView, serviceIntent);

        // Set the openAppPendingIntent as the template for all the items in the listView
        widgetsView.setPendingIntentTemplate(R.id.widgetListView, openAppPendingIntent);

        appWidgetManager.updateAppWidget(appWidgetID, widgetsView);
    }

    /**
     * Only marks the list data as changed and does not rebuild the RemoteViews, so the widget must
     * already be set up by onUpdate.
     */
    static void updateAppWidget(AppWidgetManager appWidgetManager,
                                int id) {
        // The first parameter is the appWidgetID to update
        // The second parameter is the id of the view to update, which in this case is the listView
        appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.widgetListView);
    }
}
