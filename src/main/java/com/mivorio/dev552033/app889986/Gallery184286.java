/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo,
 * share it, or use it as wallpaper. onCreate sizes the thumbnails from the display and gives
 * PhotoAdapter that size and this activity as click listener. A tap reaches onItemClick, which
 * opens the detail activity at that position. A long press builds a context menu whose item id is
 * the adapter position and whose group id picks the action. Wallpaper requests pass a
 * storage-permission check, then copy the asset to public storage for the system "Set as" chooser
 * or stream it to WallpaperManager, with wallpaperPending shared with WallpaperReceiver.
 */
package com.mivorio.dev552033.app889986;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery184286 extends MivorioActivity implements ItemClickListener  {	
	/**
	 * Computed once, when the class loads; static so that ThumbnailHolder, a static nested class,
	 * can read it and shareEnabled when deciding whether to attach a context menu.
	 */
	private static boolean wallpaperEnabled = !DeviceHelper.isWallpaperBlocked();
	private static boolean shareEnabled = true;
	
	private static MivorioActivity.NavigationHelper navHelper = new MivorioActivity.NavigationHelper();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * -1 means the theme has not been resolved yet; onCreate asks ThemeHelper only in that case.
	 */
	int themeId = -1;
	private int selectedIndex = -1;
	private boolean wallpaperPending = false;	//	True if we've fired off a request to set the wallpaper.
    /**
     * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both stay zero until onCreate measures the display, so the adapter must not be built before
     * that.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Select the layout manager in onCreate; layoutMode is fixed at grid, which also turns on the
     * spacing decoration.
     */
    private final static int LAYOUT_LINEAR = 0;
    private final static int LAYOUT_GRID = 1;
    private int layoutMode = LAYOUT_GRID;
    /**
     * Set to 2 just before asking for storage permission, and onRequestPermissionsResult acts only
     * on code 2.
     */
    int permissionRequestCode;
    /**
     * Position remembered across the asynchronous permission prompt so the wallpaper can be
     * applied once permission is granted.
     */
    private int pendingItemId;
    
	/**
	 * Reacts to the system wallpaper-changed broadcast, but toasts only while a request from this
	 * activity is pending, then clears the flag so later changes made elsewhere stay silent.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
        @Override
		public void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
        		Toast.makeText(context, context.getText(R.string.wallpaper_set_successfully), Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
        }
    };
    
    /**
     * Save an image to the gallery folder
     * @param photoId Index of the photo in the gallery
     * @param toApply True if the image is going to be used for a wallpaper
     * @return file Uri of the saved copy, or null
     */
    private Uri saveImage(int photoId, boolean toApply) {
    	String assetUri = getPhotoPath(photoId);
    	Uri content = null;
    	File destFile = null;
    	if (assetUri != "")
    		content = Uri.parse(assetUri);
    	if (content != null) {
    		String bitmapFileName = content.getLastPathSegment();
    		// The extension keeps its dot, so "rose.png" gives ".png".
    		String extension = bitmapFileName.substring(bitmapFileName.lastIndexOf("."));
    		String name = bitmapFileName;
    		// For wallpaper use the copy is named "wallpaper" plus the source extension, so
    		// repeated saves become wallpaper.png, wallpaper1.png and so on.
    		if (toApply) {
    			name = "wallpaper";
    			if (bitmapFileName != null && !"".equals(bitmapFileName)) {
    				extension = bitmapFileName.substring(bitmapFileName.lastIndexOf("."));
    			}
    			else {
    				extension = ".jpg";
    				name = "wallpaper";
    			}
    		}
    		else if (bitmapFileName == null || "".equals(bitmapFileName)){
    			extension = ".jpg";
    			name = "image";
    		}
    		File folder;
    		String folderName = "Frohe Weihnachten Spr\u00fcche";
			// From API 8 the system public Pictures directory is used; earlier versions build the
			// same Pictures path under the external storage root, and both add a fixed sub-folder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + folderName);
			else
				folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + folderName);
			//	Ensure this directory exists.
			if (!folder.exists())
				folder.mkdirs();
			String uriString = folder.getAbsolutePath();
			if (uriString!= null) {
				uriString = uniqueFileUri(uriString, name, extension);
			}
			if (uriString != null) {
				content = Uri.parse(uriString);
				if (content != null) {
					destFile = new File(content.getPath());
				}
			}
			else
				content = null;
			if (destFile != null) {
				try {
					// openFd only works for assets stored uncompressed in the package; otherwise
					// it throws and the catch below runs.
					AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetUri);
					copyAsset(assetDescriptor, destFile);
					// Asks the media scanner to index the new file so gallery apps can see it.
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, content);
					sendBroadcast(scanIntent);
				} catch (IOException e) {
					e.printStackTrace();
					// The partly written file is removed and null returned; the same failure toast
					// is shown whether or not the copy was meant for wallpaper.
					destFile.delete();
					content = null;
					Toast.makeText(this, getText(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
				}
			}
    	}
    	// A file Uri of the copy, or null when the path was empty or the copy failed.
    	return content;
    }
    
    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri; the scan requested in saveImage runs asynchronously, so when no row exists
     * yet a new one is inserted for an existing file, and null is returned for a missing file.
     */
    private static Uri getMediaUri(Context context, File newImageFile) {
    	String path = newImageFile.getAbsolutePath();
    	Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
    			new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", 
    			new String[] {path}, null);
    	if (imageCursor != null && imageCursor.moveToFirst()) {
            // The row id is appended to the images collection Uri, giving a content Uri ending in
            // that id.
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageCursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageCursor != null)
                imageCursor.close();
            if (newImageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    
    /**
     * Build a unique file Uri path based on a directory, file name, and extension.
     * @param directory Directory where the image file is going to be stored
     * @param basename	The base file name
     * @param extension	The file's extension
     * @return A file uri for a unique filename in the specified format
     */
    private static String uniqueFileUri(String directory, String basename, String extension) {
    	boolean unique = false;
    	String fileName = basename + extension;
    	File testFile = new File(directory, fileName);
    	int suffix = 0;
    	while (!unique) {
    		testFile = new File(directory, fileName);
    		if (testFile.exists()) {
    			suffix++;
    			fileName = basename + suffix + extension;
    		}
    		else
    			unique = true;
    	}
    	return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile in 8192-byte chunks; closing the buffered output in the
     * finally block flushes the last chunk, and any IOException is printed and rethrown so
     * saveImage can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File destFile) throws IOException {
			InputStream in = null;
		    OutputStream out = null;
		    try {
		        in = new BufferedInputStream(assetFile.createInputStream());
		    	out = new BufferedOutputStream(new FileOutputStream(destFile));
		    	
		        byte[] bytes = new byte[8192];
		        int length;
		        
		        while ((length = in.read(bytes)) != -1) {
		            out.write(bytes, 0, length);
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		        throw e;
		    }        
		    finally {
		        try {
		            if (in != null){
		                in.close();
		            }
		            if (out != null){
		                out.close();
		            }
		        } catch (IOException e2){
		            e2.printStackTrace();
		            throw e2;
		        }
		    }
    }

    /**
     * Indexes the photo_files array while the adapter reads photo_index_files, so both arrays must
     * list photos in the same order; photoId must be in range or the array access throws.
     */
    private String getPhotoPath(int photoId) {
    	String sourceRoot = "Gallery184286/gallery_0/";
    	Resources res = getResources();
		// Reads the array again on each call, so it always matches the current resources.
		String[] fileNames = res.getStringArray(R.array.Gallery184286_photo_files);
		if (fileNames[photoId] != "")
			return sourceRoot + fileNames[photoId];
		return "";
    }

	/**
	 * Binds one square thumbnail per entry of the index-file array; item count is that array's
	 * length, and clicks and context menus are forwarded through the listener given at
	 * construction.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		private ImageCache imageCache = null;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		int indexFilesResId = R.array.Gallery184286_photo_index_files;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(indexFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {
				String sourceRoot = "Gallery184286/gallery_0/";
				// Built from the same root as getPhotoPath, so position n here matches photo n
				// there.
				String storageUri = sourceRoot + photoFiles[position];
				final ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, storageUri);
				// The path is set as the view tag before the cache lookup; when the cache returns
				// a drawable at once it is shown and the tag cleared, otherwise the tag stays and
				// the ImageLoadTask handed to the cache holds the target view.
				thumbHolder.thumbnail.setTag(storageUri);
				BitmapDrawable drawable = imageCache.getBitmapDrawable(storageUri, task);
				if (drawable != null) {
					thumbHolder.thumbnail.setImageDrawable(drawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same square size computed in onCreate.
			return new ThumbnailHolder(v, thumbnailSize, clickListener);
		}

		/**
		 * Turns taps into onItemClick calls and long presses into a context menu that carries the
		 * item's adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailHolder(View entry, int size, ItemClickListener listener) {
				super(entry);
				clickListener = listener;
				entry.setOnClickListener(this);
				// The context menu is attached only when at least one of its two actions is on.
				if (wallpaperEnabled || shareEnabled)
					entry.setOnCreateContextMenuListener(this);
				this.thumbnail = entry.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the list is
					// changing; it is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id and the group id names the action, 1 for
				// wallpaper and 3 for share; onContextItemSelected decodes both.
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
			}
		}
	}

	@Override
	public final void onItemClick(int position) {
		Class contentView;
		try {
			contentView = Class.forName("com.mivorio.dev552033.app889986.Gallery184286_Content");
			Intent intent = new Intent(this, contentView);
			// With CLEAR_TOP, an existing instance of the detail activity in the task is brought
			// forward and the activities above it are closed.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery184286_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation depends on NavigationHelper's answer for the "material" style.
		return navHelper.canNavigateUp(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		Intent shareIntent = null;
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1:		// set wallpaper
				if (wallpaperEnabled) {
					// The request code and position are stored before any prompt so
					// onRequestPermissionsResult can resume with them.
					permissionRequestCode = 2;
					pendingItemId = position;
					int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						// When the user has refused before, an explanation dialog comes first;
						// both buttons share one listener, and only the positive button sends the
						// permission request.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String rationale = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery184286.this,
									         new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									         permissionRequestCode);
									}
								}
	        				}; 
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        				builder.setMessage(rationale).setPositiveButton(android.R.string.ok, requestListener).setNegativeButton(android.R.string.cancel, requestListener);
	        				builder.create().show();
						}
						else {
						ActivityCompat.requestPermissions(this,
						         new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						         permissionRequestCode); 
						}							
					}
					else
						applyWallpaper(pendingItemId);
				}
				return true;
			// Group 2 has no action, yet the item still counts as handled.
			case 2:		// set image
				break;
			case 3:		// share
				if (shareEnabled) {
					// The type is always "image/jpeg", whatever the asset's extension.
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String sourceRoot = "Gallery184286/gallery_0/";
					String sourceUri;
					Resources res = getResources();
					String[] fileNames = res.getStringArray(R.array.Gallery184286_photo_files);
					if (fileNames[position] != "")
						sourceUri = sourceRoot + fileNames[position];
					else {
						sourceUri = "";
					}
					if (sourceUri != "") {
						String authority = "com.mivorio.dev552033.app889986.provider.FileAssetProvider/";
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + authority + sourceUri));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			// Only the share branch can produce an intent; wallpaper returns earlier.
			if (shareIntent != null)
				startActivity(shareIntent);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Registered before the layout is built so a wallpaper change started from this screen is
        // always caught; onDestroy unregisters it.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        
        if (themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}
		setToolbarTitle(R.string.Gallery184286_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			//	Base the thumbnail sizes on the shortest screen dimension
	        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        // A third of the shorter side, then enough columns to fill the width and an even
	        // split: 1000x1800 gives min(333, 600) = 333, 1000/333 = 3, 3 < 3.003 so 4 columns,
	        // size 1000/4 = 250; 1080x1920 gives 360, exactly 3 columns, size 360.
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / thumbnailSize;
	        if (columnCount < (double) display.getWidth() / thumbnailSize)
	        	columnCount++;
	        thumbnailSize = display.getWidth() / columnCount;
			
			// Item sizes never change with content, so RecyclerView can skip re-measuring on
			// adapter updates.
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
			case LAYOUT_LINEAR:
				layoutManager = new LinearLayoutManager(this);
				break;
			case LAYOUT_GRID:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutMode == LAYOUT_GRID) {
				// Spacing is added only between grid cells.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

        // The banner ad is also reloaded from onDelayedAdLoad.
        AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	        int[] grantResults) {
		switch (requestCode) {
		case 2:
			if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	    
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	/**
	 * Set the wallpaper directly on old devices, otherwise through the system's built-in UI.
	 */
    private void applyWallpaper(int photoId) {
    	if (wallpaperEnabled) {
    		//  On Gingerbread or later, or where supported, use the system's "Set as" chooser.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SetAsHelper.isChooserAvailable()) {
    			setAsImage(photoId);
    		}
    		else {
		    	String photoPath = getPhotoPath(photoId);
	    		if (photoPath != "") {
	    	        try {
	    	        	// Set before setStream so the wallpaper-changed broadcast finds it already
	    	        	// true and shows the success toast.
	    	        	wallpaperPending = true;
	    	        	InputStream ins = getResources().getAssets().open(photoPath);
	    	            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	    	            try {
	    	            	wallpaperManager.setStream(ins);
	    	            } finally {
	    	            	ins.close();
	    	            }
	    	            getActivityTitleForAnalytics();
	    	            return;
	    	        }
	    	        catch (IOException ioe) {
	    	        	// Reset on failure so a later unrelated wallpaper change does not produce
	    	        	// a success toast.
	    	        	wallpaperPending = false;
	    	            Toast.makeText(this, getText(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
	    	        }    	
	    		}
    		}
    	}
    }
    /**
     * Use the system's built-in UI to allow the user to set the wallpaper image.
     */
    private void setAsImage(int photoId) {
    	if (wallpaperEnabled) {
	    	String photoPath = getPhotoPath(photoId);
    		if (photoPath != "") {
	    		// wallpaperEnabled is true here, so the copy is saved under the "wallpaper" name.
	    		Uri uriToImage = saveImage(photoId, wallpaperEnabled);
	    		Uri mediaUri = uriToImage == null ? null : getMediaUri(this, new File(uriToImage.getPath()));
        		if (mediaUri != null) {
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.setDataAndType(mediaUri, "image/*");
                    i.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the MediaStore Uri.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));    					                    
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
            		try {
						startActivity(chooser);
						return;
            		} catch (ActivityNotFoundException infe) {
            			//	No app handles the chooser, so prompt the user or set the wallpaper directly.
            			if (SetAsHelper.needsPrompt()) {
            				SetAsHelper.showPrompt(this);
            			} else {
                			try {
                				// Same pending-flag handling as the direct path in applyWallpaper.
                				wallpaperPending = true;
    							InputStream ins = getResources().getAssets().open(photoPath);
    				            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
    				            try {
    				            	wallpaperManager.setStream(ins);
    				            } finally {
    				            	ins.close();
    				            }
    				            getActivityTitleForAnalytics();
    				            return;
    				        }
    				        catch (IOException ioe) {
    				        	wallpaperPending = false;
    				            Toast.makeText(this, getText(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
    				        } 
                			catch (NullPointerException npe) {
                			}
            			}
            		}
        		}
    		}
    	}
    }

}
