package com.ixvono.gesicamobile.data.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One FTTH product line, made of field content codes of FTHP (product), FTHL (place), FTHC
 * (connectic), FTHA (device) and FTHB (bouquet). As text:
 * productCode|placeCode|connecticCode|deviceCode|bouquetCode; the display texts are the
 * designations looked up when read back.
 */
public class FtthProduct implements Serializable {
    private static final long serialVersionUID = -1503380941176520645L;

    public String productCode;
    public String placeCode;
    public String connecticCode;
    public String deviceCode;
    public String bouquetCode;

    public String product;
    public String place;
    public String connectic;
    public String device;
    public String bouquet;

    public FtthProduct() {
    }

    @Override
    public String toString() {
        return TextUtils.join(Constants.PIPE_CHAR, new String[]{
                productCode == null ? "" : productCode,
                placeCode == null ? "" : placeCode,
                connecticCode == null ? "" : connecticCode,
                deviceCode == null ? "" : deviceCode,
                bouquetCode == null ? "" : bouquetCode});
    }

    public static FtthProduct fromString(String value, QueryHelper queryHelper) {
        String[] p = value.split(Constants.PIPE_CHAR_ESCAPED, -1);
        FtthProduct f = new FtthProduct();
        f.productCode = col(p, 0);
        f.placeCode = col(p, 1);
        f.connecticCode = col(p, 2);
        f.deviceCode = col(p, 3);
        f.bouquetCode = col(p, 4);
        f.product = queryHelper.getFieldContentDesignation("FTHP", f.productCode);
        f.place = queryHelper.getFieldContentDesignation("FTHL", f.placeCode);
        f.connectic = queryHelper.getFieldContentDesignation("FTHC", f.connecticCode);
        f.device = queryHelper.getFieldContentDesignation("FTHA", f.deviceCode);
        f.bouquet = queryHelper.getFieldContentDesignation("FTHB", f.bouquetCode);
        return f;
    }

    private static String col(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<FtthProduct> {
        public static List fromString(String value, QueryHelper queryHelper) {
            List list = new List();
            if (value != null) {
                for (String item : value.split(Constants.PARAGRAPH_CHAR)) {
                    if (!item.isEmpty()) {
                        list.add(FtthProduct.fromString(item, queryHelper));
                    }
                }
            }
            return list;
        }

        @Override
        public String toString() {
            return TextUtils.join(Constants.PARAGRAPH_CHAR, this);
        }
    }
}
