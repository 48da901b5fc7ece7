// Stand-in of PlayerAnimator's IAnimation (see README).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    void tick();
}
