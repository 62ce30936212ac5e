// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with its duration, amplifier and flags.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration, amplifier;
    private final boolean visible;

    /**
     * ambient and showIcon are ignored here, while the real class stores them.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.visible = visible;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19572_() { return visible; }
}
