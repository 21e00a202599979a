package com.nortetia.bluetooh2qzy;

import android.app.Activity;
import android.content.Context;

import com.nortetia.bluetooh2qzy.bean.QzyDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Every "read from the total station" button calls BlueToothService.writecmd; with no instrument
 * connected the caller must get failure() at once (its dialog then offers the Bluetooth settings)
 * and nothing else. The Bluetooth screen itself is not tested: its instrument table is blanked in
 * the sources.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothServiceTest {

    @Test
    public void withoutAConnectionAReadFailsAtOnce() {
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        BlueToothService.writecmd(screen, 3, 10001, new QzyCTishi.GetQzyData() {
            public void successful(QzyDataBean qzyBean) {
                calls.add("successful");
            }

            public void failure(Context context, String msg) {
                calls.add((context == screen) + " " + msg);
            }

            public void tz(int progress) {
                calls.add("tz");
            }
        });
        assertEquals("[true 全站仪蓝牙未连接]", calls.toString());
    }
}
