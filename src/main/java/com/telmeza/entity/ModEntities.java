/*
 * Declares the mod's entity types and hands each builder to ModRegistries.ENTITY_TYPES under a
 * telmeza id. The public EntityType fields stay null until the matching supplier lambda runs,
 * which both builds the type and stores it. Code that reads those fields, such as ModEntitySpawns
 * and HiveQueenHitboxPart.typeForRole, must run after that. Calling register() only loads the
 * class, which runs the static register calls.
 */
package com.telmeza.entity;

import com.telmeza.item.ModItems;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;

public class ModEntities {

    /**
     * Each of these fields is assigned inside its supplier lambda below and is null before that
     * lambda runs.
     */
    public static EntityType<ParasiticBeeEntity> PARASITIC_BEE;
    public static EntityType<HiveQueenEntity> HIVE_QUEEN;
    public static EntityType<HiveQueenHeadHitbox> HIVE_QUEEN_HEAD;
    public static EntityType<HiveQueenHitboxPart> HIVE_QUEEN_THORAX;
    public static EntityType<HiveQueenHitboxPart> HIVE_QUEEN_ABDOMEN;
    public static EntityType<InfectedMothEntity> INFECTED_MOTH;
    public static EntityType<BlightironGolemEntity> BLIGHTIRON_GOLEM;
    public static EntityType<SaltProjectileEntity> SALT_PROJECTILE;
    public static EntityType<InfectedSaltArrowEntity> INFECTED_SALT_ARROW;
    public static EntityType<Boat> INFECTED_BOAT;
    public static EntityType<ChestBoat> INFECTED_CHEST_BOAT;

    /**
     * The name passed here repeats the register id, so the built type's key matches its registry
     * entry.
     */
    private static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("telmeza", name));
    }

    /**
     * Parasitic bees use the CREATURE category, which matches their natural spawn entries in
     * ModEntitySpawns.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> PARASITIC_BEE_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("parasitic_bee", () -> PARASITIC_BEE = EntityType.Builder
                    .of(ParasiticBeeEntity::new, MobCategory.CREATURE)
                    .sized(0.7f, 0.6f)
                    .build(key("parasitic_bee")));

    /**
     * Size and eye height come from HiveQueenEntity constants, so the type and the entity share
     * one definition.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> HIVE_QUEEN_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("hive_queen", () -> HIVE_QUEEN = EntityType.Builder
                    .of(HiveQueenEntity::new, MobCategory.MONSTER)
                    .sized(HiveQueenEntity.HITBOX_WIDTH, HiveQueenEntity.HITBOX_HEIGHT)
                    .eyeHeight(HiveQueenEntity.EYE_HEIGHT)
                    .build(key("hive_queen")));

    /**
     * The head part has its own class and a square size taken from HiveQueenHeadHitbox.SIZE. The
     * thorax and abdomen share HiveQueenHitboxPart.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> HIVE_QUEEN_HEAD_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("hive_queen_head", () -> HIVE_QUEEN_HEAD = EntityType.Builder
                    .<HiveQueenHeadHitbox>of(HiveQueenHeadHitbox::new, MobCategory.MISC)
                    .sized(HiveQueenHeadHitbox.SIZE, HiveQueenHeadHitbox.SIZE)
                    .build(key("hive_queen_head")));

    /**
     * The entity type factory receives only the type and the level, so the lambda fixes the role.
     * The same role also supplies the type's size.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> HIVE_QUEEN_THORAX_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("hive_queen_thorax", () -> HIVE_QUEEN_THORAX = EntityType.Builder
                    .<HiveQueenHitboxPart>of((type, level) -> new HiveQueenHitboxPart(type, level, HiveQueenHitboxPart.Role.THORAX), MobCategory.MISC)
                    .sized(HiveQueenHitboxPart.Role.THORAX.width, HiveQueenHitboxPart.Role.THORAX.height)
                    .build(key("hive_queen_thorax")));

    /**
     * Works as the thorax does, with ABDOMEN fixed in the factory and used for the size.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> HIVE_QUEEN_ABDOMEN_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("hive_queen_abdomen", () -> HIVE_QUEEN_ABDOMEN = EntityType.Builder
                    .<HiveQueenHitboxPart>of((type, level) -> new HiveQueenHitboxPart(type, level, HiveQueenHitboxPart.Role.ABDOMEN), MobCategory.MISC)
                    .sized(HiveQueenHitboxPart.Role.ABDOMEN.width, HiveQueenHitboxPart.Role.ABDOMEN.height)
                    .build(key("hive_queen_abdomen")));

    /**
     * Moths use the AMBIENT category, which matches their biome spawn entry in ModEntitySpawns.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> INFECTED_MOTH_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("infected_moth", () -> INFECTED_MOTH = EntityType.Builder
                    .of(InfectedMothEntity::new, MobCategory.AMBIENT)
                    .sized(0.5f, 0.4f)
                    .build(key("infected_moth")));

    public static final ParasiticRegistrySupplier<EntityType<?>> BLIGHTIRON_GOLEM_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("blightiron_golem", () -> BLIGHTIRON_GOLEM = EntityType.Builder
                    .of(BlightironGolemEntity::new, MobCategory.MISC)
                    .sized(1.4f, 2.7f)
                    .build(key("blightiron_golem")));

    /**
     * A small 0.25 box for the salt projectile.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> SALT_PROJECTILE_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("salt_projectile", () -> SALT_PROJECTILE = EntityType.Builder
                    .<SaltProjectileEntity>of(SaltProjectileEntity::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f)
                    .build(key("salt_projectile")));

    public static final ParasiticRegistrySupplier<EntityType<?>> INFECTED_SALT_ARROW_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("infected_salt_arrow", () -> INFECTED_SALT_ARROW = EntityType.Builder
                    .<InfectedSaltArrowEntity>of(InfectedSaltArrowEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .build(key("infected_salt_arrow")));

    /**
     * The item supplier defers reading ModItems.INFECTED_BOAT until the boat asks for its item, so
     * item registration need not come first.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> INFECTED_BOAT_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("infected_boat", () -> INFECTED_BOAT = EntityType.Builder
                    .<Boat>of((type, level) -> new Boat(type, level, () -> ModItems.INFECTED_BOAT), MobCategory.MISC)
                    .sized(1.375f, 0.5625f)
                    .build(key("infected_boat")));

    /**
     * Same size as the plain boat, with the chest boat item as its drop.
     */
    public static final ParasiticRegistrySupplier<EntityType<?>> INFECTED_CHEST_BOAT_SUPPLIER =
            ModRegistries.ENTITY_TYPES.register("infected_chest_boat", () -> INFECTED_CHEST_BOAT = EntityType.Builder
                    .<ChestBoat>of((type, level) -> new ChestBoat(type, level, () -> ModItems.INFECTED_CHEST_BOAT), MobCategory.MISC)
                    .sized(1.375f, 0.5625f)
                    .build(key("infected_chest_boat")));

    public static void register() {
        // Forces static initialization above
    }
}
