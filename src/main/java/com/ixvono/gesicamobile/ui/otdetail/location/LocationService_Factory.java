/*
 * Supplies LocationService instances for injection. One shared factory, which holds no state,
 * makes a new object on each get().
 */
package com.ixvono.gesicamobile.ui.otdetail.location;

import dagger.internal.Factory;

public final class LocationService_Factory implements Factory<LocationService> {
    @Override
    public LocationService get() {
        return newInstance();
    }

    public static LocationService_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A bare instance; the component fills its fields through LocationService_MembersInjector.
     */
    public static LocationService newInstance() {
        return new LocationService();
    }

    /**
     * INSTANCE is created the first time create() touches this holder, through the JVM's lazy
     * class initialisation.
     */
    private static final class InstanceHolder {
        private static final LocationService_Factory INSTANCE = new LocationService_Factory();
    }
}
