package com.ixvono.gesicamobile.data.model;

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
        return ItemText.columns(productCode, placeCode, connecticCode, deviceCode, bouquetCode);
    }

    public static FtthProduct fromString(String value, QueryHelper queryHelper) {
        String[] p = ItemText.split(value);
        FtthProduct f = new FtthProduct();
        f.productCode = ItemText.col(p, 0);
        f.placeCode = ItemText.col(p, 1);
        f.connecticCode = ItemText.col(p, 2);
        f.deviceCode = ItemText.col(p, 3);
        f.bouquetCode = ItemText.col(p, 4);
        f.product = queryHelper.getFieldContentDesignation("FTHP", f.productCode);
        f.place = queryHelper.getFieldContentDesignation("FTHL", f.placeCode);
        f.connectic = queryHelper.getFieldContentDesignation("FTHC", f.connecticCode);
        f.device = queryHelper.getFieldContentDesignation("FTHA", f.deviceCode);
        f.bouquet = queryHelper.getFieldContentDesignation("FTHB", f.bouquetCode);
        return f;
    }

    /**
     * Items joined with "§"; an empty list gives "".
     */
    public static class List extends ArrayList<FtthProduct> {
        public static List fromString(String value, QueryHelper queryHelper) {
            return ItemText.items(value, new List(), item -> FtthProduct.fromString(item, queryHelper));
        }

        @Override
        public String toString() {
            return ItemText.items(this);
        }
    }
}
