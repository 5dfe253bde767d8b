/*
 * Serves a fixed list of fragments to a pager, one page per entry in list order.
 */
package com.elberio.calc.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class KeypadPagerAdapter(
        mContext: Context,
        fm: FragmentManager,
        var fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    /**
     * Position indexes the list directly, so it must be below fragments.size or the lookup throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
