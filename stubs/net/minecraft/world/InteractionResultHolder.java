// Stand-in for Minecraft's InteractionResultHolder: only what the mod calls.
package net.minecraft.world;

/**
 * Unlike Minecraft's class, there is no getObject: each factory drops its argument, keeping only
 * the result.
 */
public class InteractionResultHolder<T> {
    private final InteractionResult result;

    // The held object is not kept: nothing reads it back.
    public InteractionResultHolder(InteractionResult result) {
        this.result = result;
    }

    public InteractionResult getResult() {
        return result;
    }

    public static <T> InteractionResultHolder<T> consume(T object) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS);
    }

    public static <T> InteractionResultHolder<T> fail(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL);
    }

    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(InteractionResult.sidedSuccess(isClientSide));
    }
}
