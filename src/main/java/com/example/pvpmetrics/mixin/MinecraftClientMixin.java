/*
 * Hooks class_310 to report every attack swing and to take over one screen change. onDoAttack
 * records whether the swing was fully charged, the crosshair hit type, and whether the target is a
 * player. A null field_1765, or an entity hit on a dead entity, is reported as field_1333 with no
 * player target. onSetScreen catches a class_418 screen during or just after combat, ends the
 * session with reason "death", and shows a PvpMetricsScreen wrapping the original screen in its
 * place.
 */
package com.example.pvpmetrics.mixin;

import com.example.pvpmetrics.CombatSessionManager;
import com.example.pvpmetrics.gui.PvpMetricsScreen;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_418;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Inject(method = "method_1536", at = @At("HEAD"))
    private void onDoAttack(CallbackInfoReturnable<Boolean> cir) {
        class_310 client = (class_310)(Object)this;
        if (client.field_1724 == null) return;

        // Uses the same above-0.9 threshold as the hit tracking in
        // ClientPlayerInteractionManagerMixin, so swings and hits agree on what counts as fully
        // charged.
        boolean fullyCharged = client.field_1724.method_7261(0) > 0.9f;
        class_239.class_240 hitResultType = (client.field_1765 != null) ? client.field_1765.method_17783() : class_239.class_240.field_1333;
        boolean isTargetPlayer = false;

        if (client.field_1765 instanceof class_3966 ehr) {
            class_1297 target = ehr.method_17782();
            // A dead entity under the crosshair is reported like having no target, so the swing is
            // not counted against a live target.
            if (!target.method_5805()) {
                hitResultType = class_239.class_240.field_1333;
            } else {
                isTargetPlayer = target instanceof class_1657;
            }
        }

        CombatSessionManager.getInstance().recordSwing(fullyCharged, hitResultType, isTargetPlayer);
    }

    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void onSetScreen(class_437 screen, CallbackInfo ci) {
        if (screen instanceof class_418
                && (CombatSessionManager.getInstance().isInCombat()
                    || CombatSessionManager.getInstance().wasRecentDeathSession())) {
            CombatSessionManager.getInstance().endCombat(true, "death");
            class_310 client = (class_310)(Object)this;
            // This nested method_1507 call re-enters onSetScreen, but PvpMetricsScreen is not a
            // class_418, so it passes through; ci.cancel() then stops the original screen from
            // being set.
            client.method_1507(new PvpMetricsScreen(screen));
            ci.cancel();
        }
    }
}
