package dev.selralix.item.thermometer.temperature;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;

/**
 * Computes an insulation offset (in °C) from the player's equipped armour.
 *
 * <p>Leather and chain armour provides positive insulation, pushing body
 * temperature up in cold environments. Gold, diamond and netherite armour has negative
 * insulation (it conducts heat away from the body), making the wearer feel colder.
 *
 * <p>The total offset is the sum across all four slots, one contribution per item.
 */
public class ArmorInsulation {

    /** Insulation per piece of leather armour (positive = warmer). */
    private static final double LEATHER_PER_PIECE = 2.5;
    /** Chain armour — some insulation due to trapped air in chainmail. */
    private static final double CHAIN_PER_PIECE = 0.5;
    /** Gold gets a small penalty. */
    private static final double GOLD_PER_PIECE = -0.5;
    /** Diamond conducts heat effectively — wearer feels colder. */
    private static final double DIAMOND_PER_PIECE = -1.0;
    /** Netherite even more conductive. */
    private static final double NETHERITE_PER_PIECE = -1.5;
    /** Iron armour is neutral insulation. */
    private static final double IRON_PER_PIECE = 0.0;

    /**
     * Returns the total insulation offset from all equipped armour pieces.
     * The result is in °C and should be added to the effective ambient temperature
     * before blending it with body temperature.
     *
     * @param player the server player
     * @return a value between -6.0 and +10.0 (4 slots × per-piece range)
     */
    public static double getInsulationOffset(Player player) {
        // The sum starts at 0, so a player with no armour gets exactly 0.0 and the ambient
        // temperature is unchanged.
        double total = 0.0;
        // Only the four armour slots are read. Items in either hand never change insulation.
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            // An item in an armour slot that is not an ArmorItem adds nothing.
            if (stack.getItem() instanceof ArmorItem armorItem) {
                // Each piece adds its own material value. Full leather gives 4 × 2.5 = +10 and
                // full netherite gives 4 × -1.5 = -6. Mixed sets add up piece by piece.
                total += getMaterialOffset(armorItem.getMaterial());
            }
        }
        return total;
    }

    /**
     * Returns the per-piece insulation for a given vanilla armour material.
     * Modded armour (unknown materials) defaults to 0.0 (neutral).
     *
     * @param material the armour material
     * @return insulation contribution in °C
     */
    private static double getMaterialOffset(Holder<ArmorMaterial> material) {
        // Materials are matched by registry key and the first match wins. Any key not listed falls
        // through to the neutral 0.0 at the end.
        if (material.is(ArmorMaterials.LEATHER.getKey())) return LEATHER_PER_PIECE;
        if (material.is(ArmorMaterials.CHAIN.getKey()))   return CHAIN_PER_PIECE;
        if (material.is(ArmorMaterials.GOLD.getKey()))    return GOLD_PER_PIECE;
        if (material.is(ArmorMaterials.DIAMOND.getKey())) return DIAMOND_PER_PIECE;
        if (material.is(ArmorMaterials.NETHERITE.getKey()))return NETHERITE_PER_PIECE;
        // Iron and any modded/unknown material defaults to neutral
        return IRON_PER_PIECE;
    }
}
