/*
 * Boots the mod when the loader constructs this class: each deferred register is attached to the
 * mod event bus, client and server config specs are registered, a config screen factory is
 * installed, and commonSetup is subscribed. Attaching the registers here matters because they only
 * fill the game registries when the bus fires its registry events, which happens after
 * construction. commonSetup then runs later, once every block exists, and gives the burning and
 * charred block variants fire spread and burn odds so vanilla fire treats them like wood.
 */
package dev.selralix;

import com.mojang.logging.LogUtils;

import dev.selralix.config.WeatherConfig;
import dev.selralix.weather.WeatherAttachments;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;

/**
 * The annotation value has to equal the mod id declared in the mod metadata, or the loader will
 * not construct this class.
 */
@Mod(SelraLix.MODID)
public class SelraLix {
    public static final String MODID = "selralix";
    /**
     * One shared logger for the whole mod, fetched once at class load.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public SelraLix(IEventBus modBus, ModContainer modContainer) {
        // Particles
        WeatherParticles.PARTICLE_TYPES.register(modBus);
        // Sounds
        WeatherSounds.SOUND_EVENTS.register(modBus);
        // Items
        WeatherItems.ITEMS.register(modBus);
        // Blocks
        WeatherBlocks.BLOCKS.register(modBus);
        // Block Items
        WeatherBlocks.ITEMS.register(modBus);
        // Block Entity Types
        WeatherBlocks.BLOCK_ENTITY_TYPES.register(modBus);
        // Data Attachments
        WeatherAttachments.ATTACHMENT_TYPES.register(modBus);
        // Mob Effects
        WeatherEffects.MOB_EFFECTS.register(modBus);

        // Client settings stay on each player's machine, while server settings are stored per
        // world and sent to connected clients.
        modContainer.registerConfig(
                ModConfig.Type.CLIENT,
                WeatherConfig.CLIENT_SPEC
        );
        modContainer.registerConfig(
                ModConfig.Type.SERVER,
                WeatherConfig.SERVER_SPEC
        );

        // Creative Mode Tabs
        WeatherCreativeTab.CREATIVE_MODE_TABS.register(modBus);

        // Supplies the built-in NeoForge config screen, which lists the registered specs, so the
        // mod list can open a config button for this mod.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        modBus.addListener(this::commonSetup);

        LOGGER.info("Weather Overhaul initialized!");
    }

    /**
     * Called once on the mod bus after registration finishes, so every block holder used below
     * resolves to a live block.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup may run in parallel with other mods, and FireBlock keeps its odds in shared
        // maps, so the writes are deferred to the main thread.
        event.enqueueWork(() -> {
            // Blocks.FIRE is typed as a plain Block, and the cast is what exposes setFlammable.
            FireBlock fire = ((FireBlock) Blocks.FIRE);
            
            // The first number is how readily fire spreads onto the block and the second how fast
            // it burns away; leaves below get 30 and 60 (30 for charred), so they catch and vanish
            // far sooner than the 5 and 5 given to logs.
            fire.setFlammable(WeatherBlocks.BURNING_LOG.get(), 5, 5);
            fire.setFlammable(WeatherBlocks.BURNING_LEAVES.get(), 30, 60);
            fire.setFlammable(WeatherBlocks.CHARRED_LOG.get(), 5, 5);
            fire.setFlammable(WeatherBlocks.CHARRED_LEAVES.get(), 30, 30);
            // Planks and the shaped wood blocks below all share 5 and 20: slow to catch, but
            // consumed faster than logs.
            fire.setFlammable(WeatherBlocks.BURNING_PLANKS.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.CHARRED_PLANKS.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.BURNING_STAIRS.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.CHARRED_STAIRS.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.BURNING_SLAB.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.CHARRED_SLAB.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.BURNING_FENCE.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.CHARRED_FENCE.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.BURNING_FENCE_GATE.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.CHARRED_FENCE_GATE.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.BURNING_DOOR.get(), 5, 20);
            fire.setFlammable(WeatherBlocks.CHARRED_DOOR.get(), 5, 20);
        });
    }
}
