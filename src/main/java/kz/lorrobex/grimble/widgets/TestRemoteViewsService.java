package kz.lorrobex.grimble.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Creates the factory that builds the RemoteViews for the
 * widget's scrolling list.
 */
public class TestRemoteViewsService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

			return new TestRemoteViewsFactory
					(this.getApplicationContext(), intent);

	}
}
