/*
 * Shows one gallery photo at full size. onCreate reads the tapped position from the intent, builds
 * the asset path from the photo file list, and either takes the drawable from the shared
 * ImageCache or lets an ImageLoadTask fill the view later. The other overrides set up the base
 * screen: toolbar on, and up navigation whenever a parent class is named.
 */
package com.mivorio.dev552033.app889986;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo detail screen: shows the gallery's photo at the "index_position" extra. Up returns to the
 * gallery.
 */
public class Gallery184286_Content extends MivorioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery184286_Content_activity_title);
		// Without the extra the first photo shows; a position past the end of the array throws.
		int position = getIntent().getIntExtra("index_position", 0);
		String path = "Gallery184286/gallery_0/"
				+ getResources().getStringArray(R.array.Gallery184286_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// ImageLoadTask sets the decoded image only while the tag equals this path, so the tag
		// must be set before loading starts.
		photo.setTag(path);
		BitmapDrawable drawable = ImageCache.getInstance(this).getBitmapDrawable(path, new ImageLoadTask(photo, path));
		if (drawable != null)
			photo.setImageDrawable(drawable);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery184286_Content_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_001_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return MivorioActivity.NavigationHelper.canNavigateUp(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}
}
