// Stand-in for Minecraft's ArmorItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

/** A piece of armour of one material. */
public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;

    public ArmorItem(Holder<ArmorMaterial> material, Properties properties) {
        super(properties);
        this.material = material;
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }
}
