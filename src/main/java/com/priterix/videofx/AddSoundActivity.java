package com.priterix.videofx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priterix.videofx.adapter.SoundAdapter;
import com.priterix.videofx.model.DataItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the sounds in the "sound/" assets; SoundAdapter plays a row and returns the pick.
 */
public class AddSoundActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate and handed to the adapter; it keeps the folder's listing order.
     */
    private ArrayList<DataItem> soundList = new ArrayList<>();
    private SoundAdapter soundAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sound);

        // Starts empty so that a failed asset listing gives an empty list rather than a null
        // array.
        String[] names = new String[0];
        try {
            names = getAssets().list("sound");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The title drops the extension and turns dashes and underscores into spaces; the genre
        // is the asset path the adapter plays and returns.
        for (int i = 0; i < names.length; i++) {
            // Only the last extension goes, e.g. "rain-drop_2.mp3" becomes "rain drop 2".
            String judul = names[i].replaceAll("\\.[^.]*$", "").replace("-", " ").replace("_", " ");
            soundList.add(new DataItem(judul, "sound/" + names[i], ""));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sound);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        soundAdapter = new SoundAdapter(this, soundList);
        recyclerView.setAdapter(soundAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview or the duration query may have left a player behind.
        soundAdapter.killMediaPlayer();
    }
}
