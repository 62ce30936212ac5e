// Stand-in for Minecraft 1.20.1's Camera: its position and orientation, set by the host.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    public final Quaternionf rotation = new Quaternionf();

    public void setPosition(Vec3 position) { this.position = position; }

    public Vec3 m_90583_() { return position; }
}
