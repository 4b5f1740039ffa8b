/** Stand-in for the Fragmentation library's DefaultVerticalAnimator (not served here). */
package me.yokeyword.fragmentation.anim;

/** Vertical slide transition (not animated by this stand-in). */
public class DefaultVerticalAnimator extends FragmentAnimator {
}
