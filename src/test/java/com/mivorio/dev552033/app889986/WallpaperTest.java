/*
 * Robolectric tests of the grid's set-as-wallpaper item. With storage permission, the photo is
 * copied into a Pictures subfolder, announced to the media scanner, and offered through an
 * ATTACH_DATA chooser. Without the permission, the app asks for it, first explaining itself when
 * Android wants a rationale, and acts only on a grant. When no app takes ATTACH_DATA, the
 * wallpaper is set directly and its change is toasted; where setting is not allowed, the user is
 * prompted instead. Each test starts from a freshly launched gallery.
 */
package com.mivorio.dev552033.app889986;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * The one permission that the tests grant, deny or expect to be requested; it is not held
	 * unless a test grants it.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private Application app;
	private Gallery184286 gallery;
	private File folder;

	@Before
	public void startGallery() throws Exception {
		app = RuntimeEnvironment.getApplication();
		gallery = (Gallery184286) AppLauncher.launch().get();
		// The Pictures subfolder the gallery copies photos into; it need not exist when a test
		// starts.
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Frohe Weihnachten Spr\u00fcche");
	}

	/**
	 * Picks group 1 of the long-press menu on the cell, the set-as-wallpaper item, then runs the
	 * main looper so that posted work and dialogs settle.
	 */
	private void chooseSetAsWallpaper(int position) {
		gallery.onContextItemSelected(AppLauncher.contextMenuItem(gallery, position, 1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The raw asset bytes of the photo at position, used to check the saved copy byte for byte.
	 */
	private byte[] photoBytes(int position) throws Exception {
		String file = gallery.getResources().getStringArray(R.array.Gallery184286_photo_files)[position];
		try (InputStream in = gallery.getAssets().open("Gallery184286/gallery_0/" + file)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void withPermissionThePhotoIsSavedAndOfferedToTheSetAsChooser() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		chooseSetAsWallpaper(1);
		File saved = new File(folder, "wallpaper.jpg");
		assertArrayEquals(photoBytes(1), Files.readAllBytes(saved.toPath()));
		// The scan broadcast must carry the saved file's path as its data.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && saved.getPath().equals(i.getData().getPath())));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		Uri media = attach.getData();
		assertEquals("content", media.getScheme());
		// The chooser must get a media store content URI for the copy, not a file URI.
		assertEquals("media", media.getAuthority());

		// A second save must not overwrite the first: the next copy is named wallpaper1.jpg.
		chooseSetAsWallpaper(2);
		assertArrayEquals(photoBytes(2), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void theMediaStoreLookupClosesItsCursorWhetherTheCopyIsListedOrNot() {
		shadowOf(app).grantPermissions(STORAGE);
		// Runs once with no rows and once with a single row of id 7, covering a copy the media
		// store does not list and one it does.
		for (Object[][] rows : new Object[][][] {{}, {{7}}}) {
			RoboCursor cursor = new RoboCursor();
			cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
			cursor.setResults(rows);
			// Robolectric serves this cursor for queries on the external images URI.
			shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor);
			chooseSetAsWallpaper(0);
			assertTrue(cursor.getCloseWasCalled());
		}
	}

	@Test
	public void aCopyThatFailsIsReportedAndNotOffered() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// A plain file created where the folder should be makes the folder impossible to create,
		// so the copy fails.
		folder.getParentFile().mkdirs();
		Files.createFile(folder.toPath());
		chooseSetAsWallpaper(0);
		assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		// A failed copy must not start any chooser.
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void rationaleDialogsPositiveButtonRequestsThePermission() {
		// Makes the app show its explanation dialog before it asks for the permission.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		chooseSetAsWallpaper(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Nothing may be requested until the user accepts the dialog.
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// Request code 2 is the code that the results handler expects for storage.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
	}

	@Test
	public void deniedOrEmptyPermissionResultSavesNothing() {
		chooseSetAsWallpaper(0);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Clears the starts made so far, so the check below sees only what the results start.
		shadowOf(gallery).clearNextStartedActivities();
		// A denial and an empty result (as from a cancelled request) must both leave storage
		// untouched.
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertFalse(new File(folder, "wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void grantedResultAppliesThePendingPhoto() throws Exception {
		// Without the permission the pick is held; a later grant must save the photo picked here,
		// at position 2, and not the first photo.
		chooseSetAsWallpaper(2);
		shadowOf(app).grantPermissions(STORAGE);
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(photoBytes(2), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetDirectlyAndItsChangeToasted() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// Makes Robolectric resolve only activities it knows of; with none for ATTACH_DATA, the
		// chooser is unavailable and the direct path is taken.
		shadowOf(app).checkActivities(true);
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A change broadcast before any pick must raise no toast.
		assertNull(ShadowToast.getLatestToast());

		chooseSetAsWallpaper(0);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
		byte[] photo = photoBytes(0);
		assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length)
				.sameAs(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The success toast is checked only after the change broadcast has been delivered.
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAChooserWhereTheAppMayNotSetTheWallpaperTheUserIsPrompted() {
		shadowOf(app).grantPermissions(STORAGE);
		shadowOf(app).checkActivities(true);
		// Makes isSetWallpaperAllowed false, so SetAsHelper.needsPrompt holds on API 24 and up.
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		chooseSetAsWallpaper(0);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.wallpaper_saved_prompt),
				((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
		// When the user is prompted, the app must not set any wallpaper itself.
		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}
}
