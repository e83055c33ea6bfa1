package net.minecraft.client.gui;

/** Stand-in for the game's font: nothing is measured without a renderer. */
public class Font {}
