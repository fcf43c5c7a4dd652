/*
 * Form values gathered for a configuration submit; needReset reports whether they differ from the
 * stored user.
 */
package com.ixvono.gesicamobile.ui.config;

import com.ixvono.gesicamobile.data.local.db.model.User;

public class Config {
    public String license;
    public String imei;
    public boolean trackingEnabled;
    public boolean otSectionEnabled;
    public User user;
    public String debugI18n;

    /**
     * True when there is no stored user, or when the license or IMEI differs from it. license and
     * imei must be non-null whenever user is set, or this throws.
     */
    public boolean needReset() {
        return user == null ||
                !license.equals(user.getLicense()) ||
                !imei.equals(user.getImei());
    }
}
