// Stand-in of PlayerAnimator's KeyframeAnimation (see README): the name, length, loop and moved bones.
package dev.kosmx.playerAnim.core.data;

import java.util.Set;

public record KeyframeAnimation(String name, int lengthTicks, boolean loop, Set<String> bones) {
}
