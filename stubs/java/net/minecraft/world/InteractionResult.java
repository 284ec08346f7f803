package net.minecraft.world;

/** Stand-in for the host (Minecraft): the outcome of an interaction; PASS lets others decide. */
public enum InteractionResult { PASS }
