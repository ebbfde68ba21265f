package net.minecraft;

/** Stand-in for Minecraft's DeathMessageS2CPacket (yarn: DeathMessageS2CPacket): the id of the player who died. */
public record class_5892(int comp_2275) {}
