/*
 * Robolectric tests of the photo detail screen. A tap on a gallery cell must start the screen with
 * that position and a clear-top flag. The screen must then show the photo at that position, and
 * its up arrow must return to the gallery. The gallery itself shows no up arrow.
 */
package com.mivorio.dev552033.app889986;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Launches the app fresh, clicks the grid cell at position, and returns the intent the click
	 * started; the detail screen itself is not built here.
	 */
	private static Intent tapCell(int position) throws Exception {
		Gallery184286 gallery = (Gallery184286) AppLauncher.launch().get();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.getChildAt(position).performClick();
		return shadowOf(gallery).getNextStartedActivity();
	}

	private static boolean showsUpArrow(MivorioActivity activity) {
		// Reads the display option that MivorioActivity.onCreate sets from isParentReachable.
		return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Test
	public void tappingACellStartsTheDetailScreenForThatPhoto() throws Exception {
		Intent intent = tapCell(2);
		assertEquals(Gallery184286_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("index_position", -1));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void detailScreenShowsThePhotoAtItsPosition() throws Exception {
		Gallery184286_Content detail = Robolectric.buildActivity(Gallery184286_Content.class, tapCell(1)).setup().get();
		ImageView photo = detail.findViewById(R.id.photo);
		// The photo decodes on a background task, so the main looper is run until the drawable
		// arrives.
		AppLauncher.waitFor(() -> photo.getDrawable() != null);
		assertEquals(detail.getString(R.string.Gallery184286_Content_activity_title),
				detail.getSupportActionBar().getTitle());
		String file = detail.getResources().getStringArray(R.array.Gallery184286_photo_files)[1];
		// Decodes the same asset file separately and compares pixels, which proves that index 1 of
		// the file list was used.
		assertTrue(BitmapFactory.decodeStream(detail.getAssets().open("Gallery184286/gallery_0/" + file))
				.sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
	}

	@Test
	public void upArrowOfTheDetailScreenReturnsToTheGallery() throws Exception {
		Gallery184286_Content detail = Robolectric.buildActivity(Gallery184286_Content.class, tapCell(0)).setup().get();
		assertTrue(showsUpArrow(detail));
		assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(detail).getNextStartedActivity();
		assertEquals(Gallery184286.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// onOptionsItemSelected finishes the detail screen after it starts the parent, so the back
		// stack does not keep a second copy.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void galleryShowsNoUpArrow() throws Exception {
		assertFalse(showsUpArrow((MivorioActivity) AppLauncher.launch().get()));
	}
}
