/*
 * Robolectric tests that set the application's manifest meta-data and granted permissions, then
 * check what ManifestData reads back. They cover typed lookups, a missing key, and a package whose
 * meta-data bundle is null.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestDataTest {
	@Test
	public void readsMetaDataAndPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString("appId", "pokkt-app");
		metaData.putInt("timeout", 30);
		metaData.putString("retries", "3");
		metaData.putBoolean("debug", true);
		// Robolectric exposes the package info as mutable, so this Bundle stands in for the
		// meta-data entries a manifest would declare.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		shadowOf(app).grantPermissions("android.permission.CAMERA");

		assertEquals("pokkt-app", ManifestData.getString(app, "appId"));
		assertEquals(Integer.valueOf(30), ManifestData.getInt(app, "timeout"));
		// "retries" was stored as a String, so this assertion requires getInt to parse "3" into
		// the Integer 3 rather than reject a non-int value.
		assertEquals(Integer.valueOf(3), ManifestData.getInt(app, "retries"));
		assertEquals(Boolean.TRUE, ManifestData.getBoolean(app, "debug"));
		// A key that is absent from an existing bundle must give null instead of throwing.
		assertNull(ManifestData.get(app, "missing"));
		assertTrue(ManifestData.checkPermission(app, "android.permission.CAMERA"));
		assertFalse(ManifestData.checkPermission(app, "android.permission.READ_CONTACTS"));
	}

	@Test
	public void noMetaDataReadsAsNull() {
		Application app = RuntimeEnvironment.getApplication();
		// The bundle itself is null here rather than just missing a key, and lookups must still
		// give null.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

		assertNull(ManifestData.getString(app, "appId"));
	}
}
