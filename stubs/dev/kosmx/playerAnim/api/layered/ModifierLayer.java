// Stand-in of PlayerAnimator's ModifierLayer (see README): a layer holding one animation or none.
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public void setAnimation(T animation) { this.animation = animation; }

    public T getAnimation() { return animation; }
}
