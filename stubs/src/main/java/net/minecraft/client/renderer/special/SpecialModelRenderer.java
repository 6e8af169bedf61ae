// Stand-in for Minecraft's SpecialModelRenderer: code-drawn item models and their unbaked, codec-backed form.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3fc;

public interface SpecialModelRenderer<T> {
    void submit(T argument, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                boolean foil, int outlineColor);

    void getExtents(Consumer<Vector3fc> output);

    T extractArgument(ItemStack stack);

    interface Unbaked<T> {
        SpecialModelRenderer<T> bake(BakingContext context);

        MapCodec<? extends Unbaked<T>> type();
    }

    interface BakingContext {
    }
}
