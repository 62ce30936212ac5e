// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher: the camera and its orientation.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    public final Camera f_114358_ = new Camera();

    public Quaternionf m_253208_() { return new Quaternionf(f_114358_.rotation); }
}
