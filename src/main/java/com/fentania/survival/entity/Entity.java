package com.fentania.survival.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Layerable;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.util.Saveable;
import com.fentania.survival.level.util.Touchable;

/**
 * The base class for any given entity. This includes NPCs, items, and projectiles.
 */
public abstract class Entity extends Sprite implements Layerable, Saveable, Touchable {

    /**
     * The ID of the player entity
     */
    public static final int PLAYER_ID = 0;
    public static final int ITEM_ID = 1;
    public static final float MOVE_TOLERANCE = 0.25F;
    /**
     * Any positive time off-chunk counts. Since lastChunk only grows after the first second alive,
     * one tick without a chunk after that removes every entity except Player and Wizard.
     */
    private static final float NO_CHUNK_DURATION = 0.00001F;

    /**
     * The Box2D body of the entity
     */
    protected Body body;

    /**
     * The level on which the entity is located.
     */
    protected Level level;

    /**
     * The offset of the entity, which is what shifts it from the center
     */
    protected Vector2 offset;

    /** The chunk the entity is currently in */
    protected Chunk currentChunk;

    /**
     * The amount of time the entity has currently been alive (In seconds)
     */
    protected float aliveTime = 0F;

    /**
     * The amount of time the entity can remain alive before getting removed. set to -1 for no limit
     */
    protected float maxLifeTime = -1F;

    /**
     * Whether the entity is dead (Life points of 0, but not yet removed from level)
     */
    protected boolean isDead = false;

    /**
     * Whether the entity should be removed from the level or not
     */
    protected boolean remove = false;

    protected float removeTime = 0F;

    protected float timeToRemove = 2F;

    /**
     * The last X tile the entity stepped on
     */
    protected int steppedOnX = -1;

    /**
     * The last Y tile the entity stepped on
     */
    protected int steppedOnY = -1;


    /**
     * Chunk coordinates of the last in-bounds tile, which is the tile index divided by 12. Both
     * stay -1 until the first in-bounds step.
     */
    protected int chunkX = -1;
    protected int chunkY = -1;

    protected float collisionGap = 0.1F;

    /**
     * The amount of time that has occured in which the entity is not on a chunk
     */
    private float lastChunk = 0F;

    /** Whether the entity has "entered" the chunk or not */
    private boolean entered = false;

    /**
     * A single vector reused by getPosition, so each call overwrites the previous result. Callers
     * that keep the value must copy it.
     */
    private Vector2 pos = new Vector2();

    /**
     * Creates an entity with a given width and height
     * 
     * @param width The width of the entity
     * @param height The height of the entity
     */
    public Entity(float width, float height) {
        setSize(width, height);
        // A half-size offset makes the body position the centre of the sprite.
        offset = new Vector2(getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * Creates an entity with a given texture.
     * 
     * @param texture The texture to use
     */
    public Entity(TextureRegion texture) {
        super(texture);
        // With only a texture there is no size yet, so the body position is the sprite's
        // lower-left corner.
        offset = new Vector2(0F, 0F);
    }

    /**
     * Creates an entity with a given texture and defined width and height.
     * 
     * @param texture The texture to use
     * @param width The width of the entity
     * @param height The height of the entity
     */
    public Entity(TextureRegion texture, float width, float height) {
        super(texture);
        setSize(width, height);
        offset = new Vector2(getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * Initializes the box2d body of the entity.
     * 
     * @param world The Box2D world to create the body in
     */
    public abstract void initBody(World world);

    /** @return The id of the entity, so that it can be saved */
    public abstract int getId();

    /**
     * Updates the entity's location on the screen according to the location of the encapsulated box2d body
     * 
     * @param alpha The partial ticks, which is how close we are from the next tick
     * @return Whether the entity is moving
     */
    public boolean move(float delta, float alpha, boolean clip) {
        boolean moving = false;
        // The sprite follows the body. Its corner is the body position minus the offset.
        setPosition(body.getPosition().x - offset.x, body.getPosition().y - offset.y);
        // The entity counts as moving once either velocity component reaches 0.25 in magnitude.
        // Slower drift never triggers steppedOn.
        if (body.getLinearVelocity().x >= MOVE_TOLERANCE
                || body.getLinearVelocity().x <= -MOVE_TOLERANCE
                || body.getLinearVelocity().y >= MOVE_TOLERANCE
                || body.getLinearVelocity().y <= -MOVE_TOLERANCE) {
            moving = true;
            steppedOn();
        }
        return moving;
    }

    /**
     * Updates the entity each tick.
     * 
     * @param delta The delta time
     * @param alpha The partial ticks
     */
    public void tick(float delta, float alpha) {
        aliveTime += delta;

        if (currentChunk == null) {
            steppedOn();
            // Gives a one-second grace period after spawning before time without a chunk starts to
            // count.
            if (aliveTime > 1F) {
                lastChunk += delta;
            }
        }

        // A maxLifeTime of zero or less, such as the default -1, means no limit.
        if (maxLifeTime > 0 && aliveTime >= maxLifeTime) {
            remove();
        } else if (lastChunk >= NO_CHUNK_DURATION && !(this instanceof Player)
                && !(this instanceof Wizard)) {
            remove();
        }
        // This only flags the entity. Actual removal happens wherever shouldRemove is checked.
        if (isDead) {
            remove();
        }
    }

    /**
     * Called when the entity steps onto a tile
     */
    public void steppedOn() {
        int tX = getTileX();
        int tY = getTileY();
        // Chunks are 12 tiles wide, so tile 25 is in chunk 2. Integer division truncates toward
        // zero, so tiles -1 to -11 also give chunk 0.
        int cX = tX / Chunk.SIZE;
        int cY = tY / Chunk.SIZE;
        boolean inBounds = getLevel().posInBounds(tX, tY);
        // The local holds the chunk to enter, because the field is cleared while exiting the old
        // one.
        Chunk currentChunk = this.currentChunk;
        // Registration is redone only when the tile changes, or when the last attempt to enter did
        // not succeed.
        if (tX != steppedOnX || tY != steppedOnY || !entered) {
            // A new chunk is looked up only when the chunk coordinates change or none is held.
            // Otherwise the held chunk is reused.
            if (this.currentChunk == null || cX != chunkX || cY != chunkY) {
                currentChunk = level.getChunkFromTile(tX, tY);
            }
            // The entity leaves its previously recorded tile before entering the new one, so it is
            // never listed in two tiles.
            if (this.currentChunk != null) {
                this.currentChunk.getEntitiesInTile(steppedOnX, steppedOnY, false).removeValue(this,
                        true);
                this.currentChunk.exit(this, getLevel(), steppedOnX, steppedOnY);
                entered = false;
                this.currentChunk = null;
            }
            // Out-of-bounds tiles are not entered. entered stays false so the next call tries
            // again.
            if (currentChunk != null && inBounds) {
                currentChunk.enter(this, getLevel(), tX, tY);
                this.currentChunk = currentChunk;
                onStep();
                entered = true;
            }
        }

        // An out-of-bounds step keeps the last valid tile and chunk. A Creature takes 2 damage on
        // every call while outside.
        if (inBounds) {
            steppedOnX = tX;
            steppedOnY = tY;
            chunkX = cX;
            chunkY = cY;
        } else if (this instanceof Creature) {
            ((Creature) this).hit(null, 2);
        }
    }

    public void onStep() {
    }

    public void draw(Batch batch, Matrix4 mat) {
        super.draw(batch);
    }

    /**
     * Unused; always returns true.
     */
    private boolean moveY(Level level, float vel) {
        return true;
    }

    /**
     * Unused; always returns true.
     */
    private boolean moveX(Level level, float vel) {
        return true;
    }

    /**
     * Spawns the entity at a certain position on the given level, creating its body and registering it with the
     * chunk it stands on.
     */
    public void spawn(Level level, float x, float y) {
        // The level must be set first, because initBody and steppedOn both read it. The body is
        // created at the sprite position just set.
        this.level = level;
        setPosition(x, y);
        initBody(level.getWorld());
        steppedOn();
    }

    public Vector2 getOffset() {
        return offset;
    }

    public Vector2 getPosition() {
        return pos.set(getX(), getY());
    }

    public void addBuff() {

    }

    public boolean shouldSave() {
        return false;
    }

    public boolean canSwim() {
        return false;
    }

    public int getTileX() {
        // The tile column is taken from the horizontal centre, with tiles one unit wide. For
        // example, x 3.2 with width 1 gives 3.7, which is tile 3.
        return (int) ((getX() + getWidth() / 2F) / 1F);
    }

    public int getTileY() {
        // The tile row is taken from a point one sixth of the height above the bottom. For
        // example, y 5.9 with height 1.2 gives 6.1, which is tile 6.
        return (int) ((getY() + getHeight() / 6F) / 1F);
    }

    public Vector2 getCenterPos() {
        // Returns a new vector on every call, unlike getPosition.
        return new Vector2(getX() + (getWidth() / 2), getY() + (getHeight() / 2));
    }

    public float getMaxLifeTime() {
        return maxLifeTime;
    }

    public void setMaxLifeTime(float maxLifeTime) {
        this.maxLifeTime = maxLifeTime;
    }

    public boolean isDead() {
        return this.isDead;
    }

    public void setDead(boolean dead) {
        this.isDead = dead;
    }

    public void remove() {
        remove = true;
    }

    public boolean shouldRemove() {
        return remove;
    }

    public Body getBody() {
        return body;
    }

    public Level getLevel() {
        return level;
    }

    /** @return The currentChunk the entity is in */
    public Chunk getCurrentChunk() {
        return currentChunk;
    }

    /** Clears the chunk the entity is in */
    public void clear() {
        // This only drops the reference and does not call exit. The next steppedOn looks the chunk
        // up again without exiting the old one.
        currentChunk = null;
    }

    public void touchedBy(Entity e) {

    }

    public void onContact(Touchable touchable) {

    }

    public String save() {
        // Saved format is "id,x,y:". For example, an item at (3.5, 2.0) gives "1,3.5,2.0:", and
        // subclasses append their own data.
        return getId() + "," + getX() + "," + getY() + ":";
    }

    public int getSteppedOnX() {
        return steppedOnX;
    }

    public int getSteppedOnY() {
        return steppedOnY;
    }

    @Override
    public float l_getX() {
        return 0;
    }

    @Override
    public void l_setX(float x) {

    }

    @Override
    public float l_getY() {
        return 0;
    }

    @Override
    public void l_setY(float y) {

    }

    @Override
    public void layer(Batch batch, Matrix4 mat) {
        draw(batch, mat);
    }

    @Override
    public float getLayerableY() {
        return getY();
    }
}
