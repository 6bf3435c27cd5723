// Stand-in for Minecraft's DamageSource: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A kind of damage, named by its message id (e.g. "freeze"), and the entity that dealt it, if any. */
public class DamageSource {
    private final String msgId;
    private final Entity directEntity;

    public DamageSource(String msgId, Entity directEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
    }

    public String getMsgId() {
        return msgId;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public Entity getEntity() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
