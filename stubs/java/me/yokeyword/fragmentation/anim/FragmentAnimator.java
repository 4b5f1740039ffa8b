/** Stand-in for the Fragmentation library's FragmentAnimator (not served here): only what this app uses. */
package me.yokeyword.fragmentation.anim;

/** Names the transition a fragment asks for. This stand-in runs no transition animations. */
public class FragmentAnimator {
}
