/*
 * Once per tick, at the head of class_746.method_5773, passes the player's health to the session's
 * tick and reports any drop since the previous tick as damage taken.
 */
package com.example.pvpmetrics.mixin;

import com.example.pvpmetrics.CombatSessionManager;

import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public class ClientPlayerEntityMixin {

    /**
     * -1 means no reading yet, so the first tick records no damage, and the > 0 test also skips
     * any tick that starts from 0 health.
     */
    @Unique
    private float pvpmetrics$lastHealth = -1;

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_746 self = (class_746) (Object) this;
        float health = self.method_6032();
        // tick receives this tick's health before recordDamageTaken is called for the same drop.
        CombatSessionManager.getInstance().tick(health);
        // Detect health decrease for damage taken tracking
        if (pvpmetrics$lastHealth > 0 && health < pvpmetrics$lastHealth) {
            CombatSessionManager.getInstance().recordDamageTaken(pvpmetrics$lastHealth - health);
        }
        pvpmetrics$lastHealth = health;
    }
}
