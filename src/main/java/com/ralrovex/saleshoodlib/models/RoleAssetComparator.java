package com.ralrovex.saleshoodlib.models;

import java.util.Comparator;

/**
 * Stateless, so the single INSTANCE can be shared freely.
 */
public final class RoleAssetComparator implements Comparator {
    public static final RoleAssetComparator INSTANCE = new RoleAssetComparator();

    private RoleAssetComparator() {
    }

    /**
     * Both arguments must be Asset, or the cast throws ClassCastException. The ordering is
     * User.sortRoles's: ascending by id.
     */
    @Override
    public int compare(Object obj, Object obj2) {
        return Integer.compare(((Asset) obj).getId(), ((Asset) obj2).getId());
    }
}
