// Stand-in for DataFixerUpper's Type: only what the mod calls (BlockEntityType.Builder.build takes one; null is passed).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
