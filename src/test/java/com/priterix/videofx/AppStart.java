/*
 * Acts as a launcher rather than a check, and asserts nothing. It copies the source files into an
 * album folder, starts MainActivity, which opens the gallery for result, waits for the gallery's
 * thumbnails, reads the gallery's row list through reflection, and draws the top window into a PNG
 * under target.
 */
package com.priterix.videofx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.priterix.videofx.host.Host;
import com.priterix.videofx.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start command, not part of the test run: mvn -q test -Dtest=AppStart -Dvideos=DIR copies the
 * videos of DIR into the emulated storage as an album named like DIR, starts the app, prints what
 * the gallery lists and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The videos property defaults to the current directory, and the album takes its name from
        // the source folder's last path element.
        File source = new File(System.getProperty("videos", ".")).getAbsoluteFile();
        File album = new File(Environment.getExternalStorageDirectory(), source.getName());
        album.mkdirs();
        File[] videos = source.listFiles();
        // listFiles returns null when the source is not a directory, and then nothing is copied.
        // Subfolders are skipped, and REPLACE_EXISTING lets reruns overwrite earlier copies.
        for (int i = 0; videos != null && i < videos.length; i++) {
            if (videos[i].isFile()) Files.copy(videos[i].toPath(), new File(album, videos[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        final Host host = new Host();
        host.start(MainActivity.class, null);
        // MainActivity starts the gallery in onCreate, so after this short run the gallery is the
        // top activity holding the grid.
        host.run(100);
        final RecyclerView grid = (RecyclerView) host.top().findViewById(R.id.rv_gallery);
        // Glide decodes the thumbnails in the background.
        host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows without an iv_image view are skipped by the null check. The wait's outcome
                // is ignored, so after 30000 ms the run goes on even with thumbnails still
                // missing.
                for (int i = 0; i < grid.getChildCount(); i++) {
                    ImageView thumb = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_image);
                    if (thumb != null && thumb.getDrawable() == null) return false;
                }
                return true;
            }
        }, 30000);
        // GalleryList is not reachable from here, so it is read through reflection with access
        // checks turned off.
        Field rows = GalleryActivity.class.getDeclaredField("GalleryList");
        rows.setAccessible(true);
        for (Item item : (List<Item>) rows.get(host.top())) {
            // Type 0 rows are album headers holding the album name; every other row holds a clip's
            // path.
            System.out.println(item.getType() == 0 ? "album: " + item.getIsi() : "  clip: " + item.getIsi());
        }

        View screen = host.top().getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and the view draws into it through a
        // Canvas.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/appstart.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect, and try-with-resources
            // closes the file.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
