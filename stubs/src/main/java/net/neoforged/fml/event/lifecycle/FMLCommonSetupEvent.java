package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Stand-in for FML's common setup event, posted once on the mod bus after construction. */
public class FMLCommonSetupEvent extends Event {}
