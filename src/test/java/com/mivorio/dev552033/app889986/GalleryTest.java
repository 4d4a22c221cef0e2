/*
 * Robolectric tests of the screen that the launcher opens. Its grid must show one decoded, square
 * thumbnail for each entry in the photo index array, under the screen's title. Destroying the
 * screen must detach the grid's adapter.
 */
package com.mivorio.dev552033.app889986;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * True once every child cell's thumbnail holds a BitmapDrawable; any other drawable, or none,
	 * means decoding is still pending.
	 */
	private static boolean allDecoded(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			if (!(thumbnail.getDrawable() instanceof BitmapDrawable))
				return false;
		}
		return true;
	}

	@Test
	public void launcherOpensTheGridWithTitleAndEveryThumbnail() throws Exception {
		Gallery184286 gallery = (Gallery184286) AppLauncher.launch().get();
		assertEquals(gallery.getString(R.string.Gallery184286_activity_title),
				gallery.getSupportActionBar().getTitle());

		RecyclerView grid = gallery.findViewById(R.id.recycler);
		int photoCount = gallery.getResources().getStringArray(R.array.Gallery184286_photo_index_files).length;
		// Pins the asset set at three photos; the next line then requires a laid-out child for
		// each one.
		assertEquals(3, photoCount);
		assertEquals(photoCount, grid.getChildCount());
		// Thumbnails decode in the background, so the looper runs until all cells hold bitmaps or
		// the wait gives up.
		AppLauncher.waitFor(() -> allDecoded(grid));
		for (int i = 0; i < photoCount; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
			// Every thumbnail must be 96 pixels wide and sit in a view whose width and height are
			// equal.
			assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
			assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
		}
	}

	@Test
	public void destroyingTheScreenDropsTheGridAdapter() throws Exception {
		ActivityController<?> controller = AppLauncher.launch();
		RecyclerView grid = controller.get().findViewById(R.id.recycler);
		assertNotNull(grid.getAdapter());
		// Takes the activity through the whole teardown sequence before checking that the adapter
		// is gone.
		controller.pause().stop().destroy();
		assertNull(grid.getAdapter());
	}
}
