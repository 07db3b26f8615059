/*
 * Gives humanoid creatures armor slots, a two-fixture Box2D body, armor-reduced damage and
 * sprite-sheet animations. The constructor doubles the inherited invulnerability time, then loads
 * the subclass's animation table from getAnimations before selecting the idle animation. Each
 * frame, drawTexture layers the body frame, the armor pieces and the helm, and draws the interact
 * event behind the body when facing UP and in front of it otherwise. The static generators build
 * the Animation[anim][type][direction] tables that getAnimations and armor items can return. On
 * death, dropInventory also scatters the armor as item entities.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.fentania.survival.entity.interact.BlankInteract;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.level.util.HitBounds;

public abstract class Humanoid extends Creature {

    /**
     * Armor slots indexed by ArmorType.id, with ArmorItem.SIZE entries; a null entry is an empty
     * slot.
     */
    private ArmorItem[] armor;

    public Humanoid(float width, float height, float renderWidth, float renderHeight) {
        super(width, height, renderWidth, renderHeight);

        // Doubles whatever value the Creature constructor left in baseInvulnerableDuration.
        baseInvulnerableDuration *= 2;

        // The animations must be in place before setAnimation(IDLE_ANIM) runs.
        animations = getAnimations();
        armor = new ArmorItem[ArmorItem.SIZE];

        setAnimation(IDLE_ANIM);
    }

    public void tick(float delta, float alpha) {
        // Resets possibleSpeed to currentSpeed before the inherited tick runs each frame.
        possibleSpeed = currentSpeed;
        super.tick(delta, alpha);
    }

    public void drawTexture(Batch batch) {
        // Facing UP draws the interact event behind the body, otherwise in front of it
        if (getDirection() == UP && interactEvent != null) {
            interactEvent.render(batch);
        }
        // The frame comes from the current animation's row for the facing direction and loops on
        // animTime, stretched to the sprite's bounds.
        batch.draw((TextureRegion) getCurrentAnimation()[getDirection()].getKeyFrame(animTime, true), getX(),
                getY(), getWidth(), getHeight());

        // Starts at slot 1, so slot 0 is never drawn by this loop; while swimming, only pieces
        // whose canSwim is true are drawn.
        for (int i = 1; i < armor.length; i++) {
            if (armor[i] != null) {
                if (swimming) {
                    if (armor[i].canSwim()) {
                        batch.draw((TextureRegion) armor[i].getAnimation(currentAnim,
                                getCurrentAnimationStateType(currentAnim))[getDirection()]
                                        .getKeyFrame(animTime, true),
                                getX(), getY(), getWidth(), getHeight());
                    }
                } else {
                    batch.draw((TextureRegion) armor[i].getAnimation(currentAnim,
                            getCurrentAnimationStateType(currentAnim))[getDirection()]
                                    .getKeyFrame(animTime, true),
                            getX(), getY(), getWidth(), getHeight());
                }
            }
        }

        // The helm slot is drawn after the loop, so it sits over the body and the other armor.
        if (getArmor(ArmorItem.ArmorType.helm) != null) {
            batch.draw((TextureRegion)
                    getArmor(ArmorItem.ArmorType.helm)
                            .getAnimation(currentAnim,
                                    getCurrentAnimationStateType(currentAnim))[getDirection()]
                                            .getKeyFrame(animTime, true),
                    getX(), getY(), getWidth(), getHeight());
        }
        if (getDirection() != UP && interactEvent != null) {
            interactEvent.render(batch);
        }
    }

    public ArmorItem[] getArmor() {
        return armor;
    }

    public ArmorItem getArmor(ArmorItem.ArmorType type) {
        // type.id indexes the array directly, so an id of ArmorItem.SIZE or more throws
        // ArrayIndexOutOfBoundsException.
        return armor[type.id];
    }

    protected void setArmor(int id, ArmorItem piece) {
        armor[id] = piece;
    }

    public void setArmor(ArmorItem.ArmorType type, ArmorItem piece) {
        armor[type.id] = piece;
    }

    public void replaceArmor(int type, ArmorItem piece) {
        // The old piece goes back through addItem before the slot is overwritten; passing null
        // returns the old piece and leaves the slot empty.
        if (armor[type] != null) {
            addItem(armor[type]);
        }
        armor[type] = piece;
    }

    @Override
    public void initBody(World world) {
        // Builds a dynamic body with two circles: a solid 0.125-radius fixture that gives mass and
        // collisions, and a sensor of hitRadius tagged with HitBounds that overlaps without
        // pushing.
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(getX(), getY());

        CircleShape circle = new CircleShape();
        circle.setRadius(0.125F);
        CircleShape hitShape = new CircleShape();
        hitShape.setRadius(hitRadius);

        FixtureDef fDef = new FixtureDef();
        fDef.shape = circle;
        fDef.density = 1.85F;
        fDef.restitution = 0;

        FixtureDef hDef = new FixtureDef();
        hDef.shape = hitShape;
        hDef.isSensor = true;

        body = world.createBody(def);
        // The mass fixture is created first, so it is index 0 in the fixture list used for the
        // offset below.
        Fixture mass = body.createFixture(fDef);
        mass.setUserData(this);

        hitBounds = body.createFixture(hDef);
        hitBounds.setUserData(new HitBounds());

        body.setFixedRotation(true);
        // Heavy damping stops the body soon after forces cease, and fixed rotation keeps it from
        // spinning.
        body.setLinearDamping(10F);
        body.setUserData(this);
        // Box2D copies shape data into the fixtures, so both shapes can be released here.
        circle.dispose();
        hitShape.dispose();

        // Centres the sprite horizontally and sets it one radius below the body. With width 1 the
        // offset is (0.5, 0.125), so a body at (3, 4) puts the sprite at (2.5, 3.875) in
        // Entity.move.
        offset = new Vector2(getWidth() / 2F,
                body.getFixtureList().get(0).getShape().getRadius() * 1F);
    }

    @Override
    public void hit(Creature creature, int damage) {
        // Armor reduces the damage, down to a minimum of 1
        int modified = (int) Math.max(1, damage - (getArmorValue() * ArmorItem.ARMOR_MOD));
        // Prints both values to standard output on every hit.
        System.out.println("Original: " + damage + ", Modified: " + modified);
        super.hit(creature, modified);
    }

    /**
     * Get the animation frames for this entity.
     */
    public abstract Animation[][][] getAnimations();

    @Override
    public InteractEvent createInteractEvent() {
        // Uses the active item's interact event, or a BlankInteract when no item is active.
        return getActiveItemObject() != null
                ? getActiveItemObject().createInteractEvent(this)
                : new BlankInteract(this, 2F);
    }

    /**
     * Gives every animation type and direction a single-frame animation from column 0 of row dir,
     * so the helmet stays still per facing. The 4x4x4 outer array's second-level entries are
     * replaced by the sized arrays below.
     */
    public static Animation[][][] generateHelmetFrames(TextureRegion[][] map) {
        Animation[][][] animations = new Animation[4][4][4];

        Animation[][] idleAnim = new Animation[IdleType.values().length][4];
        Animation[][] walkAnim = new Animation[WalkType.values().length][4];
        Animation[][] swimAnim = new Animation[SwimType.values().length][4];
        Animation[][] interactAnim = new Animation[InteractType.values().length][4];

        for (int type = 0; type < idleAnim.length; type++) {
            for (int dir = 0; dir < idleAnim[type].length; dir++) {
                idleAnim[type][dir] = new Animation(0.5F, map[dir][0]);
            }
        }

        for (int type = 0; type < walkAnim.length; type++) {
            for (int dir = 0; dir < walkAnim[type].length; dir++) {
                walkAnim[type][dir] = new Animation(0.5F, map[dir][0]);
            }
        }

        for (int type = 0; type < swimAnim.length; type++) {
            for (int dir = 0; dir < swimAnim[type].length; dir++) {
                swimAnim[type][dir] = new Animation(0.5F, map[dir][0]);
            }
        }

        for (int type = 0; type < interactAnim.length; type++) {
            for (int dir = 0; dir < interactAnim[type].length; dir++) {
                interactAnim[type][dir] = new Animation(0.5F, map[dir][0]);
            }
        }
        animations[IDLE_ANIM] = idleAnim;
        animations[WALK_ANIM] = walkAnim;
        animations[SWIM_ANIM] = swimAnim;
        animations[INTERACT_ANIM] = interactAnim;

        return animations;
    }

    /**
     * Reads a grid where rows 0-3 hold interact frames, rows 4-7 hold walk frames and rows 8-11
     * hold swim frames, one row per direction. For direction 2, idle uses map[6][3] and walk uses
     * map[6][0] to map[6][3].
     */
    public static Animation[][][] generateAnimationFrames(TextureRegion[][] map, boolean swim) {
        Animation[][][] animations = new Animation[4][4][4];

        Animation[][] idleAnim = new Animation[IdleType.values().length][4];
        Animation[][] walkAnim = new Animation[WalkType.values().length][4];
        Animation[][] swimAnim = new Animation[SwimType.values().length][4];
        Animation[][] interactAnim = new Animation[InteractType.values().length][4];

        for (int type = 0; type < idleAnim.length; type++) {
            for (int dir = 0; dir < idleAnim[type].length; dir++) {
                TextureRegion[] idleAnimT = new TextureRegion[1];
                for (int i = 0; i < idleAnimT.length; i++) {
                    // Idle is one frame at column 3, the same cell as the last walk frame.
                    idleAnimT[i] = map[dir + 4][i + 3];
                }
                idleAnim[type][dir] = new Animation(IDLE_TIME, idleAnimT);
            }
        }

        for (int type = 0; type < walkAnim.length; type++) {
            for (int dir = 0; dir < walkAnim[type].length; dir++) {
                TextureRegion[] walkAnimT = new TextureRegion[4];
                for (int i = 0; i < walkAnimT.length; i++) {
                    walkAnimT[i] = map[dir + 4][i];
                }
                walkAnim[type][dir] = new Animation(WALK_TIME, walkAnimT);
            }
        }
        // When swim is false the swim animations are left null, so only entities that never use
        // SWIM_ANIM should pass false.
        if (swim) {
            for (int type = 0; type < swimAnim.length; type++) {
                for (int dir = 0; dir < swimAnim[type].length; dir++) {
                    TextureRegion[] swimAnimT = new TextureRegion[3];
                    for (int i = 0; i < swimAnimT.length; i++) {
                        swimAnimT[i] = map[dir + 8][i];
                    }
                    swimAnim[type][dir] = new Animation(SWIM_TIME, swimAnimT);
                }
            }
        }

        for (int type = 0; type < interactAnim.length; type++) {
            for (int dir = 0; dir < interactAnim[type].length; dir++) {
                // An empty array is the default for a type id that none of the branches below
                // matches.
                TextureRegion[] interactAnimT = new TextureRegion[0];
                // Thrust uses column 1, swing columns 0 to 2, hold column 2, and consume columns 1
                // and 2.
                if (type == InteractType.thrust.id) {
                    interactAnimT = new TextureRegion[1];
                    for (int i = 0; i < interactAnimT.length; i++) {
                        interactAnimT[i] = map[dir][1];
                    }
                } else if (type == InteractType.swing.id) {
                    interactAnimT = new TextureRegion[3];
                    for (int i = 0; i < interactAnimT.length; i++) {
                        interactAnimT[i] = map[dir][i];
                    }
                } else if (type == InteractType.hold.id) {
                    interactAnimT = new TextureRegion[1];
                    for (int i = 0; i < interactAnimT.length; i++) {
                        interactAnimT[i] = map[dir][2];
                    }
                } else if (type == InteractType.consume.id) {
                    interactAnimT = new TextureRegion[2];
                    // Counts down, but each index i still takes column i + 1, so the frames play
                    // column 1 then column 2.
                    for (int i = interactAnimT.length - 1; i >= 0; i--) {
                        interactAnimT[i] = map[dir][i + 1];
                    }
                }
                interactAnim[type][dir] = new Animation(INTERACT_TIME, interactAnimT);
            }
        }
        animations[IDLE_ANIM] = idleAnim;
        animations[WALK_ANIM] = walkAnim;
        animations[SWIM_ANIM] = swimAnim;
        animations[INTERACT_ANIM] = interactAnim;

        return animations;
    }

    public int getArmorValue() {
        int total = 0;
        // Sums every non-null slot, including slot 0.
        for (int i = 0; i < armor.length; i++) {
            if (armor[i] != null) {
                total += armor[i].armorValue;
            }
        }
        return total;
    }

    @Override
    public void dropInventory() {
        // The inventory is dropped first; armor then always drops for a Player and otherwise only
        // when random(0, 10), an inclusive range of eleven values, returns 5.
        super.dropInventory();
        // Drop armor
        if (this instanceof Player || MathUtils.random(0, 10) == 5) {
            for (int i = 0; i < armor.length; i++) {
                if (level != null && armor[i] != null) {
                    ItemEntity.spawnItem(level, armor[i], getX(), getY());
                    // Clearing each slot after spawning it keeps a later call from dropping the
                    // same piece again.
                    setArmor(i, null);
                }
            }
        }
    }

    public float getArmorPercentage() {
        // MAX_ARMOR_VALUE armor points give 1.0. Higher totals go above 1.
        return getArmorValue() / (float) ArmorItem.MAX_ARMOR_VALUE;
    }

    /**
     * Each id equals the constant's ordinal; the generators size their arrays from
     * values().length, and the interact branches compare the loop index to these ids.
     */
    public static enum WalkType {
        walk(0);
        public int id;

        private WalkType(int id) {
            this.id = id;
        }
    }

    public static enum SwimType {
        swim(0);
        public int id;

        private SwimType(int id) {
            this.id = id;
        }
    }

    public static enum IdleType {
        idle(0);
        public int id;

        private IdleType(int id) {
            this.id = id;
        }
    }

    public static enum InteractType {
        swing(0), thrust(1), hold(2), consume(3);
        public int id;

        private InteractType(int id) {
            this.id = id;
        }
    }
}
