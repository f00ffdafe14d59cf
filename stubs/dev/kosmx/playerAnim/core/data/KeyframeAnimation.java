// Stand-in for playerAnimator's KeyframeAnimation: an animation file as read.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
    private final String json;

    public KeyframeAnimation(String json) {
        this.json = json;
    }
}
