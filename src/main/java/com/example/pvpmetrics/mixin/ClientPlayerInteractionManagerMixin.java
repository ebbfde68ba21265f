/*
 * Hooks class_636 to count attacks and item uses. Attacks on live entities are either counted as
 * crystal attacks or recorded as hits with crit and sweep flags, a crosshair distance, and the
 * target's id, name and health. Block and item interactions store the held stack at HEAD in
 * pvpmetrics$usedStack. At RETURN the shared onInteractDone records that stack only when the
 * result's method_23665 is true. This depends on each HEAD hook running before the RETURN hook of
 * the same call, since the field holds only the latest stack.
 */
package com.example.pvpmetrics.mixin;

import com.example.pvpmetrics.CombatSessionManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {

    @Inject(method = "method_2918", at = @At("HEAD"))
    private void onAttackEntity(class_1657 player, class_1297 target, CallbackInfo ci) {
        // Dead targets are ignored entirely, class_1511 ones included.
        if (!target.method_5805()) return;

        // End crystal detection
        if (target instanceof class_1511) {
            CombatSessionManager.getInstance().recordCrystalAttack();
            // Returning here keeps a class_1511 attack from also being counted as a regular hit.
            return;
        }

        // Regular hit tracking
        boolean fullCharge = player.method_7261(0) > 0.9f;
        boolean isCrit = fullCharge && !player.method_24828() && player.field_6017 > 0 && !player.method_5624();
        // isSweep requires !isCrit, so a hit is flagged as a crit, as a sweep, or as neither,
        // never both; a sweep also needs method_24828 true, the opposite of the crit test.
        boolean isSweep = !isCrit && fullCharge &&
                player.method_24828() && !player.method_5624() &&
                player.method_6047().method_31573(class_3489.field_42611);

        // Calculate actual target distance from crosshair intersect point
        double targetDist = -1;
        class_310 client = class_310.method_1551();
        // targetDist stays -1, meaning not measured, unless field_1765 is a class_3966 on this
        // same target; then it is taken from the eye position to the hit point rather than to the
        // target itself.
        if (client.field_1765 instanceof class_3966 ehr) {
            if (ehr.method_17782() == target) {
                class_243 eyePos = player.method_33571();
                class_243 hitPos = client.field_1765.method_17784();
                targetDist = eyePos.method_1022(hitPos);
            }
        }

        boolean isPlayer = target instanceof class_1657;
        // Targets that are not class_1309 are reported with -1f health.
        float targetHealth = target instanceof class_1309 le ? le.method_6032() : -1f;

        CombatSessionManager.getInstance().recordHit(isCrit, isSweep, isPlayer, targetDist,
                target.method_5628(), target.method_5477().getString(), targetHealth);
    }

    // The stack as it was before the game used (and maybe used up) it.
    @Unique
    private class_1799 pvpmetrics$usedStack;

    @Inject(method = "method_2896", at = @At("HEAD"))
    private void onInteractBlock(class_746 player, class_1268 hand, class_3965 hitResult,
                                  CallbackInfoReturnable<class_1269> cir) {
        class_1799 held = player.method_5998(hand);
        // The field is overwritten on every interaction, so onInteractDone always sees the stack
        // from the most recent HEAD hook.
        pvpmetrics$usedStack = held.method_7972();
    }

    @Inject(method = "method_2919", at = @At("HEAD"))
    private void onInteractItem(class_1657 player, class_1268 hand,
                                 CallbackInfoReturnable<class_1269> cir) {
        class_1799 held = player.method_5998(hand);
        pvpmetrics$usedStack = held.method_7972();
    }

    // Only an accepted use counts: a failed placement isn't one, and a block click that
    // passes the use on to the item is counted once, by the item.
    @Inject(method = {"method_2896", "method_2919"}, at = @At("RETURN"))
    private void onInteractDone(CallbackInfoReturnable<class_1269> cir) {
        if (cir.getReturnValue().method_23665()) pvpmetrics$recordHeldItemUse(pvpmetrics$usedStack);
    }

    @Unique
    private static void pvpmetrics$recordHeldItemUse(class_1799 held) {
        // These are separate ifs rather than else-ifs, each testing a different class_1802 item,
        // and each matching one calls its own counter.
        if (held.method_31574(class_1802.field_8281)) {
            CombatSessionManager.getInstance().recordObsidianPlace();
        }
        if (held.method_31574(class_1802.field_23141)) {
            CombatSessionManager.getInstance().recordAnchorPlace();
        }
        if (held.method_31574(class_1802.field_8801)) {
            CombatSessionManager.getInstance().recordGlowstoneUse();
        }
        if (held.method_31574(class_1802.field_8301)) {
            CombatSessionManager.getInstance().recordCrystalPlace();
        }
        // A field_8255 use counts as recordShieldRaise once per accepted use call, not for each
        // tick it stays in use.
        if (held.method_31574(class_1802.field_8255)) {
            CombatSessionManager.getInstance().recordShieldRaise();
        }
    }
}
