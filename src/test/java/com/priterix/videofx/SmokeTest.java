package com.priterix.videofx;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.priterix.videofx.host.Host;
import com.priterix.videofx.host.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void flow() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Holiday");
        dir.mkdirs();
        HostMedia.ffmpeg(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=3", "-f", "lavfi", "-i", "sine=duration=3", "-shortest", "-c:v", "libx264", "-c:a", "aac", new File(dir, "a.mp4").getPath()), 0, null);
        final Host host = new Host();
        host.start(MainActivity.class, null);
        host.run(200);
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 1"); } catch (Exception e) { System.out.println("PMBAD 1"); }

        RecyclerView rv = (RecyclerView) host.top().findViewById(R.id.rv_gallery);
        rv.getLayoutManager().findViewByPosition(1).performClick();
        View child = rv.getChildAt(1);
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, child.getX() + 5, child.getY() + 5, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, child.getX() + 5, child.getY() + 5, 0));
        host.run(100);
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 2"); } catch (Exception e) { System.out.println("PMBAD 2"); }

        RecyclerView merge = (RecyclerView) host.top().findViewById(R.id.rv_merge);
        System.out.println("MERGE " + merge.getAdapter().getItemCount());
        host.top().findViewById(R.id.iv_done).performClick();
        System.out.println("until editor " + host.until(new Callable<Boolean>() { public Boolean call() { return host.top() instanceof EditFixActivity; } }, 20000));
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 3"); } catch (Exception e) { System.out.println("PMBAD 3"); }

        final EditFixActivity ed = (EditFixActivity) host.top();
        System.out.println("until tools " + host.until(new Callable<Boolean>() { public Boolean call() { return ed.findViewById(R.id.iv_texttool).getVisibility() == View.VISIBLE; } }, 20000));
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 4"); } catch (Exception e) { System.out.println("PMBAD 4"); }

        System.out.println("thumbs " + ((android.widget.FrameLayout) ed.findViewById(R.id.fl_timeline)).getChildCount());
        ed.findViewById(R.id.iv_texttool).performClick();
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 5"); } catch (Exception e) { System.out.println("PMBAD 5"); }

        host.run(200);
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 6"); } catch (Exception e) { System.out.println("PMBAD 6"); }

        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.label_field)).setText("HELLO");
        d.findViewById(R.id.d_check).performClick();
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 7"); } catch (Exception e) { System.out.println("PMBAD 7"); }

        host.run(400);
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 8"); } catch (Exception e) { System.out.println("PMBAD 8"); }

        System.out.println("items " + ((android.widget.FrameLayout) ed.findViewById(R.id.fl_timeline)).getChildCount());
        ed.findViewById(R.id.iv_save).performClick();
        System.out.println("until share " + host.until(new Callable<Boolean>() { public Boolean call() { return host.top() instanceof ShareActivity; } }, 60000));
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 9"); } catch (Exception e) { System.out.println("PMBAD 9"); }

        System.out.println("files " + Arrays.toString(new File(Environment.getExternalStorageDirectory(), "VideoFX").list()));
        host.top().findViewById(R.id.ll_whatshapp).performClick();
        host.run(100);
        try { org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.priterix.videofx", 0); System.out.println("PMOK 10"); } catch (Exception e) { System.out.println("PMBAD 10"); }

        System.out.println("external " + host.external + " app " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
