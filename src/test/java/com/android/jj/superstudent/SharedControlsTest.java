/*
 * Drives the shared picture picker, picture viewer, pull-to-refresh list, confirm dialog, wheel
 * and image downloader inside Robolectric. Each test builds its own activity or view and steers it
 * with clicks, touch events or direct calls. It then checks listener calls, result intents, toasts
 * or files. The Pictures provider answers the picker's query from its static paths array, so a
 * test must fill that array before registering the provider under the "media" authority. Tests
 * that wait on background work go through the inherited waitFor, and the last test runs a local
 * HTTP server that holds a download half-way.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.dialog.CancelListener;
import com.android.hht.superproject.dialog.ConfirmDialog;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.hht.superproject.image.ImageDownloader;
import com.android.hht.superproject.view.OnLoadListener;
import com.android.hht.superproject.view.OnRefreshListener;
import com.android.hht.superproject.view.OnWheelSelectListener;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.WheelView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Extends AppTestCase, which supplies the app, server and helpers such as picture, toast and
 * waitFor used unqualified below.
 */
public class SharedControlsTest extends AppTestCase {

    /** The device's picture library, as MediaStore answers for it. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so a test can set the rows before Robolectric creates the provider instance; it
         * starts empty, so a query made before it is set returns a cursor with no rows.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored, and each row gets a single value, so the
            // caller's projection must name exactly one column: MatrixCursor.addRow throws when
            // the value count differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[] { path });
            }
            return cursor;
        }

        /**
         * The remaining operations report that nothing was done, so the provider serves queries
         * only.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickerListsTheDevicePicturesUpToTheMost() throws Exception {
        File dir = app.getExternalFilesDir("pictures");
        // Four paths are offered, but the last has no file behind it. The grid is expected to list
        // just the three that exist.
        Pictures.paths = new String[] { picture(dir, "a.png", 0xFFFF0000), picture(dir, "b.png", 0xFF00FF00),
                picture(dir, "c.png", 0xFF0000FF), dir + "/gone.png" };
        Robolectric.setupContentProvider(Pictures.class, "media");
        // A maximum of 3 with 1 already selected leaves room for 2 more. Checking positions 0 and
        // 1 succeeds; the third check is expected to be undone and to show the tip formatted with
        // 3.
        Intent intent = new Intent(app, PictureSelectActivity.class).putExtra("pic_max_num", 3).putExtra("pic_select_num", 1);
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.gv_select_pictures);
        assertEquals(3, grid.getAdapter().getCount());

        check(grid, 0);
        check(grid, 1);
        check(grid, 2);
        assertFalse(((CheckBox) grid.getChildAt(2).findViewById(R.id.select_pic_check)).isChecked());
        assertEquals(String.format(app.getString(R.string.pic_select_tip), 3), toast());

        picker.findViewById(R.id.btn_select_done).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The done button returns only the two accepted paths, under the
        // SelectPicturesActivity.selectedPicturePath key.
        assertArrayEquals(new String[] { Pictures.paths[0], Pictures.paths[1] }, result.getStringArrayExtra("SelectPicturesActivity.selectedPicturePath"));
    }

    /**
     * GridView has no child views until it is measured and laid out, so this happens before every
     * check. The position is used as a child index, which equals the adapter position only while
     * the first visible item is 0.
     */
    private static void check(GridView grid, int position) {
        grid.measure(800, 800);
        grid.layout(0, 0, 800, 800);
        ((CheckBox) grid.getChildAt(position).findViewById(R.id.select_pic_check)).setChecked(true);
    }

    @Test
    public void viewerPagesDeletesAndSavesPictures() throws Exception {
        File dir = app.getExternalFilesDir("pictures");
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList(picture(dir, "a.png", 0xFFFF0000),
                picture(dir, "b.png", 0xFF00FF00), picture(dir, "c.png", 0xFF0000FF)));
        // The viewer opens on index 1 with deletion allowed; the test moves to the last page
        // before deleting, so the count drops from 3 to 2.
        Intent intent = new Intent(app, PictureShowActivity.class).putExtra("pic_current_index", 1)
                .putExtra("pic_need_delete", true).putStringArrayListExtra("pic_path_list", paths);
        PictureShowActivity viewer = Robolectric.buildActivity(PictureShowActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_pictures);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);

        viewer.findViewById(R.id.btn_picture_delete).performClick();
        assertEquals(2, pager.getAdapter().getCount());

        // The public DCIM directory is created first, because the save is expected to write its
        // file there and the count is read from it afterwards.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        waitFor(() -> true);
        // The pager's last child view is taken as the image to long-press, not a page looked up by
        // index.
        View image = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.fragment_image);
        image.performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // more_centre in the long-press popup is the save action: one success toast and exactly
        // one new file in DCIM.
        popup.getContentView().findViewById(R.id.more_centre).performClick();
        assertEquals(app.getString(R.string.save_img_success), toast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);

        // Going back returns the pictures left after the delete, a and b, under pic_path_list.
        viewer.onBackPressed();
        assertEquals(Arrays.asList(paths.get(0), paths.get(1)),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("pic_path_list"));

        // A web picture not in the cache yet is not saved, and the viewer says so.
        Intent web = new Intent(app, PictureShowActivity.class).putStringArrayListExtra("pic_path_list",
                new ArrayList<String>(Arrays.asList(server.address() + "/files/missing.png")));
        // A second viewer opens a URL on the test server that is not cached. Saving it must toast
        // failure and leave the DCIM count at 1.
        ViewPager pages = Robolectric.buildActivity(PictureShowActivity.class, web).setup().get().findViewById(R.id.vp_pictures);
        pages.getChildAt(0).findViewById(R.id.fragment_image).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.more_centre).performClick();
        assertEquals(app.getString(R.string.save_img_failed), toast());
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles().length);
    }

    @Test
    public void pullRefreshesAndScrollingLoadsMore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperPullRefreshListView list = new SuperPullRefreshListView(activity, null);
        activity.setContentView(list);
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        // One array holds both counters, refreshes in slot 0 and load-mores in slot 1, because the
        // anonymous listeners can capture only effectively final locals.
        final int[] calls = new int[2];
        list.setCanRefresh(true);
        list.setCanLoadMore(true);
        list.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                calls[0]++;
            }
        });
        list.setOnLoadListener(new OnLoadListener() {
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);

        // A pull from y 10 to 60, 50 pixels, must not refresh, while 10 to 300, 290 pixels, must;
        // the threshold lies between the two.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 60, 0));
        assertEquals("a short pull does not refresh", 0, calls[0]);
        list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(1, calls[0]);
        // A third long pull while the refresh is still running is ignored; onRefreshComplete then
        // ends that refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 70, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("no second refresh while one runs", 1, calls[0]);
        list.onRefreshComplete();

        // The arguments are first visible item, visible count and total of 42. The cases are 0+10,
        // which falls short of 42, and 32+10 and 33+9, which reach it.
        list.onScroll(list, 0, 10, 42);
        assertEquals("the last row is not in sight yet", 0, calls[1]);
        list.onScroll(list, 32, 10, 42);
        assertEquals(1, calls[1]);
        list.onScroll(list, 33, 9, 42);
        assertEquals("no second load before the first completes", 1, calls[1]);
        // Only after onLoadMoreComplete does the same scroll load again. Once
        // setCanLoadMore(false) is set, it loads nothing even after completion.
        list.onLoadMoreComplete();
        list.onScroll(list, 33, 9, 42);
        assertEquals(2, calls[1]);
        list.onLoadMoreComplete();
        list.setCanLoadMore(false);
        list.onScroll(list, 33, 9, 42);
        assertEquals(2, calls[1]);
    }

    @Test
    public void confirmDialogReachesItsListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<String> heard = new ArrayList<String>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setConfirmListener(new ConfirmListener() {
            public void dialogConfrim() {
                heard.add("confirm");
            }
        });
        dialog.setCancelListener(new CancelListener() {
            public void dialogCancel() {
                heard.add("cancel");
            }
        });
        dialog.showContent(R.string.md_confirm);
        // Cancel must both hide the dialog and call the cancel listener. The dialog is shown again
        // before confirm, so heard records cancel then confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        dialog.showContent(R.string.md_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confrim).performClick();
        assertEquals(Arrays.asList("cancel", "confirm"), heard);
    }

    @Test
    public void wheelReportsTheItemScrolledToTheMiddle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, null);
        activity.setContentView(wheel);
        final ArrayList<String> selected = new ArrayList<String>();
        wheel.setOnWheelSelectListener(new OnWheelSelectListener() {
            public void onItemSelected(int index, String item) {
                selected.add(index + ":" + item);
            }
        });
        // Setting items is expected to report index 0 asynchronously, hence the wait. Each report
        // is stored as index, colon, item.
        wheel.setItems(Arrays.asList("一月", "二月", "三月", "四月"));
        waitFor(() -> !selected.isEmpty());
        assertEquals("0:一月", selected.get(selected.size() - 1));

        wheel.setSelection(2);
        // The wait matches on the leading index, since earlier reports stay in the list.
        waitFor(() -> selected.get(selected.size() - 1).startsWith("2"));
        assertEquals("2:三月", selected.get(selected.size() - 1));
        // If setWheelSize returns normally, the AssertionError is thrown. It is not a
        // WheelException, so it escapes the catch and fails the test.
        try {
            wheel.setWheelSize(4);
            throw new AssertionError("an even size is refused");
        } catch (com.android.hht.superproject.view.WheelException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void aPictureStillDownloadingIsFetchedAgainNotTakenHalfFromTheCache() throws Exception {
        // The expected body is the bytes of a freshly written red PNG.
        final byte[] png = Files.readAllBytes(new File(picture(app.getExternalFilesDir("pictures"), "a.png", 0xFFFF0000)).toPath());
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; the URL below reads it back from
        // getAddress.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each request gets headers announcing the full length and the first half of the body,
        // flushed. The handler then blocks on the latch before sending the rest. The request
        // counter rises only after the headers are sent.
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            OutputStream body = exchange.getResponseBody();
            requests.incrementAndGet();
            body.write(png, 0, png.length / 2);
            body.flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            body.write(png, png.length / 2, png.length - png.length / 2);
            body.close();
        });
        // Without an executor, handlers run on the server's single dispatcher thread, so the
        // second request could not be answered while the first one blocks.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + slow.getAddress().getPort() + "/a.png";
            // The test assumes the downloader names its cache file img_ plus the hex hash of the
            // URL. The wait below accepts any file name starting with that, so a partly written
            // file counts.
            final String cacheName = "img_" + Integer.toHexString(url.hashCode());
            final ImageView first = new ImageView(app), second = new ImageView(app);
            new ImageDownloader().loadImage(url, first, app, 16);
            waitFor(() -> app.getCacheDir().list((dir, name) -> name.startsWith(cacheName)).length > 0);
            // The second load starts while the first file is half written. It must make its own
            // request, bringing the count to 2, instead of reading the partial cache.
            new ImageDownloader().loadImage(url, second, app, 16);
            waitFor(() -> requests.get() == 2);
            release.countDown();
            waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
            // Once released, both views get a drawable, and the cache file must hold the complete
            // PNG.
            assertArrayEquals(png, Files.readAllBytes(new File(app.getCacheDir(), cacheName).toPath()));
        } finally {
            // Counting down again in finally frees blocked handler threads when an assertion
            // failed before the release; on a latch already at zero it has no effect.
            release.countDown();
            slow.stop(0);
        }
    }
}
