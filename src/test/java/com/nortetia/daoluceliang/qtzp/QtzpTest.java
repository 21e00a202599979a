package com.nortetia.daoluceliang.qtzp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.java.bean.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 桥台锥坡, the 0#L side of the built-in demo data. Expected points hand-worked from the formula in
 * BridgeAbutment's class comment: β = θ·k/n, r = 1/√(cos²β/b² + sin²β/a²), P = O + r·(cos(α+β), sin(α+β)).
 * The end ray α+θ = 340.2083° is the bearing from the 0#R cone top through O (the abutment face).
 */
@RunWith(RobolectricTestRunner.class)
public class QtzpTest extends RoadToolSupport {

    private static Point point(ViewGroup points, int k) {
        return ((CoorXYEditView) points.getChildAt(k).findViewById(R.id.layout_sbd)).getXY();
    }

    @Test
    public void coneSlopePointsRunFromTheYAxisToTheAbutmentFaceAndAreStoredAsStakeOutPoints() {
        int project = project("一标段");
        QtzpNewActivity files = start(QtzpNewActivity.class, project).get();
        newFile(files, R.id.et_1, "Q1");
        rowMenu(files, 0, 0);
        QtzpMainActivity main = follow(files, QtzpMainActivity.class);
        CoorXYEditView o = main.findViewById(R.id.layout_o);
        o.x.setText("91711.107");
        o.y.setText("84531.643");
        ((AngleEditView) main.findViewById(R.id.layout_yzfwj)).setAngle("49", "54", "18");
        ((AngleEditView) main.findViewById(R.id.layout_zpjj)).setAngle("-69", "41", "48");
        idle();
        View level = ((ListView) main.findViewById(R.id.list)).getChildAt(0);
        set(level, R.id.layout_cbz, "14.055");
        set(level, R.id.layout_dbz, "12.513");
        set(level, R.id.layout_dfs, "20");
        click(main, R.id.btn_js);

        QtzpJgActivity result = follow(main, QtzpJgActivity.class);
        ViewGroup points = result.findViewById(R.id.layout_zp);
        assertEquals(21, points.getChildCount());
        assertEquals(91719.1661, point(points, 0).x, 1e-4);
        assertEquals(84541.2152, point(points, 0).y, 1e-4);
        assertEquals(91724.1283, point(points, 20).x, 1e-4);
        assertEquals(84526.9572, point(points, 20).y, 1e-4);

        click(result, R.id.btn_1);
        DlcllsBean stored = DlcllsBean.querysql(result, project);
        assertEquals(21, stored.FydList.size());
        assertEquals("0#L1_21", stored.FydList.get(20).dm);
        assertEquals(91724.1283, stored.FydList.get(20).x, 0);

        // calculating again without a change reuses the result and still names the project
        click(main, R.id.btn_js);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(project, again.getIntExtra("dlclid", -1));
    }
}
