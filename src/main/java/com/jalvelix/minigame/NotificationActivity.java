/*
 * Launches MiniGame and finishes itself straight away, so it acts only as a pass-through entry
 * point to the game.
 */
package com.jalvelix.minigame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MiniGame.class));
		finish();
	}
}
