/*
 * Lists the four rules for choosing what plays after the current audio ends.
 */
package com.velmenex.velmenexQ.base.player.model

/**
 * What follows the end of an audio: LIST stops after the last one, SINGLE repeats the current one,
 * LOOP starts the list again, SHUFFLE picks a random one.
 */
enum class PlayMode {
    LIST, SINGLE, LOOP, SHUFFLE
}
