/*
 * Shows the home screen. It starts the editor, and it lists the saved .jpg pictures in a grid
 * through GalleryAdapter. Tapping a picture opens ViewShareActivity with that picture's path, and
 * the tapped position is remembered. When that screen returns RESULT_OK, the item at that position
 * is removed from the adapter. The folder is read once, in onCreate.
 */
package picedit.lightingtext.lightingtextphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import picedit.lightingtext.lightingtextphoto.adapter.GalleryAdapter;

/**
 * The main screen: a button that opens the editor, and a grid of the pictures saved so far. A
 * picture deleted in ViewShareActivity leaves the grid.
 */
public class MainActivity extends AppCompatActivity {
    private GalleryAdapter galleryAdapter;
    /**
     * The grid position of the picture last opened, used to remove it when the viewer reports
     * RESULT_OK.
     */
    private int openedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PhotoEditorActivity.class));
            }
        });
        // The folder that PhotoEditorActivity.saveImage writes to.
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, which leaves an empty
        // grid. Its order is not defined.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Lighting Text Photo Frame").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        galleryAdapter = new GalleryAdapter(this, paths);
        GridView grid = (GridView) findViewById(R.id.gridView);
        grid.setAdapter(galleryAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openedPosition = position;
                Intent intent = new Intent(MainActivity.this, ViewShareActivity.class);
                // Despite the key's name, the extra holds the file's absolute path.
                intent.putExtra("imageID", galleryAdapter.getPath(position));
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1 are handled, so other results leave the grid unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            galleryAdapter.removeItem(openedPosition);
        }
    }
}
