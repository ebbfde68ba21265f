/*
 * Hooks the end of four client packet handlers in class_634 and turns incoming packets into
 * CombatSessionManager events. Each hook reads the client from class_310.method_1551() and returns
 * early when field_1724 (or, where it is used, field_1687) is null, so nothing is recorded before
 * a player and world exist. Nearby spawns of type class_1299.field_6110, death packets naming the
 * player's id, and status bytes 35 and 3 each go to their own recorder. Damage packets are split
 * by direction: the player as victim becomes an incoming damage source, and the player as source
 * becomes outgoing damage.
 */
package com.example.pvpmetrics.mixin;

import com.example.pvpmetrics.CombatSessionManager;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2604;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_5892;
import net.minecraft.class_634;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    @Inject(method = "method_11112", at = @At("TAIL"))
    private void onEntitySpawn(class_2604 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        // Check if end crystal spawned near player
        if (packet.method_11169() == class_1299.field_6110) {
            double dist = client.field_1724.method_5649(packet.method_11175(), packet.method_11174(), packet.method_11176());
            // The spawn is counted only when method_5649 for the packet's coordinates gives at
            // most 100.0; farther spawns are dropped without any record.
            if (dist <= 100.0) {
                CombatSessionManager.getInstance().recordOpponentCrystalSpawn();
            }
        }
    }

    @Inject(method = "method_34075", at = @At("TAIL"))
    private void onDeathMessage(class_5892 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Only a packet whose comp_2275 equals the local player's method_5628 id counts, so death
        // packets about other entities are ignored here.
        if (client.field_1724 != null && packet.comp_2275() == client.field_1724.method_5628()) {
            CombatSessionManager.getInstance().recordOwnDeath();
        }
    }

    @Inject(method = "method_11148", at = @At("TAIL"))
    private void onEntityStatus(class_2663 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        // Totem pop byte = 35, death status from this entity = 3
        if (packet.method_11470() == 35 && packet.method_11469(client.field_1687) == client.field_1724) {
            CombatSessionManager.getInstance().recordTotemPop();
        }
        if (packet.method_11470() == 3) {
            class_1297 entity = packet.method_11469(client.field_1687);
            if (entity != null) {
                // Only the id is passed, the same method_5628 value given to recordOutgoingDamage
                // and recordHit, so deaths can be matched to earlier hits by id.
                CombatSessionManager.getInstance().recordTargetDeath(entity.method_5628());
            }
        }
    }

    @Inject(method = "method_49034", at = @At("TAIL"))
    private void onEntityDamage(class_8143 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;

        class_1282 damageSource = packet.method_49071(client.field_1687);
        class_1297 sourceEntity = damageSource.method_5529();

        if (packet.comp_1267() == client.field_1724.method_5628()) {
            // Damage with no source entity, or dealt by the player to itself, records nothing as
            // incoming.
            if (sourceEntity == null || sourceEntity == client.field_1724) return;

            CombatSessionManager.getInstance().recordIncomingDamageSource(
                sourceEntity.method_5477().getString(),
                sourceEntity instanceof class_1657
            );
        } else if (sourceEntity == client.field_1724) {
            // The victim is looked up by id in the client world; if it is not loaded or is not a
            // class_1309, the outgoing hit is dropped.
            class_1297 victim = client.field_1687.method_8469(packet.comp_1267());
            if (victim instanceof class_1309 livingTarget) {
                CombatSessionManager.getInstance().recordOutgoingDamage(
                    victim.method_5628(),
                    victim instanceof class_1657,
                    livingTarget.method_6032(),
                    victim.method_5477().getString()
                );
            }
        }
    }
}
