// Stand-in for Minecraft's Bee: nectar, hive and flower memory, anger and stinging.
package net.minecraft.world.entity.animal.bee;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Keeps nectar, sting, flower, hive and anger state in plain fields; its AI is a single tempt
 * goal, and anger only counts down in aiStep, with none of Minecraft's flower, hive or attack
 * goals.
 */
public class Bee extends Animal {
    private boolean hasNectar;
    private boolean hasStung;
    private BlockPos savedFlowerPos;
    private BlockPos hivePos;
    private int remainingPersistentAngerTime;
    private EntityReference<LivingEntity> persistentAngerTarget;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.FLYING_SPEED, 0.6)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(3, new TemptGoal(this, 1.25, this::isFood, false));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Always false here, so the tempt goal never fires; Minecraft's Bee accepts flower items.
        return false;
    }

    public boolean hasNectar() {
        return hasNectar;
    }

    public void setHasNectar(boolean hasNectar) {
        this.hasNectar = hasNectar;
    }

    public void dropOffNectar() {
        setHasNectar(false);
    }

    public boolean hasStung() {
        return hasStung;
    }

    public void setHasStung(boolean hasStung) {
        this.hasStung = hasStung;
    }

    public float getRollAmount(float partialTick) {
        // Fixed at zero, unlike Minecraft, which interpolates a roll while the bee flies.
        return 0.0F;
    }

    public BlockPos getSavedFlowerPos() {
        return savedFlowerPos;
    }

    public void setSavedFlowerPos(BlockPos pos) {
        this.savedFlowerPos = pos;
    }

    public boolean hasSavedFlowerPos() {
        return savedFlowerPos != null;
    }

    public BlockPos getHivePos() {
        return hivePos;
    }

    public void setHivePos(BlockPos hivePos) {
        this.hivePos = hivePos;
    }

    public boolean hasHive() {
        return hivePos != null;
    }

    public boolean isAngry() {
        return remainingPersistentAngerTime > 0;
    }

    public void setRemainingPersistentAngerTime(int ticks) {
        this.remainingPersistentAngerTime = ticks;
    }

    public EntityReference<LivingEntity> getPersistentAngerTarget() {
        return persistentAngerTarget;
    }

    public void setPersistentAngerTarget(EntityReference<LivingEntity> target) {
        this.persistentAngerTarget = target;
    }

    public void startPersistentAngerTimer() {
        setRemainingPersistentAngerTime(400 + random.nextInt(400));
    }

    public void stopBeingAngry() {
        setLastHurtByMob(null);
        setPersistentAngerTarget(null);
        setTarget(null);
        setRemainingPersistentAngerTime(0);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hurt = super.doHurtTarget(level, target);
        if (hurt) {
            setHasStung(true);
            setTarget(null);
        }
        return hurt;
    }

    @Override
    public Bee getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Returns null, unlike Minecraft, which creates a new bee.
        return null;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (remainingPersistentAngerTime > 0) {
            remainingPersistentAngerTime--;
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only the nectar and sting flags are written; unlike Minecraft, hive, flower and anger
        // state are not saved, so they reset on reload.
        super.addAdditionalSaveData(output);
        output.putBoolean("HasNectar", hasNectar);
        output.putBoolean("HasStung", hasStung);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        hasNectar = input.getBooleanOr("HasNectar", false);
        hasStung = input.getBooleanOr("HasStung", false);
    }
}
