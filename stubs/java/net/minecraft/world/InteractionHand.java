package net.minecraft.world;

/** Stand-in for the host (Minecraft): the hand an action uses. */
public enum InteractionHand { MAIN_HAND }
