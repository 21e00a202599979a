/*
 * Lets the user tick any of six apps to buy and keeps a running price and a list of chosen apps in
 * step with the checkboxes. It then hands that selection to OrderActivity as an order. One shared
 * listener on all six boxes adds or subtracts each box's tag price from sum, and adds or removes
 * the matching PurchaseApp in apps. The pay button reads that state to fill orderBean. The charged
 * amount is capped at 50, while the full sum is kept as the total fee.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import personal.nfl.fai.commonlogin2.R;
import personal.nfl.fai.commonlogin2.bean.OrderBean;

public class PayActivity extends CommonActivity {

    private CheckBox cb01, cb02, cb03, cb04, cb05, cb06;
    private TextView tvSum;
    private TextView tvSelectAll;
    private Button btnStartPay;
    /**
     * Uncapped total of the tag prices of the checked boxes, updated on each check change.
     */
    private int sum = 0;
    private OrderBean orderBean = new OrderBean();
    /**
     * Apps currently chosen, one entry per checked box; the same list object is set on orderBean
     * at pay time.
     */
    private List<OrderBean.PurchaseApp> apps = new ArrayList<>();
    /**
     * packageNames, appNames and appIds are parallel arrays indexed 0 to 5 in the order cb_01 to
     * cb_06, as the listener maps them.
     */
    private String[] packageNames = new String[]{"com.coordinatecount.new", "com.nortetia.jianzhuceliang.new", "com.nortetia.shuizhunceliang.new", "com.nortetia.daoluceliang.new", "com.nortetia.celiang3.new", "faai.develop.cjshigongyuan.new"};
    private String[] appNames = new String[]{"测量坐标", "建筑测量Pro", "水准测量Pro", "道路测量Pro", "测量三合一", "超级施工员"};
    private int[] appIds = new int[]{5, 3, 1, 2, 6, 4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        cb01 = (CheckBox) findViewById(R.id.cb_01);
        cb02 = (CheckBox) findViewById(R.id.cb_02);
        cb03 = (CheckBox) findViewById(R.id.cb_03);
        cb04 = (CheckBox) findViewById(R.id.cb_04);
        cb05 = (CheckBox) findViewById(R.id.cb_05);
        cb06 = (CheckBox) findViewById(R.id.cb_06);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        btnStartPay = (Button) findViewById(R.id.btn_start_pay);

        // Every box shares one listener, which tells the boxes apart by view ID.
        cb01.setOnCheckedChangeListener(onCheckedChangeListener);
        cb02.setOnCheckedChangeListener(onCheckedChangeListener);
        cb03.setOnCheckedChangeListener(onCheckedChangeListener);
        cb04.setOnCheckedChangeListener(onCheckedChangeListener);
        cb05.setOnCheckedChangeListener(onCheckedChangeListener);
        cb06.setOnCheckedChangeListener(onCheckedChangeListener);

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking a box that is already checked fires no change event, so only boxes that
                // were unchecked add their price and app, and sum is not counted twice.
                cb01.setChecked(true);
                cb02.setChecked(true);
                cb03.setChecked(true);
                cb04.setChecked(true);
                cb05.setChecked(true);
                cb06.setChecked(true);
            }
        });

        btnStartPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected (sum 0) payment is blocked with a prompt.
                if (sum <= 0) {
                    Toast.makeText(PayActivity.this, "请先购买", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(PayActivity.this, OrderActivity.class);
                intent.putExtra("orderDetail", "这是订单详情");

                // The charged amount is capped: a sum of 30 sends 30, a sum of 70 sends 50.
                intent.putExtra("sum", sum < 50 ? sum : 50);

                // The phone number comes from saved preferences, or an empty string if none is
                // stored.
                orderBean.setPhoneNumber(PreferencesUtils.getString(PayActivity.this, Constants.cellphone, ""));
                // Total fee keeps the full sum while real fee holds the capped amount, e.g. 70 and
                // 50.
                orderBean.setTotalFee(sum);// 真正的价格
                orderBean.setRealFee(sum < 50 ? sum : 50);
                orderBean.setApps(apps);
                intent.putExtra("orderBean", orderBean);
                startActivity(intent);
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The price comes from the box's tag; parseInt throws NumberFormatException if the tag
            // is not a numeric string.
            int price = Integer.parseInt((String) buttonView.getTag());
            int appIndex = -1;
            // Map the box's ID to its index in the parallel arrays.
            if (buttonView.getId() == R.id.cb_01) {
                appIndex = 0;
            } else if (buttonView.getId() == R.id.cb_02) {
                appIndex = 1;
            } else if (buttonView.getId() == R.id.cb_03) {
                appIndex = 2;
            } else if (buttonView.getId() == R.id.cb_04) {
                appIndex = 3;
            } else if (buttonView.getId() == R.id.cb_05) {
                appIndex = 4;
            } else if (buttonView.getId() == R.id.cb_06) {
                appIndex = 5;
            }
            if (!isChecked) {
                sum -= price;
                // The displayed total shows the capped amount, matching what the pay button sends.
                tvSum.setText((sum < 50 ? sum : 50) + "元");

                // Remove the first entry whose package matches this box; returning right after the
                // removal ends the loop, so the iterator never advances over the changed list.
                for (OrderBean.PurchaseApp app : apps) {
                    if (packageNames[appIndex].equals(app.getPackageName())) {
                        apps.remove(app);
                        return;
                    }
                }
                return;
            }
            sum += price;
            tvSum.setText((sum < 50 ? sum : 50) + "元");
            // A checked box adds its price and a new PurchaseApp built from the parallel arrays at
            // appIndex.
            OrderBean.PurchaseApp app = new OrderBean.PurchaseApp();
            app.setAppName(appNames[appIndex]);
            app.setPackageName(packageNames[appIndex]);
            app.setAppId(appIds[appIndex]);
            app.setAppPrice(price);
            apps.add(app);
        }
    };
}
