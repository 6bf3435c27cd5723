package dev.selralix.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.selralix.block.WeatherVaneBlock;
import dev.selralix.block.WeatherVaneBlockEntity;
import dev.selralix.client.weather.WindManager;
import dev.selralix.config.WeatherConfig;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Matrix4f;

/**
 * Renders the spinning arrow of the Weather Vane and a wind-speed label above it.
 * The spin rate scales with the current wind strength.
 * Spin state is stored client-side keyed by block entity identity.
 */
public class WeatherVaneRenderer implements BlockEntityRenderer<WeatherVaneBlockEntity> {

    /**
     * Standalone model id for the arrow. It is looked up from the model manager on every frame, so
     * it can be rotated apart from the static block model.
     */
    private static final ModelResourceLocation ARROW_MODEL =
            ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("selralix", "block/weather_vane_arrow"));

    /** Full rotations per second at full strength (at 20 tps). */
    private static final float MAX_ROTATIONS_PER_SECOND = 1.5f;
    /**
     * 2π × 1.5 / 20 ≈ 0.471 rad per step at full strength. At strength 0.5 a step is about 0.236
     * rad.
     */
    private static final float RADIANS_PER_TICK_AT_MAX =
            (float) (2.0f * Math.PI * MAX_ROTATIONS_PER_SECOND) / 20.0f;

    /** Conversion factor from km/h to mph used by the speed label. */
    private static final float KMH_TO_MPH = 0.621371f;

    /** Per-block-entity spin state (angle in radians). Stored client-side. */
    private static final Map<WeatherVaneBlockEntity, SpinState> SPIN_STATES = new WeakHashMap<>();

    /**
     * No per-instance state is kept. Spin angles live in the static map, so every renderer
     * instance shares them.
     */
    public WeatherVaneRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(WeatherVaneBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.getBlockState();
        // Assumes the block state carries FACING. Other facings draw nothing at all, not even the
        // label.
        Direction facing = state.getValue(WeatherVaneBlock.FACING);

        // Only render when mounted on top (UP)
        if (facing != Direction.UP) return;

        float windStrength = WindManager.getWindStrength();

        // Spin angle: wind strength 0 to 1 maps to 0 to MAX rotations/second
        float spinAngle = advanceSpin(blockEntity, windStrength, partialTick);

        // Push pose and rotate around the Y axis (upright vane spins horizontally)
        poseStack.pushPose();
        // Moving to the block centre, rotating and moving back makes the arrow spin about the
        // block's vertical centre line instead of its corner.
        poseStack.translate(0.5f, 0.5f, 0.5f);
        poseStack.mulPose(Axis.YP.rotation(-spinAngle));
        poseStack.translate(-0.5f, -0.5f, -0.5f);

        Minecraft minecraft = Minecraft.getInstance();
        BakedModel arrowModel = minecraft.getModelManager().getModel(ARROW_MODEL);
        // A null side returns only the quads that are not tied to a face, so face-culled quads of
        // the arrow model are never drawn.
        List<BakedQuad> quads = arrowModel.getQuads(null, null, RandomSource.create());

        // Cutout drops fully transparent texels without blending. This suits an arrow texture with
        // holes.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.cutout());
        for (BakedQuad quad : quads) {
            // White tint at full alpha leaves the model's texture colours unchanged. The block's
            // own light and overlay are applied.
            buffer.putBulkData(poseStack.last(), quad, 1.0f, 1.0f, 1.0f, 1.0f, packedLight, packedOverlay);
        }

        // Popping before the label keeps the text out of the spin rotation. The label is
        // positioned from the block origin.
        poseStack.popPose();
        
        // Floating wind-speed label above the vane; units switch with the config.
        renderSpeedLabel(poseStack, bufferSource, packedLight);
    }

    /**
     * Adds one strength-scaled step per game tick since the last frame to the stored angle and
     * wraps it. For non-negative strength the angle stays in [0, 2π), which keeps float precision
     * from degrading over time.
     */
    private static float advanceSpin(WeatherVaneBlockEntity blockEntity, float windStrength, float partialTick) {
        // The first call for a block entity starts its angle at 0.
        SpinState spinState = SPIN_STATES.computeIfAbsent(blockEntity, be -> new SpinState());
        // Advances by the ticks passed since the last frame, partialTick included, so the spin
        // rate does not change with the frame rate. The first frame only records the time.
        double frameTicks = blockEntity.getLevel().getGameTime() + partialTick;
        if (spinState.lastFrameTicks >= 0.0) {
            spinState.angle += RADIANS_PER_TICK_AT_MAX * windStrength * (float) (frameTicks - spinState.lastFrameTicks);
        }
        spinState.lastFrameTicks = frameTicks;
        spinState.angle %= (float)(2.0 * Math.PI);
        return spinState.angle;
    }

    /** Draws the wind-speed readout as a billboard above the vane. */
    private static void renderSpeedLabel(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        String label = formatWindSpeed(WindManager.getDisplayKmh());

        poseStack.pushPose();
        // Block-local offset. 1.35 puts the text a little above the top face of the block.
        poseStack.translate(0.5, 1.35, 0.5); // Float just above the rotating arrow.
        // Billboard towards the camera so the text is always readable from the ground.
        poseStack.mulPose(minecraft.getEntityRenderDispatcher().cameraOrientation());
        // One font pixel becomes 0.025 block, so a 9-pixel line is about 0.225 block tall.
        poseStack.scale(-0.025f, -0.025f, 0.025f); // Flip X/Y to face the player, then shrink to world size.

        Matrix4f pose = poseStack.last().pose();
        // Drawing from minus half the width centres the text on the vane's vertical axis.
        float halfWidth = font.width(label) / 2.0f;
        // No drop shadow. The background is translucent black (alpha 0x40 of 0xFF) behind the
        // text.
        font.drawInBatch(label, -halfWidth, 0f, 0xFFFFFF,
                false, pose, bufferSource, Font.DisplayMode.NORMAL, 0x40000000, packedLight);
        poseStack.popPose();
    }

    /** Formats the wind speed in the player's chosen unit. */
    private static String formatWindSpeed(float kmh) {
        if (WeatherConfig.WIND_SPEED_UNIT.get() == WeatherConfig.SpeedUnit.MPH) {
            // Locale.ROOT keeps the decimal format the same in every locale. For example, 30 km/h
            // × 0.621371 = 18.64 and prints as "19 mph".
            return String.format(Locale.ROOT, "%.0f mph", kmh * KMH_TO_MPH);
        }
        return String.format(Locale.ROOT, "%.0f km/h", kmh);
    }

    /**
     * Mutable holder, so the angle can be updated in place after computeIfAbsent.
     */
    private static final class SpinState {
        float angle = 0.0f;
        double lastFrameTicks = -1.0;
    }
}
