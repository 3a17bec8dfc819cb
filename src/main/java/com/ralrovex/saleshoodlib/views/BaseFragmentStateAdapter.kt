/*
 * Gives ViewPager2 fragment adapters a page lookup that reads the base adapter's private fragment
 * map through reflection, returning null when the field cannot be found.
 */
package com.ralrovex.saleshoodlib.views

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ralrovex.saleshoodlib.utils.Utils

import java.lang.reflect.Field

abstract class BaseFragmentStateAdapter : FragmentStateAdapter {

    constructor(fa: FragmentActivity) : super(fa)

    constructor(fm: FragmentManager, lifecycle: Lifecycle) : super(
        fm,
        lifecycle
    )

    fun getFragmentAtPosition(position: Int): Fragment? {
        val superClass: Field = Utils.getField(javaClass, "mFragments") ?: return null
        superClass.isAccessible = true
        val mFragments =
            superClass[this] as LongSparseArray<Fragment>
        // The map is keyed by item id, so a position finds its fragment only while getItemId
        // returns the position, and a page not yet created gives null.
        return mFragments[position.toLong()]
    }
}
