/*
 * Sends one update broadcast addressed to the provider class, carrying the ids of its placed
 * widgets.
 */
package tc.wo.mbseo.dordalio.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WidgetUtil {
    /**
     * Asks every placed widget of the given provider class to update.
     */
    public static void widgetUpdate(Context context, Class<?> provider) {
        // With no widget placed the ids array is empty, and the broadcast is still sent.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
