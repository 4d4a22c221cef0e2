/*
 * Robolectric tests of sharing. The grid's share item must send the photo as a content URI whose
 * stream, typed descriptor, MIME type, display name and size all match the asset. A missing asset
 * must fail with the app's own message and report no size. A file saved under Pictures must be
 * readable through the FileProvider authority.
 */
package com.mivorio.dev552033.app889986;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * JUnit makes a new instance for each test, so these fields always refer to the running test's
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	/**
	 * Reads the stream to its end and closes it, even when the read throws.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void sharedStreamGivesThePhotosBytesNameAndSize() throws Exception {
		Gallery184286 gallery = (Gallery184286) AppLauncher.launch().get();
		// Group 3 of the long-press menu on cell 1 leads to a SEND intent; the handler is called
		// directly, as the menu would call it.
		gallery.onContextItemSelected(AppLauncher.contextMenuItem(gallery, 1, 3));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());

		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String file = app.getResources().getStringArray(R.array.Gallery184286_photo_files)[1];
		byte[] photo = readAll(app.getAssets().open("Gallery184286/gallery_0/" + file));
		assertArrayEquals(photo, readAll(resolver.openInputStream(stream)));
		// Checks the typed-descriptor route separately from openInputStream, since a receiving app
		// may open the stream either way.
		assertArrayEquals(photo, readAll(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
		assertEquals("image/jpeg", resolver.getType(stream));
		try (Cursor row = resolver.query(stream, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			// The provider names the row after the asset file and gives its byte length as the
			// size.
			assertEquals(file, row.getString(row.getColumnIndexOrThrow("_display_name")));
			assertEquals(photo.length, row.getLong(row.getColumnIndexOrThrow("_size")));
		}
	}

	@Test
	public void missingPhotoGivesFileNotFoundAndNoSize() throws Exception {
		// A URI on the asset provider's authority that names a file absent from the assets.
		Uri missing = Uri.parse("content://com.mivorio.dev552033.app889986.provider.FileAssetProvider/Gallery184286/gallery_0/none.jpg");
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// The message must be the app's unable_to_open_file string, formatted with the URI.
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			// The query still returns a cursor, but without a _size column when the asset cannot
			// be opened.
			assertEquals(-1, row.getColumnIndex("_size"));
		}
	}

	@Test
	public void fileInThePicturesFolderIsServedThroughFileProviderWrapper() throws Exception {
		// As on Android, the public folders lie in external storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Frohe Weihnachten Spr\u00fcche");
		// mkdirs returns false if the folder already exists, so this also checks that the test
		// starts with empty storage.
		assertTrue(folder.mkdirs());
		File saved = new File(folder, "wallpaper.jpg");
		Files.write(saved.toPath(), new byte[] {1, 2, 3});
		// getUriForFile throws unless a provider with this authority covers the file's path.
		Uri uri = FileProvider.getUriForFile(app, "com.mivorio.dev552033.app889986.fileprovider", saved);
		assertArrayEquals(new byte[] {1, 2, 3}, readAll(resolver.openInputStream(uri)));
	}
}
