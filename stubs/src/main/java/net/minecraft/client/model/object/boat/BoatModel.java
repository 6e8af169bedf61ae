// Stand-in for Minecraft's BoatModel: boat and chest-boat layer definitions and the model baked from them.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;

/**
 * Unlike Minecraft's boat model, the body here has no paddles and the chest boat has only a chest
 * bottom, with no lid or lock, and no texture offsets are set, so every cube maps from 0,0.
 */
public class BoatModel extends EntityModel<BoatRenderState> {
    public BoatModel(ModelPart root) {
        super(root);
    }

    private static MeshDefinition createBody() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("bottom", CubeListBuilder.create().addBox(-14.0F, -9.0F, -3.0F, 28.0F, 16.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 3.0F, 1.0F, (float) (Math.PI / 2), 0.0F, 0.0F));
        root.addOrReplaceChild("back", CubeListBuilder.create().addBox(-13.0F, -7.0F, -1.0F, 18.0F, 6.0F, 2.0F),
                PartPose.offset(-15.0F, 4.0F, 4.0F));
        root.addOrReplaceChild("front", CubeListBuilder.create().addBox(-8.0F, -7.0F, -1.0F, 16.0F, 6.0F, 2.0F),
                PartPose.offset(15.0F, 4.0F, 0.0F));
        root.addOrReplaceChild("right", CubeListBuilder.create().addBox(-14.0F, -7.0F, -1.0F, 28.0F, 6.0F, 2.0F),
                PartPose.offset(0.0F, 4.0F, -9.0F));
        root.addOrReplaceChild("left", CubeListBuilder.create().addBox(-14.0F, -7.0F, -1.0F, 28.0F, 6.0F, 2.0F),
                PartPose.offset(0.0F, 4.0F, 9.0F));
        return mesh;
    }

    public static LayerDefinition createBoatModel() {
        return LayerDefinition.create(createBody(), 128, 64);
    }

    public static LayerDefinition createChestBoatModel() {
        MeshDefinition mesh = createBody();
        mesh.getRoot().addOrReplaceChild("chest_bottom", CubeListBuilder.create().addBox(0.0F, 0.0F, 0.0F, 12.0F, 8.0F, 12.0F),
                PartPose.offset(-2.0F, -5.0F, -6.0F));
        return LayerDefinition.create(mesh, 128, 128);
    }
}
