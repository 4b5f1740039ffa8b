/** Stand-in for the Fragmentation library's DefaultNoAnimator (not served here). */
package me.yokeyword.fragmentation.anim;

/** No transition. */
public class DefaultNoAnimator extends FragmentAnimator {
}
