/*
 * Holds a phone number, two fees and a list of purchased apps, and moves them across a Parcel.
 * writeToParcel and the Parcel constructors must handle the fields in the same order: a string,
 * two ints, then the typed PurchaseApp list. PurchaseApp nests the same scheme with two strings
 * and two ints. Each class exposes the static CREATOR that Android looks up to rebuild instances.
 */
package personal.nfl.fai.commonlogin2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An order of apps to buy. Fees in yuan: totalFee is the sum of the prices, realFee what is charged.
 */
public class OrderBean implements Parcelable {
    private String phoneNumber;
    private int totalFee;
    private int realFee;
    /**
     * Starts empty, so getApps is non-null until setApps or unparcelling replaces it.
     */
    private List<PurchaseApp> apps = new ArrayList<>();

    public OrderBean() {
    }

    /**
     * Reads must mirror writeToParcel field for field; swapping two reads of the same type
     * silently mixes up values instead of failing.
     */
    protected OrderBean(Parcel in) {
        phoneNumber = in.readString();
        totalFee = in.readInt();
        realFee = in.readInt();
        // The list comes from the Parcel, not the field initializer; a null list written by
        // writeTypedList comes back as null here.
        apps = in.createTypedArrayList(PurchaseApp.CREATOR);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRealFee() {
        return realFee;
    }

    public void setRealFee(int realFee) {
        this.realFee = realFee;
    }

    public List<PurchaseApp> getApps() {
        return apps;
    }

    public void setApps(List<PurchaseApp> apps) {
        this.apps = apps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeInt(totalFee);
        dest.writeInt(realFee);
        // Each app is written through its own writeToParcel, so PurchaseApp's field order also
        // shapes this parcel.
        dest.writeTypedList(apps);
    }

    /**
     * Parcelable requires a public static CREATOR field of this name to rebuild an OrderBean from
     * a Parcel.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    /**
     * One app of the order, price in yuan.
     */
    public static class PurchaseApp implements Parcelable {
        private String appName;
        private String packageName;
        private int appId;
        private int appPrice;

        public PurchaseApp() {
        }

        /**
         * Reads appName, packageName, appId and appPrice in exactly the order writeToParcel writes
         * them.
         */
        protected PurchaseApp(Parcel in) {
            appName = in.readString();
            packageName = in.readString();
            appId = in.readInt();
            appPrice = in.readInt();
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setAppPrice(int appPrice) {
            this.appPrice = appPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Changing this order requires the same change in the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appName);
            dest.writeString(packageName);
            dest.writeInt(appId);
            dest.writeInt(appPrice);
        }

        public static final Creator<PurchaseApp> CREATOR = new Creator<PurchaseApp>() {
            @Override
            public PurchaseApp createFromParcel(Parcel in) {
                return new PurchaseApp(in);
            }

            @Override
            public PurchaseApp[] newArray(int size) {
                return new PurchaseApp[size];
            }
        };
    }
}
