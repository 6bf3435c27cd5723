// Stand-in for Minecraft's ArmorMaterial: only what the mod calls.
package net.minecraft.world.item;

/** What a set of armour is made of; the mod tells materials apart by their registry key alone. */
public class ArmorMaterial {
}
