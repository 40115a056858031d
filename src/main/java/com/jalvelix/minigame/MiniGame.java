/*
 * Activity that stores itself as a static shared instance, then builds a WebHandler that is linked
 * back to it and passes its saved state on.
 */
package com.jalvelix.minigame;

import android.app.Activity;
import android.os.Bundle;

public class MiniGame extends Activity {
	public static MiniGame _sharedInstance;
	public WebHandler webHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_sharedInstance = this;
		webHandler = new WebHandler(this);
		webHandler.miniGame = this;
		webHandler.onCreate(savedInstanceState);
	}
}
