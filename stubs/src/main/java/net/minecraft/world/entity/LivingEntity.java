// Stand-in for Minecraft's LivingEntity: health from attributes, effects, equipment and damage.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private boolean dead;
    public int hurtTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public boolean swinging;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.getSupplier(type);
        if (supplier == null) {
            supplier = createLivingAttributes().build();
        }
        supplier.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.STEP_HEIGHT);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying() || dead) {
            return false;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
        }
        hurtTime = 10;
        // In this stub the full amount comes straight off health, with no armor, resistance or
        // invulnerability-time reduction as in Minecraft.
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    /**
     * This stub removes the entity at once; Minecraft plays the death animation for a number of
     * ticks before removing it.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropCustomDeathLoot(serverLevel, source, source.getEntity() instanceof LivingEntity);
        }
        remove(RemovalReason.KILLED);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive();
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        if (!canBeAffected(instance)) {
            return false;
        }
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return existing.update(instance);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    protected void tickEffects() {
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.tickServer(serverLevel, this)) {
                activeEffects.remove(instance.getEffect());
            }
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    @Override
    public boolean isInvisible() {
        return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY);
    }

    public boolean isBaby() {
        return false;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public ItemStack getItemHeldByArm(HumanoidArm arm) {
        return arm == getMainArm() ? getMainHandItem() : getOffhandItem();
    }

    /**
     * A fixed 0.5 while swinging, unlike Minecraft, which interpolates the swing progress by
     * partial tick.
     */
    public float getAttackAnim(float partialTick) {
        return swinging ? 0.5F : 0.0F;
    }

    /**
     * Empty here, so no item use starts, unlike Minecraft.
     */
    public void startUsingItem(InteractionHand hand) {
    }

    public void knockback(double strength, double x, double z, DamageSource source, float damage) {
        strength *= 1.0 - (getAttribute(Attributes.KNOCKBACK_RESISTANCE) == null ? 0.0 : getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (strength <= 0.0) {
            return;
        }
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    /**
     * Only checks that the target block is air; Minecraft first drops to the ground below and
     * checks for collisions, and the particle flag is ignored.
     */
    public boolean randomTeleport(double x, double y, double z, boolean showParticles) {
        if (!level().getBlockState(BlockPos.containing(x, y, z)).isAir()) {
            return false;
        }
        teleportTo(x, y, z);
        return true;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        tickEffects();
        if (!isRemoved()) {
            aiStep();
        }
    }

    public void aiStep() {
    }
}
