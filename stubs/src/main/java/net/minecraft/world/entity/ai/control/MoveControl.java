// Stand-in for Minecraft's MoveControl: a wanted position and speed that the mob steps toward.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public boolean hasWanted() {
        return operation == Operation.MOVE_TO;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.operation = Operation.MOVE_TO;
    }

    protected double stepSpeed() {
        return speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    public void tick() {
        if (operation != Operation.MOVE_TO) {
            return;
        }
        operation = Operation.WAIT;
        Vec3 delta = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
        double distance = delta.length();
        if (distance < 1.0E-4) {
            return;
        }
        mob.setYRot((float) (Math.atan2(delta.z, delta.x) * (180.0 / Math.PI)) - 90.0F);
        double step = Math.min(distance, stepSpeed());
        // Moves the mob by setting its position directly, with no collision; Minecraft sets the
        // mob's forward speed and lets its physics move it.
        mob.setPos(mob.position().add(delta.scale(step / distance)));
    }

    public enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
