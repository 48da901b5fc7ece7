// Stand-in of PlayerAnimator's KeyframeAnimationPlayer (see README): plays an animation tick by tick.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) { this.data = data; }

    public KeyframeAnimation getData() { return data; }

    /** A looping animation plays until it is replaced; another ends after its length. */
    @Override
    public boolean isActive() { return data.loop() || tick < data.lengthTicks(); }

    @Override
    public void tick() { tick++; }
}
