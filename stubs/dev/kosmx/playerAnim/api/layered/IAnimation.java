// Stand-in of PlayerAnimator's IAnimation (see README): what a layer plays; nothing is drawn here.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
