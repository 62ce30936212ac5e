// Stand-in for Forge's ModelData: the empty model data.
package net.minecraftforge.client.model.data;

public class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
