/*
 * Dagger factory for AnimationUtil: create returns one shared factory held lazily by
 * InstanceHolder, while get and newInstance build a new AnimationUtil on every call through its
 * package-private constructor.
 */
package com.ixvono.gesicamobile.util;

import dagger.internal.Factory;

public final class AnimationUtil_Factory implements Factory<AnimationUtil> {
    @Override
    public AnimationUtil get() {
        return newInstance();
    }

    public static AnimationUtil_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AnimationUtil newInstance() {
        return new AnimationUtil();
    }

    private static final class InstanceHolder {
        private static final AnimationUtil_Factory INSTANCE = new AnimationUtil_Factory();
    }
}
