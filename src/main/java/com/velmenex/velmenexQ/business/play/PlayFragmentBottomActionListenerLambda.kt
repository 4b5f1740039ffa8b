/*
 * Each invocation creates a new bottom-action click listener tied to the given PlayFragment.
 */
package com.velmenex.velmenexQ.business.play

import android.view.View

internal class PlayFragmentBottomActionListenerLambda(val playFragment: PlayFragment) :
    Function0<View.OnClickListener> {
    override fun invoke() = PlayFragmentBottomActionClickListener(this)
}
