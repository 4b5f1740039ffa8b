/*
 * Shows the payment record screen: a titled top bar over three tabbed pages, each a
 * RecordItemFragment for pay, recharge or reward records.
 */
package com.velmenex.velmenexQ.business.pay

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter

import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.FragmentViewPagerAdapter
import com.velmenex.velmenexQ.base.KTabSegmentFragment

class PayRecordFragment : KTabSegmentFragment() {
    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.payment_record, false)
    }

    override fun setupWithAdapter(): PagerAdapter {
        val listFragment = ArrayList<Fragment>()
        listFragment.add(RecordItemFragment.newInstance(RecordItemFragment.RECORD_ITEMS_PAY))
        listFragment.add(RecordItemFragment.newInstance(RecordItemFragment.RECORD_ITEMS_RECHARGE))
        listFragment.add(RecordItemFragment.newInstance(RecordItemFragment.RECORD_ITEMS_REWARD))
        // Tab titles from the payrecord_title array are matched by index, so its entries must
        // follow the same pay, recharge, reward order as the list above.
        return FragmentViewPagerAdapter(childFragmentManager, listFragment, resources.getStringArray(R.array.payrecord_title))
    }
}
