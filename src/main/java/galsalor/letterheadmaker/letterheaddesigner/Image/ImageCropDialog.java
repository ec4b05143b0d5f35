/*
 * Loads an image from a file path or from the app's assets into a full-screen crop dialog. The
 * user can adjust the crop rectangle, rotation, flips, circle mode, aspect ratio and zoom. The
 * constructor wires every control, then posts the loading work so it runs once the preview has
 * been laid out. Loading decodes a sampled bitmap, applies any EXIF rotation and records it in the
 * static ImageRotation fields, then seeds the preview with the initial rect transformed by the
 * initial rotation and flips. Crop changes are turned into a pixel size against the
 * full-resolution dimensions. OK hands the result to cropListener and dismisses.
 */
package galsalor.letterheadmaker.letterheaddesigner.Image;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.letterhead.controls.CropAspectButton;
import app.letterhead.listeners.ViewUtils;
import app.dialogs.ImageRotation;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadZoomWidget;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadZoomButton;

import cropstate.ImageSource;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Also acts as the click listener for every aspect-ratio button, because addAspectButton passes
 * this dialog to each CropAspectButton.
 */
public class ImageCropDialog extends AlertDialog implements View.OnClickListener {

///////////////////////////////////////////////////////////////////////////
// fields
///////////////////////////////////////////////////////////////////////////

public LetterHeadImageCropPreview cropPreview;
public View                        contentView;
public ImageButton                 circleButton;
public ImageView                   rotateCwButton;
public ImageView                   rotateCcwButton;
public ImageView                   okButton;
public ImageButton                 lockButton;
public ImageView                   cancelButton;
public ImageView                   cropAllButton;
public ImageView                   flipHorizontalButton;
public ImageView                   flipVerticalButton;
public LinearLayout                aspectButtonsHolder;
public LinearLayout.LayoutParams   buttonLayoutParams;
public Bitmap                      bitmap;
/**
 * Full-resolution width and height of the source, swapped for a 90 or 270 degree EXIF orientation.
 * The decoded bitmap may be smaller, because it is sampled down to the preview size.
 */
public int[]                       imageSize;
public LetterHeadZoomWidget zoomWidget;
public LetterHeadZoomButton zoomButton;
public AppCompatCheckBox useNewDimsCheckBox;
public TextView                    sizeIndicator;
/**
 * Pixel size of the current crop, refreshed by the crop change listener. OK passes this same array
 * instance on when the checkbox is ticked.
 */
public int[]                       outputSize = new int[2];
   /**
    * Stays null unless the caller assigns it, in which case OK only dismisses.
    */
   public CropListener cropListener = null;

///////////////////////////////////////////////////////////////////////////
// constructor
///////////////////////////////////////////////////////////////////////////
public ImageCropDialog(Context context, ImageSource source, RectF initRect, int initRot, boolean circle, boolean applyRect, boolean flipHorizontal, boolean flipVertical, boolean cropAll) {

	super(context, R.style.DialogThemeEdit);
	contentView = getLayoutInflater().inflate(R.layout.letterhead_image_cropper_dialog, null);
      setView(contentView);
      cropPreview = contentView.findViewById(R.id.cropper_preview);
      rotateCwButton = contentView.findViewById(R.id.crop_rot_cw);
      rotateCcwButton = contentView.findViewById(R.id.crop_rot_ccw);
      okButton = contentView.findViewById(R.id.crop_ok);
      lockButton = contentView.findViewById(R.id.crop_lock);
      circleButton = contentView.findViewById(R.id.crop_circle);
      cancelButton = contentView.findViewById(R.id.crop_cancel);
      cropAllButton = contentView.findViewById(R.id.crop_all);
      flipHorizontalButton = contentView.findViewById(R.id.crop_flip_h);
      flipVerticalButton = contentView.findViewById(R.id.crop_flip_v);
      aspectButtonsHolder = contentView.findViewById(R.id.aspect_buttons_holder);
      // A single 40dp square params object that addAspectButton reuses for every aspect button.
      buttonLayoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(40), ViewUtils.dpToPx(40));
      sizeIndicator = contentView.findViewById(R.id.newsize_indicator);
      zoomWidget = contentView.findViewById(R.id.cropper_zoomWidget);
      zoomButton = contentView.findViewById(R.id.cropper_zoomButton);
      useNewDimsCheckBox = contentView.findViewById(R.id.cropper_use_newdims);
      // In crop-all mode, the preview keeps its current lock state and the bottom view is hidden.
      // Otherwise aspect lock is forced off, and the crop-all button and its parent container are
      // removed from layout.
      if (cropAll) {
          cropPreview.setAspectLocked(cropPreview.aspectLocked);
          cropAllButton.setVisibility(View.VISIBLE);
          LinearLayout bottomView = contentView.findViewById(R.id.bottom_view);
          bottomView.setVisibility(View.GONE);
      } else {
          cropPreview.setAspectLocked(false);
          cropAllButton.setVisibility(View.GONE);
          ((View) cropAllButton.getParent()).setVisibility(View.GONE);
          LinearLayout bottomView = contentView.findViewById(R.id.bottom_view);
          bottomView.setVisibility(View.VISIBLE);
      }
	// Posted so that getWidth and getHeight below reflect the preview's laid-out size, which the
	// sample size depends on. The block runs later on the UI thread, so every field it sets is
	// still unset while the rest of the constructor runs.
	cropPreview.post(new Runnable() {
		@Override
		public void run() {
			int w = cropPreview.getWidth();
			int h = cropPreview.getHeight();
			try {
				if (source.isValid()) {

                       // image stored at a file path
                       if (source.sourceType == 1) {
					// Decodes at a sample size chosen from the full size and the preview's w and
					// h, so the bitmap can be smaller than imageSize.
					imageSize = ViewUtils.getImageSize(source.path);
					bitmap =
						ViewUtils.decodeSampledBitmap(source.path,
						ViewUtils.calculateInSampleSize(imageSize[0], imageSize[1], w, h));

					String imagePath = source.path;

					ExifInterface reader = null;

					try {
						reader = new ExifInterface(imagePath);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// If the EXIF reader could not be opened, orientation falls back to 0 and the
					// default branch records the image as unrotated.
					int orientation = reader != null ? reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) : 0;
                         // EXIF orientation: 6 = 90, 3 = 180, 8 = 270 degrees
                         switch (orientation) {
                             case ExifInterface.ORIENTATION_ROTATE_90:
                                 // A quarter turn swaps the stored width and height, so imageSize
                                 // is swapped to match the rotated bitmap. The 180 case keeps the
                                 // sides as they are.
                                 imageSize = new int[]{imageSize[1], imageSize[0]};
                                 bitmap = ImageRotation.rotate(bitmap, 90);
                                 // These are static fields, shared by every user of ImageRotation,
                                 // and overwritten on each file load.
                                 ImageRotation.unrotated = false;
                                 ImageRotation.rotationDegrees = 90;
                                 break;

                             case ExifInterface.ORIENTATION_ROTATE_180:
                                 bitmap = ImageRotation.rotate(bitmap, 180);
                                 ImageRotation.unrotated = false;
                                 ImageRotation.rotationDegrees = 180;
                                 break;

                             case ExifInterface.ORIENTATION_ROTATE_270:
                                 imageSize = new int[]{imageSize[1], imageSize[0]};
                                 bitmap = ImageRotation.rotate(bitmap, 270);
                                 ImageRotation.unrotated = false;
                                 ImageRotation.rotationDegrees = 270;
                                 break;

                             default:
                                 ImageRotation.unrotated = true;
                                 ImageRotation.rotationDegrees = 0;
                                 break;
                         }

                     // image bundled in the assets
                     } else if (source.sourceType == 2) {
				String imagePath = source.path;
				// For an asset folder, the first entry returned by list() is used. An empty folder
				// makes files[0] throw, which the outer catch turns into the error toast and a
				// dismiss.
				if (source.assetFolder) {
                             String[] files = getContext().getAssets().list(
                                     source.path);
					imagePath += "/" + files[0];
				}
				imageSize = ViewUtils.getAssetImageSize(imagePath, contentView.getContext());
				bitmap =
					ViewUtils.decodeSampledAssetBitmap(contentView.getContext(), imagePath,
					ViewUtils.calculateInSampleSize(imageSize[0], imageSize[1], w, h));
			}
				}
		} catch (Exception e) {
			// Any failure while loading shows a toast and closes the dialog. If bitmap was never
			// assigned, the setup below is skipped.
			Toast.makeText(contentView.getContext(),
				"Error loading image", Toast.LENGTH_SHORT).show();
			dismiss();
		}

                // Setup happens only with a decoded bitmap, so an invalid source or an unknown
                // sourceType leaves the preview uninitialised.
                if (bitmap != null) {
                    RectF rect;
                    if (applyRect) {
			   rect = initRect;
		   } else {
			// Without applyRect, the crop starts as the whole image, spanning 0 to 100 on both
			// axes.
			rect = new RectF(0, 0, 100, 100);
                    }
                    cropPreview.imageWidth = bitmap.getWidth();
                    cropPreview.imageHeight = bitmap.getHeight();
                    cropPreview.bitmap = bitmap;

                    // average colour of the image decides whether it is bright
                    int averageColor = Color.BLACK;
                    try {
                        // Scaling to a single filtered pixel averages the whole image. On failure
                        // averageColor stays black, which gives luminance 0 and a non-bright
                        // image.
                        Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
                        averageColor = pixel.getPixel(0, 0);
                        pixel.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Weighted sum of the channels with the 0.299/0.587/0.114 luma weights. For
                    // example, pure white gives 255, above the 186 threshold, while mid grey 128
                    // gives 128, below it.
                    float luminance = Color.red(averageColor) * 0.299F
                            + Color.green(averageColor) * 0.587F
                            + Color.blue(averageColor) * 0.114F;
                    cropPreview.brightImage = luminance > 186.0F;

                    // Reduces full turns, so initRot 450 becomes 90. A negative initRot stays
                    // negative, such as -90, yet -90 / 90 % 2 is -1, so the swap below still
                    // fires.
                    int rotation = initRot % 360;
                    cropPreview.rotation = rotation;
                    // image sides swap on a quarter turn
                    if (rotation / 90 % 2 != 0) {
                        // For 90 or 270 degrees the preview's image width and height are
                        // exchanged. A 1000x600 bitmap is then treated as 600x1000.
                        int tmp = cropPreview.imageWidth;
                        cropPreview.imageWidth = cropPreview.imageHeight;
                        cropPreview.imageHeight = tmp;
                    }
                    // The initial rect is rotated first and mirrored second. The crop edges are
                    // copied only after both steps, so initCropArea sees the transformed rect.
                    cropPreview.rotateRect(rect, rotation);
                    ViewUtils.mirrorRect(rect, flipHorizontal, flipVertical);
                    cropPreview.cropLeft = rect.left;
                    cropPreview.cropTop = rect.top;
                    cropPreview.cropBottom = rect.bottom;
                    cropPreview.cropRight = rect.right;
                    cropPreview.circleCrop = circle;
                    cropPreview.flipHorizontal = flipHorizontal;
                    cropPreview.flipVertical = flipVertical;
                    cropPreview.initCropArea();
                }
            }
        });

      rotateCwButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                cropPreview.rotate(true);
		}
	});
      rotateCcwButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                cropPreview.rotate(false);
		}
	});

      lockButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                cropPreview.setAspectLocked(!cropPreview.aspectLocked);
                lockButton.setSelected(cropPreview.aspectLocked);
		}
	});

      circleButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
                cropPreview.circleCrop = !cropPreview.circleCrop;
                cropPreview.invalidate();
                circleButton.setSelected(cropPreview.circleCrop);
		}
	});
      circleButton.setSelected(circle);

      cancelButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ImageCropDialog.this.dismiss();
		}
	});

      cropAllButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
                // Expands the crop to the full image bounds, syncs the edge values, then reports
                // the new extent directly through the change listener so the size indicator
                // updates.
                cropPreview.cropArea.set(cropPreview.imageBounds);
                cropPreview.syncCropBounds();
			LetterHeadImageCropPreview.CropChangeListener listener = cropPreview.cropChangeListener;
                if (listener != null) {
                    float width = cropPreview.cropRight - cropPreview.cropLeft;
                    float height = cropPreview.cropBottom - cropPreview.cropTop;
                    // Any odd number of quarter turns, such as 90 or 270, counts as rotated, which
                    // swaps the axes used for the pixel size.
                    boolean rotated = cropPreview.rotation / 90 % 2 != 0;
                    listener.onCropChanged(width, height, rotated);
			}
                cropPreview.invalidate();
            }
        });
      flipHorizontalButton.setSelected(flipHorizontal);
      flipVerticalButton.setSelected(flipVertical);
      flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
                cropPreview.flipHorizontal = !cropPreview.flipHorizontal;
                cropPreview.invalidate();
                flipHorizontalButton.setSelected(cropPreview.flipHorizontal);
		}
	});
      flipVerticalButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
                cropPreview.flipVertical = !cropPreview.flipVertical;
                cropPreview.invalidate();
                flipVerticalButton.setSelected(cropPreview.flipVertical);
		}
	});
      // The 2dp margins go onto the shared params object, so each aspect button gets the same
      // spacing.
      final int margin = ViewUtils.dpToPx(2);
      buttonLayoutParams.leftMargin = margin;
      buttonLayoutParams.topMargin = margin;
      buttonLayoutParams.bottomMargin = margin;
      buttonLayoutParams.rightMargin = margin;

	// add supported aspect ratios
      addAspectButton(1, 1);
      addAspectButton(16, 9);
      addAspectButton(4, 3);
      addAspectButton(3, 2);
      addAspectButton(9, 16);
      addAspectButton(3, 4);
      addAspectButton(2, 3);
      addAspectButton(4, 6);
      addAspectButton(6, 8);

      cropPreview.setListener(new LetterHeadImageCropPreview.CropChangeListener() {
		public final void onCropChanged(float percentageWidth, float percentageHeight,
			boolean swapped) {
                if (imageSize != null) {
                    // Converts the crop extent to pixels against the full-resolution size. When
                    // rotated, width is measured against the image height. For example, 50 x 25 on
                    // a 4000x3000 image gives 2000x750 unrotated and 1500x1000 rotated.
                    outputSize[0] = (int) (percentageWidth / 100 * imageSize[swapped ? 1 : 0]);
                    outputSize[1] = (int) (percentageHeight / 100 * imageSize[!swapped ? 1 : 0]);

                    sizeIndicator.setText(outputSize[0] + "x"
				+ outputSize[1]);
			}
			}
      });

      // The zoom widget and preview hold references to each other, and the zoom button is notified
      // of zoom changes and drives zoom on/off and reset.
      zoomWidget.setChild(cropPreview);
      cropPreview.setZoomWidget(zoomWidget);
      zoomWidget.setNotifyOnChange(zoomButton);
      zoomButton.setZoomListener(new LetterHeadZoomButton.ZoomListener() {
		@Override
		public void onToggle(boolean on) {
                zoomWidget.setZoomEnabled(on);
		}

		@Override
		public void onReset() {
                zoomWidget.resetZoom(false);
		}
	});

      // The size readout and the use-new-dimensions checkbox appear only in crop-all mode. When
      // hidden, the checkbox stays unchecked unless preset, so null is passed for outputSize.
      if (!cropAll) {
          sizeIndicator.setVisibility(View.GONE);
          useNewDimsCheckBox.setVisibility(View.GONE);
      }

      okButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
                if (cropListener != null) {
				RectF clipRect =
                        cropPreview.getCropBounds();
                    // Only a crop with positive width and height is reported. The dialog is
                    // dismissed afterwards whether or not the listener ran.
                    if (clipRect != null && clipRect.width() > 0 && clipRect.height() > 0) {
				int rotation =
                            cropPreview.getImageRotation();
                        cropListener.onCropped(clipRect, rotation, cropPreview.circleCrop, cropPreview.flipHorizontal, cropPreview.flipVertical, useNewDimsCheckBox.isChecked() ? outputSize : null);
				}
			}
			ImageCropDialog.this.dismiss();
		}
	});
}
/**
 * Does nothing before the preview exists. Otherwise the aspect ratio is applied on a later UI
 * pass, after any pending layout or loading work, while the lock button is marked selected
 * straight away.
 */
public void setCropSize(int width, int height) {
	if (cropPreview == null) {
		return;
		}
	cropPreview.post(new Runnable() {
		@Override
		public void run() {
                cropPreview.setAspectRatio(width, height);
		}
	});
      lockButton.setSelected(true);
}

/**
 * Hiding uses GONE, so the circle button takes no space in the layout.
 */
public void showCircleButton(boolean show) {
      circleButton.setVisibility(show ? View.VISIBLE : View.GONE);
}

@Override
public void onClick(View view) {
      // Only CropAspectButton views are handled. After the ratio is applied, the lock button
      // mirrors whatever lock state setAspectRatio left.
      if (view instanceof CropAspectButton) {
		CropAspectButton button = (CropAspectButton) view;
          if (cropPreview != null) {
              cropPreview.setAspectRatio(button.width, button.height);
              lockButton.setSelected(cropPreview.aspectLocked);
		}
	}
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
      // Makes the dialog window fill the screen and hide the status bar. This is skipped if there
      // is no window.
      if (getWindow() != null) {
          getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

}

///////////////////////////////////////////////////////////////////////////
// helper methods
///////////////////////////////////////////////////////////////////////////

public final void addAspectButton(int aspectW, int aspectH) {
	// Builds one button for the given ratio with this dialog as its click handler, and adds it
	// with the shared 40dp params.
	CropAspectButton button =
		new CropAspectButton(contentView.getContext(), aspectW, aspectH, this);
      button.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.crop_button));
      aspectButtonsHolder.addView(button, buttonLayoutParams);
}

public interface CropListener {
	/**
	 * Receives the final crop bounds, rotation, circle and flip flags, and the pixel output size.
	 * The output size is null when the use-new-dimensions box is unchecked.
	 */
	void onCropped(RectF clipRect, int rotationDegrees, boolean circle, boolean flipX, boolean flipY, int[] outputSize);
}

}
