/*
 * Draws the player's idle animation facing down, then overlays the idle frames of each equipped
 * armor piece in the order legs, chest, helm, all stretched to this actor's bounds. One clock,
 * advanced on every draw, picks the looping key frame for every layer, so the body and the armor
 * stay in step.
 */
package com.fentania.survival.screen.gui.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.entity.Player;
import com.fentania.survival.item.ArmorItem;

public class CharacterPreview extends Actor {
    private Player player;
    /**
     * Seconds accumulated across draw calls and shared by every layer; at 0.35 s, for example,
     * each looping animation returns its frame for 0.35 s, so armor frames line up with the body
     * frame.
     */
    private float animTime = 0f;

    public CharacterPreview(Player player) {
        this.player = player;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Advanced inside draw, so the preview only animates while it is actually being drawn.
        animTime += Gdx.graphics.getDeltaTime();
        batch.draw((TextureRegion) player.getAnimation(Creature.IDLE_ANIM)[player.getCurrentAnimationStateType(Creature.IDLE_ANIM)][Creature.DOWN].getKeyFrame(animTime, true), getX(), getY(), getWidth(), getHeight());
        // Later draws paint over earlier ones, so the helm ends up on top; an empty slot returns
        // null and its layer is skipped.
        if (player.getArmor(ArmorItem.ArmorType.legs) != null) {
            batch.draw((TextureRegion) player.getArmor(ArmorItem.ArmorType.legs).getAnimation(Creature.IDLE_ANIM, Humanoid.IdleType.idle.id)[Creature.DOWN].getKeyFrame(animTime, true), getX(), getY(), getWidth(), getHeight());
        }
        if (player.getArmor(ArmorItem.ArmorType.chest) != null) {
            batch.draw((TextureRegion) player.getArmor(ArmorItem.ArmorType.chest).getAnimation(Creature.IDLE_ANIM, Humanoid.IdleType.idle.id)[Creature.DOWN].getKeyFrame(animTime, true), getX(), getY(), getWidth(), getHeight());
        }
        if (player.getArmor(ArmorItem.ArmorType.helm) != null) {
            batch.draw((TextureRegion) player.getArmor(ArmorItem.ArmorType.helm).getAnimation(Creature.IDLE_ANIM, Humanoid.IdleType.idle.id)[Creature.DOWN].getKeyFrame(animTime, true), getX(), getY(), getWidth(), getHeight());
        }
    }
}
