/*
 * Edits one text item's settings, held in a Bundle copied from the launching intent's extras. Each
 * control writes straight into that Bundle under its own key. The font grid stores a font file
 * name, and the colour rows store colour ints. The seek bars store their progress, and the two
 * image lists store an asset file name, or "0" for none. Done copies the typed text into the
 * Bundle and returns all of it as the result's extras.
 */
package picedit.lightingtext.lightingtextphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import picedit.lightingtext.lightingtextphoto.adapter.FontTextAdapter;
import picedit.lightingtext.lightingtextphoto.adapter.HorizontalStickerAdapter;
import picedit.lightingtext.lightingtextphoto.sticker.HorizontalListView;

/**
 * The text editor: starts from the extras it is given and, on Done, returns them with the user's
 * text, font, colours, opacities, shadow, background and texture under the same keys. Leaving
 * without Done returns RESULT_OK with no data, which the editor takes as "nothing changed".
 */
public class TextActivity extends Activity {
    public static final String BACKGROUND_DIR = "text_bg", TEXTURE_DIR = "text_texture";
    /**
     * Working copy of the settings. Every control reads from it or writes into it, and Done
     * returns it whole.
     */
    private Bundle values;

    private ArrayList<String> listAssets(String dir) {
        try {
            // Names of the files in the assets folder dir. If the folder cannot be listed, the
            // list is empty and the control that uses it shows no items.
            return new ArrayList<>(Arrays.asList(getAssets().list(dir)));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private void bindColors(int rowId, final String key) {
        LinearLayout row = (LinearLayout) findViewById(rowId);
        // One swatch is made for each entry in R.array.text_colors. A tap on a swatch stores that
        // colour's int under key.
        TypedArray colors = getResources().obtainTypedArray(R.array.text_colors);
        for (int i = 0; i < colors.length(); i++) {
            final int color = colors.getColor(i, 0);
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    values.putInt(key, color);
                }
            });
            // Zero width with weight 1 shares the row's width equally between the swatches.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(2, 2, 2, 2);
            row.addView(swatch, params);
        }
        // The TypedArray is recycled once the colour ints have been copied into the listeners.
        colors.recycle();
    }

    private void bindSeekBar(int seekBarId, final String key) {
        SeekBar seekBar = (SeekBar) findViewById(seekBarId);
        // A key the Bundle lacks reads as 0. The listener is attached after this call, so the
        // initial position writes nothing back.
        seekBar.setProgress(values.getInt(key));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is stored, including those made while dragging.
                values.putInt(key, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // A tap picks an image of the folder; a tap on the picked one sets "0", none.
    private void bindImages(int listId, String dir, final String key) {
        final ArrayList<String> names = listAssets(dir);
        HorizontalListView list = (HorizontalListView) findViewById(listId);
        list.setAdapter(new HorizontalStickerAdapter(this, names, dir));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                // A tap on the image already stored clears it: with "b.png" stored, tapping
                // "b.png" stores "0", and tapping "c.png" stores "c.png".
                values.putString(key, name.equals(values.getString(key)) ? "0" : name);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // A copy, so edits never touch the launching intent's extras.
        values = new Bundle(getIntent().getExtras());
        final EditText text = (EditText) findViewById(R.id.etText);
        text.setText(values.getString("text"));
        final ArrayList<String> fonts = listAssets("fonts");
        GridView fontGrid = (GridView) findViewById(R.id.gvFonts);
        fontGrid.setAdapter(new FontTextAdapter(this, fonts));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                values.putString("fontName", fonts.get(position));
            }
        });
        bindColors(R.id.llTextColors, "tColor");
        bindColors(R.id.llShadowColors, "shadowColor");
        bindColors(R.id.llBgColors, "bgColor");
        bindSeekBar(R.id.sbTextAlpha, "tAlpha");
        bindSeekBar(R.id.sbShadow, "shadowProg");
        bindSeekBar(R.id.sbBgAlpha, "bgAlpha");
        bindImages(R.id.hlBackgrounds, BACKGROUND_DIR, "bgDrawable");
        bindImages(R.id.hlTextures, TEXTURE_DIR, "txtgrtimg");
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                values.putString("text", text.getText().toString());
                // Makes sure the texture key is present, as "0" when no texture was ever picked.
                values.putString("txtgrtimg", values.getString("txtgrtimg", "0"));
                setResult(RESULT_OK, new Intent().putExtras(values));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result carries no extras, unlike the Done path.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
