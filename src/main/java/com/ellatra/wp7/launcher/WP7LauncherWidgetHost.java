package com.ellatra.wp7.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Widget host whose views are WP7LauncherWidget, so a widget tile gets the launcher's long-press
 * check.
 */
public class WP7LauncherWidgetHost extends AppWidgetHost {

	public WP7LauncherWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		// Every widget view is made here, whatever the provider; createView then binds the id and
		// info to it.
		return new WP7LauncherWidget(context);
	}
}
