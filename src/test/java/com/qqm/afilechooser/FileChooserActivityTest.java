/*
 * Checks the file chooser with a format filter. It creates a.xls, b.txt and c.doc in an import
 * folder on mounted external storage and starts the chooser with format ".txt/.xls" and split "/".
 * It opens the folder and checks that only matching files and an up entry are listed. Tapping
 * a.xls must finish with RESULT_OK and a file Uri of that file.
 */
package com.qqm.afilechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.nortetia.android.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chooser every import starts: it lists the wanted files and hands back a file:// Uri. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {

    @Test
    public void listsOnlyTheAskedFormatsAndReturnsTheTappedFile() throws Exception {
        // Storage is marked mounted before getSd builds the path and the files are created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(FileUtil.getSd(RuntimeEnvironment.getApplication(), "/导入"));
        dir.mkdirs();
        File xls = new File(dir, "a.xls");
        xls.createNewFile();
        new File(dir, "b.txt").createNewFile();
        new File(dir, "c.doc").createNewFile();

        // The extensions in format are separated by the string given as split.
        Intent start = new Intent().putExtra("format", ".txt/.xls").putExtra("split", "/");
        Activity chooser = Robolectric.buildActivity(FileChooserActivity.class, start).setup().get();
        ListView list = chooser.findViewById(com.nortetia.daoluceliang.R.id.filechooser_list);
        int folder = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // The last listed item whose text starts with 导入 is taken as the folder.
            if (String.valueOf(list.getItemAtPosition(i)).startsWith("导入")) folder = i;
        }
        shadowOf(list).performItemClick(folder);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // c.doc is left out because .doc is not among the asked formats.
        assertEquals(3, list.getCount()); // the up entry, a.xls and b.txt
        int file = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals("a.xls")) file = i;
        }
        shadowOf(list).performItemClick(file);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Uri uri = shadowOf(chooser).getResultIntent().getData();
        assertEquals("file", uri.getScheme());
        // The Uri path must be the absolute path of the file created above.
        assertEquals(xls.getAbsolutePath(), uri.getPath());
    }
}
