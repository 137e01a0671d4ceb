/*
 * Runs the photo editing screen. The user picks a photo from the gallery or the camera. The photo
 * is handed to a crop screen through SelectedImageHolder.bitmap, and the cropped result is shown
 * in mainImage. Panels for frames, effects and stickers, plus a brightness slider, are shown one
 * at a time: each toggle hides the others first, and all but the frame and text buttons refuse to
 * open until a photo is held. Text, bitmap, drawable and asset stickers become children of
 * canvasLayout, and activeSticker, activeDrawableSticker and lastTouchedView track which one is
 * being edited. Saving renders the R.id.frm layout into a JPEG on external storage and then opens
 * ShareActivity.
 */
package picedit.lightingtext.lightingtextphoto;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import picedit.lightingtext.lightingtextphoto.adapter.FrameAdapter;
import picedit.lightingtext.lightingtextphoto.adapter.StickerAdapter;
import picedit.lightingtext.lightingtextphoto.effect.FilterPresets;
import picedit.lightingtext.lightingtextphoto.listener.CanvasTouchListener;
import picedit.lightingtext.lightingtextphoto.listener.EditStateCallback;
import picedit.lightingtext.lightingtextphoto.listener.FrameSelectionListener;
import picedit.lightingtext.lightingtextphoto.model.FrameItem;
import picedit.lightingtext.lightingtextphoto.sticker.BitmapSticker;
import picedit.lightingtext.lightingtextphoto.sticker.DrawableSticker;
import picedit.lightingtext.lightingtextphoto.sticker.HorizontalListView;
import picedit.lightingtext.lightingtextphoto.sticker.StickerComponentInfo;
import picedit.lightingtext.lightingtextphoto.sticker.StickerView;
import picedit.lightingtext.lightingtextphoto.sticker.TextInfo;
import picedit.lightingtext.lightingtextphoto.sticker.TextStickerView;
import picedit.lightingtext.lightingtextphoto.util.SelectedImageHolder;

public class PhotoEditorActivity extends Activity implements View.OnClickListener, View.OnTouchListener, FrameSelectionListener,
        TextStickerView.TextStickerListener, StickerView.StickerViewListener {
    /**
     * Request code passed to requestPermissions for the camera; onRequestPermissionsResult matches
     * on this same constant, so the two must stay equal.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    private RelativeLayout rootLayout;
    /**
     * Parent of every sticker and text view added here; hideBorders walks its children, and the
     * in-place text edit in onActivityResult takes its last child.
     */
    private FrameLayout canvasLayout;
    private RelativeLayout effectPanel, framePanel, stickerPanel;
    private ImageView mainImage;
    private ImageView frameIconButton, effectButton, fontButton, saveButton, stickerButton, brightnessButton, confirmButton;
    private ImageView frameImage;
    /**
     * onCreate looks this up from the same R.id.frm as canvasLayout, so both fields name one view;
     * saveImage renders this view to produce the output image.
     */
    private FrameLayout frameContainer;
    private RecyclerView frameRecycler;
    private HorizontalListView stickerThumbList;
    private SeekBar brightnessSeekBar;
    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    private LinearLayoutManager frameLayoutManager;
    private LinearLayoutManager stickerLayoutManager;
    private FrameItem frameItem;

    /**
     * File names under the assets folder "stickers", filled in onCreate; a thumbnail's position in
     * stickerThumbList indexes this array to find the file to decode.
     */
    String[] stickerAssetNames;
    private ArrayList<FrameItem> frameItems = new ArrayList<>();
    /**
     * Frame overlays offered in frameRecycler, 26 in all; onCreate wraps each one in a FrameItem
     * in this order, and p1 is also the overlay shown at start.
     */
    int frameDrawables[] = {
            R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5,
            R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10,
            R.drawable.p11, R.drawable.p12, R.drawable.p13, R.drawable.p14, R.drawable.p15,
            R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19, R.drawable.p20,
            R.drawable.p21, R.drawable.p22, R.drawable.p23, R.drawable.p24, R.drawable.p25,
            R.drawable.p26
    };
    private ImageView effect1Button, effect2Button, effect3Button, effect4Button, effect5Button, effect6Button, effect7Button, effect8Button,
            effect9Button, effect10Button, effect11Button, effect12Button, effect13Button, effect14Button, effect15Button, effect16Button,
            effect17Button, effect18Button, effect19Button, effect20Button, effect21Button, originalEffectButton, effect22Button;
    /**
     * Drawable sticker in edit mode, or null before one is added; setActiveDrawableSticker and the
     * onEdit callback clear the previous one's edit flag before replacing it.
     */
    private DrawableSticker activeDrawableSticker;
    /**
     * Bitmap sticker in edit mode, or null before one is added; setActiveSticker and the onEdit
     * callback clear the previous one's edit flag before replacing it.
     */
    private BitmapSticker activeSticker;
    /**
     * Bitmap and drawable stickers in the order they were added; onTop moves an entry to the end
     * and onDeleteClick removes it together with its view. Text and asset stickers are not
     * recorded here.
     */
    private ArrayList<View> stickerViews;
    /**
     * Clears edit mode on whichever of the two active stickers exist. It is given to the
     * CanvasTouchListener on mainImage and called by the root touch listener, so touches there end
     * sticker editing.
     */
    EditStateCallback editStateCallback = new EditStateCallback() {
        @Override
        public void resetEditState() {
            if (activeDrawableSticker != null) {
                activeDrawableSticker.setInEdit(false);
            }
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };
    int effectDrawables[] = {
            R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4, R.drawable.e5,
            R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9, R.drawable.e10,
            R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14, R.drawable.e15,
            R.drawable.e16, R.drawable.e17, R.drawable.e18, R.drawable.e19
    };
    /**
     * Static, so any other code in the process can read it; it is set only on a successful gallery
     * result and keeps the last picked Uri.
     */
    public static Uri pickedImageUri;
    private ArrayList<Object> objectList = new ArrayList<>();
    private ProgressDialog progressDialog;

    /**
     * Last view that reported a touch-down or a "gone" state; onTouchDown clears borders only when
     * a different view is touched.
     */
    View lastTouchedView;
    /**
     * Set by onEditorShown. The next text result then updates the last child of canvasLayout
     * instead of adding a new view, and clears the flag.
     */
    boolean textEditPending = false;

    /**
     * Converts dp to pixels with the system display density and truncates toward zero; context is
     * not read. At density 2.75, 70 dp gives 192.5, which is returned as 192.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Scales R, G and B by scale and adds offset to each; alpha passes through unchanged. The
     * matrix is row-major 4x5. For example, scale 0.5 and offset 1 turn red 200 into 101.
     * ColorMatrix clamps results to 0..255, and the result is a new bitmap, so src is never
     * modified.
     */
    public static Bitmap adjustBrightness(Bitmap src, float scale, float offset) {
        float[] colorTransform = {scale, 0, 0, 0, offset, 0, scale, 0, 0, offset,
                0, 0, scale, 0, offset, 0, 0, 0, 1, 0};
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(colorTransform);

        Bitmap returnBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                src.getConfig());
        Canvas canvas = new Canvas(returnBitmap);
        Paint paint = new Paint();
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(src, 0, 0, paint);

        return returnBitmap;
    }

    /**
     * Frame button handler: hides the other panels and the slider, then flips the frame panel.
     * Unlike the sticker, effect and brightness handlers, it opens even when no photo is held.
     */
    class FrameToggleListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            effectPanel.setVisibility(View.INVISIBLE);
            stickerPanel.setVisibility(View.INVISIBLE);
            brightnessSeekBar.setVisibility(View.INVISIBLE);

            // INVISIBLE keeps the panel's layout space, so flipping it does not move the views
            // laid out around it.
            if (framePanel.getVisibility() == View.INVISIBLE) {
                framePanel.setVisibility(View.VISIBLE);
            } else {
                framePanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sticker button handler: with a photo held, it hides the other panels and flips the sticker
     * panel; with none, it only shows a toast and changes no visibility.
     */
    class StickerToggleListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (SelectedImageHolder.bitmap != null) {
                framePanel.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                if (stickerPanel.getVisibility() == View.INVISIBLE) {
                    stickerPanel.setVisibility(View.VISIBLE);
                } else {
                    stickerPanel.setVisibility(View.INVISIBLE);
                }
            } else {
                Toast.makeText(PhotoEditorActivity.this, "Please Select The Photo!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Effect button handler, using the same pattern: the other panels hide, the effect panel
     * flips, and a missing photo only produces a toast.
     */
    class EffectToggleListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (SelectedImageHolder.bitmap != null) {
                stickerPanel.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                framePanel.setVisibility(View.INVISIBLE);

                if (effectPanel.getVisibility() == View.INVISIBLE) {
                    effectPanel.setVisibility(View.VISIBLE);
                } else {
                    effectPanel.setVisibility(View.INVISIBLE);
                }
            } else {
                Toast.makeText(PhotoEditorActivity.this, "Please Select The Photo!!!", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Save button handler: borders are cleared before the null check and all panels are hidden
     * before saveImage renders the canvas, so no selection outline is left on screen when it is
     * captured.
     */
    class SaveClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            hideBorders();
            if (SelectedImageHolder.bitmap != null) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                stickerPanel.setVisibility(View.INVISIBLE);
                framePanel.setVisibility(View.INVISIBLE);
                saveImage();
            } else {
                Toast.makeText(PhotoEditorActivity.this, "Please Select The Photo!!!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Text button handler: hides the three panels but leaves the slider as it is, opens the text
     * editor with default values, then clears every sticker border. It does not require a photo.
     */
    class TextClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            effectPanel.setVisibility(View.INVISIBLE);
            stickerPanel.setVisibility(View.INVISIBLE);
            framePanel.setVisibility(View.INVISIBLE);

            openTextEditor();
            hideBorders();
        }
    }

    /**
     * Brightness button handler: with a photo held, it shows the slider rather than toggling it,
     * and attaches a new BrightnessSeekListener on each click, replacing the earlier one.
     */
    class BrightnessClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (SelectedImageHolder.bitmap != null) {
                framePanel.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                stickerPanel.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
            } else {
                Toast.makeText(PhotoEditorActivity.this, "Please Select The Photo!!!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Recomputes brightness on each slider move from SelectedImageHolder.bitmap, not from what
         * mainImage currently shows, so repeated moves do not compound.
         */
        class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // onCreate sets progress to run 0..200, so the scale runs from 0 to 2 with a fixed
                // offset of 1. Progress 150 gives scale 1.5 and turns red 100 into 151; progress
                // 100 adds only 1 to each channel.
                Bitmap enhancedBitmap = adjustBrightness(SelectedImageHolder.bitmap, progress / 100f, 1);
                mainImage.setImageBitmap(enhancedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting the finger hides the slider; the adjusted bitmap stays on mainImage.
                brightnessSeekBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Touch handler on the root layout: ends sticker editing and hides every panel and the slider.
     * It returns false, so the event is not consumed and continues to other handlers.
     */
    class CanvasTouchHideListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            editStateCallback.resetEditState();
            brightnessSeekBar.setVisibility(View.INVISIBLE);
            effectPanel.setVisibility(View.INVISIBLE);
            stickerPanel.setVisibility(View.INVISIBLE);
            framePanel.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    @Override
    public void setFrameResource(int resource) {
        frameImage.setImageResource(resource);
    }

    @Override
    public void resetEditState() {}

    @Override
    public void onTouchDown(View view) {
        if (view != lastTouchedView) {
            hideBorders();
            lastTouchedView = view;
        }
    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void rememberGoneView(View view, String value) {

        if (value.equals("gone")) {
            if (view != lastTouchedView) {
                lastTouchedView = view;
            }
        }

    }

    /**
     * Confirm button handler: shows a cancelable dialog without a title, offering camera, gallery
     * and cancel; every choice dismisses the dialog.
     */
    class ImagePickerDialogListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(PhotoEditorActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setCancelable(true);

            dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;

            TextView txtCamera = (TextView) dialog.findViewById(R.id.tv_take);
            txtCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While permission still has to be requested this returns false, and the
                    // camera opens later from onRequestPermissionsResult; the dialog is dismissed
                    // either way.
                    if (requestCameraPermission()) {
                        openCamera();
                    }
                    dialog.dismiss();
                }
            });
            TextView txtGallery = (TextView) dialog.findViewById(R.id.tv_gallery);
            txtGallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                    dialog.dismiss();
                }
            });

            TextView txtCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            txtCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onEditorShown() {
        textEditPending = true;
    }

    /**
     * Turns off the border of every TextStickerView and StickerView child of canvasLayout and
     * leaves other children as they are. It is called before saving, on canvas taps and when
     * another view is touched.
     */
    public void hideBorders() {
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
    }

    /**
     * Drops the held photo. onCreate calls it, so the panel toggles show their toast until a new
     * photo is picked.
     */
    public void clearSelectedBitmap() {
        SelectedImageHolder.bitmap = null;
    }

    /**
     * Returns true only when the camera can be opened now. When it returns false, a request is
     * pending and openCamera runs later from onRequestPermissionsResult.
     */
    boolean requestCameraPermission() {
        boolean ret;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        boolean shouldAsk = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .CAMERA) != PackageManager.PERMISSION_GRANTED)
            shouldAsk = true;
        // Below Android 6.0 there are no runtime permission requests, so the method returns true
        // even when the check failed, and the caller opens the camera at once.
        if (currentAPIVersion >= Build.VERSION_CODES.M && shouldAsk) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Launches the camera with request code 1; if no app handles the capture intent, a toast is
     * shown and nothing else happens.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
        try {
            // "return-data" asks the camera app for a thumbnail in the "data" extra;
            // onActivityResult reads it when no Uri comes back.
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PhotoEditorActivity.this, "No Camera App Found!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user pick any image through a chooser; the result arrives in onActivityResult with
     * request code 9.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                9);
    }

    /**
     * Routes each returned screen by request code. Codes 9 (gallery) and 1 (camera) load the photo
     * and start the crop screen as 28, and 28 shows the cropped photo. Codes 7 and 3 add a bitmap
     * or drawable sticker, and 100 adds or updates a text sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed result of any request code shows this toast, and the second chain
        // below is skipped as well.
        if (resultCode != RESULT_OK) {
            Toast.makeText(PhotoEditorActivity.this, "Not Selected!!!", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 9) {
            if (data != null) {
                pickedImageUri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageUri);
                    SelectedImageHolder.bitmap = bitmap;
                    // The crop screen works on SelectedImageHolder.bitmap, so it has to be set
                    // before the crop is started. If decoding throws, the crop screen is not
                    // opened, the holder is left as it was and a toast tells the user.
                    startActivityForResult(new Intent(PhotoEditorActivity.this,
                            CropActivity.class), 28);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(PhotoEditorActivity.this, "Image Could Not Be Opened!!!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1) {
            if (data != null) {
                try {
                    // A camera that ignores EXTRA_OUTPUT returns no Uri, only the thumbnail that
                    // "return-data" asks for in the "data" extra.
                    Bitmap bitmap = data.getData() != null
                            ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
                            : (Bitmap) data.getParcelableExtra("data");
                    SelectedImageHolder.bitmap = bitmap;
                    startActivityForResult(new Intent(PhotoEditorActivity.this,
                            CropActivity.class), 28);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {
            // Request 7 wraps the static AddTextActivity.textBitmap in a BitmapSticker that fills
            // canvasLayout, centered, and makes it the active bitmap sticker.
            final BitmapSticker sticker = new BitmapSticker(this);
            sticker.setBitmap(AddTextActivity.textBitmap);
            canvasLayout.addView(sticker, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // Recorded in stickerViews so onTop and onDeleteClick can find it by identity.
            stickerViews.add(sticker);
            sticker.setInEdit(true);
            // Clears the edit flag on the previously active bitmap sticker, so only the new one
            // stays in edit mode.
            setActiveSticker(sticker);
            sticker.setOperationListener(new BitmapSticker.BitmapStickerListener() {
                @Override
                public void onDeleteClick() {
                    stickerViews.remove(sticker);
                    canvasLayout.removeView(sticker);
                }

                @Override
                public void onEdit(BitmapSticker sticker) {
                    // activeSticker was set when this sticker was added, so it is not null here;
                    // edit mode moves from it to the tapped sticker.
                    activeSticker.setInEdit(false);
                    activeSticker = sticker;
                    activeSticker.setInEdit(true);
                }

                @Override
                public void onTop(BitmapSticker sticker) {
                    // Moves the sticker to the end of stickerViews unless it is already last: with
                    // [A, B, C], onTop(A) leaves [B, C, A]. Only the list order changes.
                    int position = stickerViews.indexOf(sticker);
                    if (position != stickerViews.size() - 1) {
                        // remove(int) removes by index, and the removed item is appended, so the
                        // list size stays the same.
                        BitmapSticker addedSticker = (BitmapSticker) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), addedSticker);
                    }

                }
            });
        } else if (requestCode == 3) {
            if (data != null) {
                // Request 3 carries a drawable resource id in the "ID" extra. The sticker shows
                // that resource and, once added, becomes the active drawable sticker.
                int id = data.getIntExtra("ID", 1);
                final DrawableSticker drawableSticker = new DrawableSticker(this);
                drawableSticker.setImageResource(id);

                drawableSticker.setOperationListener(new DrawableSticker.DrawableStickerListener() {
                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(drawableSticker);
                        canvasLayout.removeView(drawableSticker);
                    }

                    @Override
                    public void onEdit(DrawableSticker drawableSticker) {
                        // activeDrawableSticker was set when this sticker was added, so it is not
                        // null here; edit mode moves to the tapped sticker.
                        activeDrawableSticker.setInEdit(false);
                        activeDrawableSticker = drawableSticker;
                        activeDrawableSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(DrawableSticker drawableSticker) {
                        int position = stickerViews.indexOf(drawableSticker);

                        if (position != stickerViews.size() - 1) {
                            DrawableSticker addedSticker = (DrawableSticker) stickerViews.remove(position);
                            stickerViews.add(stickerViews.size(), addedSticker);
                        }
                    }
                });
                // The view is added only after its listener is set; it is then recorded in
                // stickerViews and made active.
                canvasLayout.addView(drawableSticker, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                stickerViews.add(drawableSticker);
                setActiveDrawableSticker(drawableSticker);

            }
        } else if (requestCode == 28) {
            // Request 28 returns from the crop screen, and mainImage shows whatever bitmap that
            // screen left in SelectedImageHolder.bitmap.
            mainImage.setImageBitmap(SelectedImageHolder.bitmap);
        }


        // The second chain handles only the text editor (100); the first chain has no branch for
        // that code.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 100) {
                    // Each key mirrors one that openTextEditor sends, and a missing key falls back
                    // to the default given here. For example, with no "wi" at density 2, the width
                    // becomes 400 px.
                    Bundle b = data.getExtras();
                    TextInfo tempTextInfo = new TextInfo();
                    tempTextInfo.setPosX(b.getInt("X", 0));
                    tempTextInfo.setPosY(b.getInt("Y", 0));
                    tempTextInfo.setWidth(b.getInt("wi", dpToPx(this, 200)));
                    tempTextInfo.setHeight(b.getInt("he", dpToPx(this, 200)));
                    tempTextInfo.setText(b.getString("text", ""));
                    tempTextInfo.setFontName(b.getString("fontName", ""));
                    tempTextInfo.setTextColor(b.getInt("tColor", Color.parseColor("#4149b6")));
                    tempTextInfo.setTextAlpha(b.getInt("tAlpha", 100));
                    tempTextInfo.setShadowColor(b.getInt("shadowColor", Color.parseColor("#7641b6")));
                    tempTextInfo.setShadowProgress(b.getInt("shadowProg", 5));
                    tempTextInfo.setBgColor(b.getInt("bgColor", Color.TRANSPARENT));
                    tempTextInfo.setBgDrawable(b.getString("bgDrawable", "0"));
                    tempTextInfo.setTextGradientImage(b.getString("txtgrtimg", "0"));
                    tempTextInfo.setBgAlpha(b.getInt("bgAlpha", 255));
                    tempTextInfo.setRotation(b.getFloat("rotation", 0));

                    if (textEditPending) {
                        // update existing text sticker instead of drawing a new one
                        int lastSticker = canvasLayout.getChildCount() - 1;
                        // For an in-place edit the last child of canvasLayout is taken as the
                        // sticker being edited, so that child must be a TextStickerView or the
                        // cast throws.
                        TextStickerView textStickerView = (TextStickerView) canvasLayout.getChildAt(lastSticker);
                        textStickerView.setTextInfo(tempTextInfo);
                        textEditPending = false;
                    } else {
                        // new text
                        TextStickerView textStickerView = new TextStickerView(this);
                        // A new text sticker is appended as the last child, gets this activity as
                        // its listener, and starts with its border shown as the current selection.
                        canvasLayout.addView(textStickerView);
                        textStickerView.setTextInfo(tempTextInfo);
                        textStickerView.setTextStickerListener(this);
                        textStickerView.setBorderVisibility(true);
                    }
                } else if (requestCode == 100) {
                    textEditPending = false;
                }
            } else if (requestCode == 100) {
                // A RESULT_OK with no data ends any pending in-place edit, so the next text result
                // adds a new view.
                textEditPending = false;
            }

        }
    }

    /**
     * Adds an asset sticker as a 140 dp square centered in canvasLayout. On a 1080 px wide canvas
     * at density 3, posX is 540 - 210 = 330 and the width is 420 px.
     */
    private void addSticker(int resourceId, Bitmap bitmap) {
        StickerComponentInfo info = new StickerComponentInfo();
        info.setPosX(canvasLayout.getWidth() / 2 - dpToPx(this, 70));
        info.setPosY(canvasLayout.getHeight() / 2 - dpToPx(this, 70));
        info.setWidth(dpToPx(this, 140));
        info.setHeight(dpToPx(this, 140));
        info.setRotation(0f);
        info.setResourceId(resourceId);
        info.setBitmap(bitmap);
        info.setColorType("colored");
        info.setType("STICKER");
        final StickerView imageSticker = new StickerView(this);
        imageSticker.setComponentInfo(info);
        // The view is added before its listener and border are set; it is not recorded in
        // stickerViews.
        canvasLayout.addView(imageSticker);
        imageSticker.setStickerViewListener(this);
        imageSticker.setBorderVisibility(true);
    }

    /**
     * Clears edit mode on the previous bitmap sticker, if any, then marks the given one; sticker
     * must not be null.
     */
    private void setActiveSticker(BitmapSticker sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }


    /**
     * Clears edit mode on the previous drawable sticker, if any, then marks the given one; sticker
     * must not be null.
     */
    private void setActiveDrawableSticker(DrawableSticker sticker) {
        if (activeDrawableSticker != null) {
            activeDrawableSticker.setInEdit(false);
        }

        activeDrawableSticker = sticker;
        activeDrawableSticker.setInEdit(true);
    }


    /**
     * Lists file names under the given assets folder; an IOException is passed on to the caller.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    /**
     * Opens TextActivity with request code 100 for a new text: a 200 dp box centered in
     * canvasLayout, white text, a black shadow at 5 and a black background at alpha 0. On a 1080
     * by 1600 px canvas at density 3, X is 540 - 300 = 240 and Y is 800 - 300 = 500.
     */
    private void openTextEditor() {
        Intent intent = new Intent(this, TextActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("X", (canvasLayout.getWidth() / 2 - dpToPx(this, 100)));
        extras.putInt("Y", (canvasLayout.getHeight() / 2 - dpToPx(this, 100)));
        extras.putInt("wi", dpToPx(this, 200));
        extras.putInt("he", dpToPx(this, 200));
        extras.putString("text", "");
        extras.putString("fontName", "");
        extras.putInt("tColor", Color.WHITE);
        extras.putInt("tAlpha", 100);
        extras.putInt("shadowColor", Color.BLACK);
        extras.putInt("shadowProg", 5);
        extras.putString("bgDrawable", "0");
        extras.putInt("bgColor", Color.BLACK);
        extras.putInt("bgAlpha", 0);
        extras.putFloat("rotation", 0f);
        extras.putString("view", "mosaic");

        intent.putExtras(extras);
        startActivityForResult(intent, 100);
    }


    /**
     * Finds the 23 effect buttons (original plus 22) and makes this activity the click handler of
     * each. It then applies each button's own preset to the button itself, so each thumbnail shows
     * the preset that onClick later applies to mainImage.
     */
    private void bindViews() {
        originalEffectButton = (ImageView) findViewById(R.id.ef_original);
        originalEffectButton.setOnClickListener(this);
        effect1Button = (ImageView) findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);
        effect2Button = (ImageView) findViewById(R.id.ef2);
        effect2Button.setOnClickListener(this);
        effect3Button = (ImageView) findViewById(R.id.ef3);
        effect3Button.setOnClickListener(this);
        effect4Button = (ImageView) findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);
        effect5Button = (ImageView) findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);
        effect6Button = (ImageView) findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);
        effect7Button = (ImageView) findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);
        effect8Button = (ImageView) findViewById(R.id.ef8);
        effect8Button.setOnClickListener(this);
        effect9Button = (ImageView) findViewById(R.id.ef9);
        effect9Button.setOnClickListener(this);
        effect10Button = (ImageView) findViewById(R.id.ef10);
        effect10Button.setOnClickListener(this);
        effect11Button = (ImageView) findViewById(R.id.ef11);
        effect11Button.setOnClickListener(this);
        effect12Button = (ImageView) findViewById(R.id.ef12);
        effect12Button.setOnClickListener(this);
        effect13Button = (ImageView) findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);
        effect14Button = (ImageView) findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);
        effect15Button = (ImageView) findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);
        effect16Button = (ImageView) findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);
        effect17Button = (ImageView) findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);
        effect18Button = (ImageView) findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);
        effect19Button = (ImageView) findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);
        effect20Button = (ImageView) findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);
        effect21Button = (ImageView) findViewById(R.id.ef21);
        effect21Button.setOnClickListener(this);
        effect22Button = (ImageView) findViewById(R.id.ef22);
        effect22Button.setOnClickListener(this);

        FilterPresets.applyOriginal(originalEffectButton);
        FilterPresets.applyEffect1(effect1Button);
        FilterPresets.applyEffect2(effect2Button);
        FilterPresets.applyEffect3(effect3Button);
        FilterPresets.applyEffect4(effect4Button);
        FilterPresets.applyEffect5(effect5Button);
        FilterPresets.applyEffect6(effect6Button);
        FilterPresets.applyEffect7(effect7Button);
        FilterPresets.applyEffect8(effect8Button);
        FilterPresets.applyEffect9(effect9Button);
        FilterPresets.applyEffect10(effect10Button);
        FilterPresets.applyEffect11(effect11Button);
        FilterPresets.applyEffect12(effect12Button);
        FilterPresets.applyEffect13(effect13Button);
        FilterPresets.applyEffect14(effect14Button);
        FilterPresets.applyEffect15(effect15Button);
        FilterPresets.applyEffect16(effect16Button);
        FilterPresets.applyEffect17(effect17Button);
        FilterPresets.applyEffect18(effect18Button);
        FilterPresets.applyEffect19(effect19Button);
        FilterPresets.applyEffect20(effect20Button);
        FilterPresets.applyEffect21(effect21Button);
        FilterPresets.applyEffect22(effect22Button);
    }

    /**
     * Renders frameContainer into a JPEG under the external storage root and opens ShareActivity
     * with its path. Edit mode is cleared on both active stickers before rendering.
     */
    private void saveImage() {
        progressDialog = new ProgressDialog(PhotoEditorActivity.this);
        progressDialog.setTitle("Saveing...");
        progressDialog.setMessage("Please Wait!!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.show();

        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }

        if (activeDrawableSticker != null) {
            activeDrawableSticker.setInEdit(false);
        }

        // Without mounted external storage nothing is written; the dialog is dismissed and a toast
        // asks for storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File folder = new File(Environment.getExternalStorageDirectory().toString(), "/Lighting Text Photo Frame");
            // If the folder is missing and cannot be created, a toast is shown but the save is
            // still attempted; a failure to open the file is then handled by the catch below.
            if (!folder.exists() && !folder.mkdirs()) {
                Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
            }

            // The name starts at a random Image-0 to Image-999 and counts up past names that
            // already exist, so no earlier save is replaced.
            Random random = new Random();
            int number = random.nextInt(1000);
            File imageFile = new File(folder, "Image-" + number + ".jpg");
            // If Image-512.jpg and Image-513.jpg already exist, the loop settles on Image-514.jpg.
            while (imageFile.exists()) {
                imageFile = new File(folder, "Image-" + (++number) + ".jpg");
            }
            // The bitmap takes the view's current laid-out size in ARGB_8888, and draw paints the
            // view with all its children into it.
            Bitmap bitmap = Bitmap.createBitmap(frameContainer.getWidth(), frameContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            frameContainer.draw(canvas);
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                // JPEG at quality 95; the try-with-resources block also closes the stream on both
                // paths.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                progressDialog.dismiss();
                // Media scanner broadcast, so gallery apps index the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(imageFile)));
                Toast toast1 = Toast.makeText(PhotoEditorActivity.this,
                        "Successfully Saved!!!.",
                        Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                // ShareActivity receives the saved file's path as a string in "IMAGE_PATH".
                Intent intent = new Intent(PhotoEditorActivity.this, ShareActivity.class);
                intent.putExtra("IMAGE_PATH", imageFile.toString());
                startActivity(intent);
            } catch (Exception e) {
                // Any exception while writing or sharing dismisses the dialog and shows a failure
                // toast.
                progressDialog.dismiss();
                e.printStackTrace();
                Toast toast1 = Toast.makeText(PhotoEditorActivity.this,
                        "Saving Failed!!.Please Try Again!!!",
                        Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
            }
        } else {
            progressDialog.dismiss();
            Toast toast1 = Toast.makeText(PhotoEditorActivity.this,
                    "Select Storage SDcard!!",
                    Toast.LENGTH_SHORT);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(PhotoEditorActivity.this,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // Drops any bitmap left from earlier, so the panel toggles ask for a photo first.
        clearSelectedBitmap();

        framePanel = (RelativeLayout) findViewById(R.id.rlFrame);
        frameImage = (ImageView) findViewById(R.id.ivFrame);
        frameImage.setImageResource(R.drawable.p1);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);

        canvasLayout = (FrameLayout) findViewById(R.id.frm);
        frameRecycler = (RecyclerView) findViewById(R.id.rvFrameList);
        frameLayoutManager = new LinearLayoutManager(PhotoEditorActivity.this, LinearLayoutManager
                .HORIZONTAL, false);

        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        frameRecycler.setLayoutManager(frameLayoutManager);
        frameRecycler.setHasFixedSize(true);
        try {
            stickerAssetNames = listAssets("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        frameAdapter = new FrameAdapter(frameItems, this);
        // The list is filled before setAdapter runs, so the first layout already sees all 26
        // frames.
        for (int i = 0; i < frameDrawables.length; i++) {
            frameItem = new FrameItem();
            frameItem.setImageId(frameDrawables[i]);
            frameItems.add(frameItem);
        }
        frameRecycler.setAdapter(frameAdapter);

        frameContainer = (FrameLayout) findViewById(R.id.frm);
        canvasLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the canvas itself rather than a sticker clears every border.
                hideBorders();
            }
        });
        stickerThumbList = (HorizontalListView) findViewById(R.id.rvStickerThumb);
        saveButton = (ImageView) findViewById(R.id.ivSave);
        mainImage = (ImageView) findViewById(R.id.ivImage);
        frameIconButton = (ImageView) findViewById(R.id.ivFrameIcon);
        fontButton = (ImageView) findViewById(R.id.ivfont);
        effectButton = (ImageView) findViewById(R.id.ivEffect);
        effectPanel = (RelativeLayout) findViewById(R.id.rlEffect);
        stickerPanel = (RelativeLayout) findViewById(R.id.rlStricker);
        stickerButton = (ImageView) findViewById(R.id.ivStricker);
        confirmButton = (ImageView) findViewById(R.id.ivcheck);
        bindViews();
        stickerLayoutManager = new LinearLayoutManager(PhotoEditorActivity.this, LinearLayoutManager
                .HORIZONTAL, false);

        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerViews = new ArrayList<>();
        brightnessButton = (ImageView) findViewById(R.id.ivBrightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar);
        rootLayout.setOnTouchListener(new CanvasTouchHideListener());

        if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
            brightnessSeekBar.setVisibility(View.INVISIBLE);
        }
        frameIconButton.setOnClickListener(new FrameToggleListener());
        // Passes editStateCallback, which clears edit mode on both active stickers each time it is
        // called.
        mainImage.setOnTouchListener(new CanvasTouchListener(editStateCallback));
        brightnessButton.setOnClickListener(new BrightnessClickListener());
        // Max 200 with progress 100 puts the midpoint at scale 1.0 in adjustBrightness.
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(100);
        fontButton.setOnClickListener(new TextClickListener());
        stickerButton.setOnClickListener(new StickerToggleListener());
        effectButton.setOnClickListener(new EffectToggleListener());
        saveButton.setOnClickListener(new SaveClickListener());
        confirmButton.setOnClickListener(new ImagePickerDialogListener());
        // Positions in the adapter's list line up with stickerAssetNames, which the item click
        // handler indexes.
        stickerAdapter = new StickerAdapter(getApplicationContext(), new ArrayList<>(
                Arrays.asList(stickerAssetNames)));
        stickerThumbList.setAdapter(stickerAdapter);
        stickerThumbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // stickerName is stored in the shared holder before the file is opened, so it
                    // changes even when opening fails.
                    SelectedImageHolder.stickerName = stickerAssetNames[position];
                    InputStream inputStream = getAssets().open("stickers/" + SelectedImageHolder.stickerName);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    addSticker(0, bitmap);

                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ef_original:
                FilterPresets.applyOriginal(mainImage);
                break;

            case R.id.ef1:
                FilterPresets.applyEffect1(mainImage);
                break;

            case R.id.ef2:
                FilterPresets.applyEffect2(mainImage);
                break;

            case R.id.ef3:
                FilterPresets.applyEffect3(mainImage);
                break;

            case R.id.ef4:
                FilterPresets.applyEffect4(mainImage);
                break;

            case R.id.ef5:
                FilterPresets.applyEffect5(mainImage);
                break;

            case R.id.ef6:
                FilterPresets.applyEffect6(mainImage);
                break;

            case R.id.ef7:
                FilterPresets.applyEffect7(mainImage);
                break;

            case R.id.ef8:
                FilterPresets.applyEffect8(mainImage);
                break;

            case R.id.ef9:
                FilterPresets.applyEffect9(mainImage);
                break;

            case R.id.ef10:
                FilterPresets.applyEffect10(mainImage);
                break;

            case R.id.ef11:
                FilterPresets.applyEffect11(mainImage);
                break;

            case R.id.ef12:
                FilterPresets.applyEffect12(mainImage);
                break;

            case R.id.ef13:
                FilterPresets.applyEffect13(mainImage);
                break;

            case R.id.ef14:
                FilterPresets.applyEffect14(mainImage);
                break;

            case R.id.ef15:
                FilterPresets.applyEffect15(mainImage);
                break;

            case R.id.ef16:
                FilterPresets.applyEffect16(mainImage);
                break;

            case R.id.ef17:
                FilterPresets.applyEffect17(mainImage);
                break;

            case R.id.ef18:
                FilterPresets.applyEffect18(mainImage);
                break;

            case R.id.ef19:
                FilterPresets.applyEffect19(mainImage);
                break;

            case R.id.ef20:
                FilterPresets.applyEffect20(mainImage);
                break;

            case R.id.ef21:
                FilterPresets.applyEffect21(mainImage);
                break;

            case R.id.ef22:
                FilterPresets.applyEffect22(mainImage);
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
