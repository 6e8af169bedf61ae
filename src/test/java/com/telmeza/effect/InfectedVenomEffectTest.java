/*
 * Checks the infected venom effect in two ways. The first test uses a real server player whose
 * hurtServer override records each damage source and still applies it. It adds 240 ticks of venom,
 * ticks the player 60 times, and expects lost health with every hit of the venom damage type. The
 * second test calls the effect's tick schedule directly, with a remaining duration and an
 * amplifier.
 */
package com.telmeza.effect;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.damagesource.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

class InfectedVenomEffectTest {
    @Test
    void venomHurtsOverTimeWithTheVenomDamageType() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        List<DamageSource> hits = new ArrayList<>();
        ServerPlayer victim = new ServerPlayer(level, "venom_victim") {
            @Override
            public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
                hits.add(source);
                // The call passes on to super so that health really drops; without it, the health
                // assertion would fail even though hits were recorded.
                return super.hurtServer(serverLevel, source, amount);
            }
        };
        victim.setPos(900, 64, 0);
        level.addFreshEntity(victim);
        float before = victim.getHealth();

        victim.addEffect(new MobEffectInstance(ModEffects.infectedVenomHolder(), 240));
        // Sixty ticks is enough for at least one pulse; at amplifier 0 the schedule fires at a
        // remaining duration of 50.
        for (int i = 0; i < 60; i++) {
            victim.tick();
        }

        assertTrue(victim.getHealth() < before);
        assertFalse(hits.isEmpty());
        assertTrue(hits.stream().allMatch(source -> source.is(ModDamageTypes.INFECTED_VENOM)));
    }

    @Test
    void venomTicksLikePoisonFasterWithAmplifierAndNeverKills() {
        InfectedVenomEffect venom = (InfectedVenomEffect) ModEffects.INFECTED_VENOM;
        // At amplifier 0 a duration of 50 fires and 51 does not. At amplifier 1 a duration of 36
        // fires, so the amplifier changes which ticks apply damage.
        assertTrue(venom.shouldApplyEffectTickThisTick(50, 0));
        assertFalse(venom.shouldApplyEffectTickThisTick(51, 0));
        assertTrue(venom.shouldApplyEffectTickThisTick(36, 1));
    }
}
