// Stand-in for Minecraft's ArmorMaterial: only what the mod calls.
package net.minecraft.world.item;

import java.util.Map;

/** What a set of armour is made of; the defence points of each piece. */
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense) {
    public int getDefense(ArmorItem.Type type) {
        return defense.getOrDefault(type, 0);
    }
}
