/*
 * The player-controlled humanoid. Each tick runs hunger, regeneration, starvation damage and
 * footstep sounds from timers fed by the frame delta. The input and handleInput methods turn stick
 * axes and buttons into movement requests and item or tile interactions. A PlayerParameters object
 * carries state both ways: the second constructor restores health, hunger, armor, inventory,
 * position and spawn point from it, and createParameters builds a fresh one. The spawn point is
 * stored apart from the position and is only set, read and passed through here.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.GdxGame;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.util.Interactable;
import com.fentania.survival.level.util.PlayerParameters;
import com.fentania.survival.util.Resources;

public class Player extends Humanoid {

    /**
     * Regeneration only runs while hunger is at least this fraction of max hunger; for example,
     * with a max of 20, hunger must be 5 or more.
     */
    private final float REGEN_OFFSET = 0.25f;

    /**
     * Seconds of movement between footstep sounds.
     */
    private final float STEP_DURATION = 0.3f;
    /**
     * Weighted seconds per hunger point lost, where the weight is hungerMod: moving nonstop costs
     * a point every 45/1.1 ≈ 40.9 s, and standing still costs one every 45/0.9 = 50 s.
     */
    private final float HUNGER_DURATION = 45f;
    /**
     * Seconds spent at zero hunger between starvation hits.
     */
    private final float STARVE_DURATION = 3;
    /**
     * Seconds between regained health points.
     */
    private final float REGEN_DURATION = 8;

    /**
     * Returns false for every neighbour, so proximity queries count no neighbours and the player
     * never reacts to them.
     */
    private static Proximity.ProximityCallback<Vector2> playerCallback = new Proximity.ProximityCallback<Vector2>() {
        @Override
        public boolean reportNeighbor(Steerable<Vector2> neighbor) {
            return false;
        }
    };

    private float hungerTime;
    private float regenTime;
    private float starveTime;
    private float stepTime;

    /**
     * Rate at which hungerTime runs; tick sets it every frame, so this starting value is replaced
     * on the first tick.
     */
    private float hungerMod = 1;

    private int spawnX;
    private int spawnY;
    private int spawnId;

    public Player() {
        super(1f,1f,GdxGame.PPM,GdxGame.PPM);
        setRegion(Resources.getInstance().e_playerMap.getRegions()[0][0]);
        setOrigin(0.5f,0.5f);
    }

    /**
     * Restores a saved player. The armor and inventory arrays in params must be at least as long
     * as the player's own. The inventory ends up as a copy of the saved array rather than sharing
     * it.
     */
    public Player(PlayerParameters params) {
        this();
        for(int i = 0; i < getArmor().length; i++) {
            setArmor(i, params.armor[i]);
        }
        for(int i = 0; i < inventory.items.length; i++) {
            inventory.items[i] = params.inventory[i];
        }
        inventory.items = params.inventory.clone();
        setPosition(params.x,params.y);
        setHealth(params.health);
        setHunger(params.hunger);
        spawnX = params.spawnX;
        spawnY = params.spawnY;
        spawnId = params.spawnId;
    }

    @Override
    public void tick(float delta, float alpha) {
        super.tick(delta, alpha);
        inventory.update();

        if (moving) {
            hungerMod = 1.1f;
            stepTime += delta;
        } else {
            hungerMod = 0.9f;
        }

        hungerTime += hungerMod * delta;

        // The regeneration timer only advances while the player is hurt and fed to at least
        // REGEN_OFFSET of max hunger. Otherwise it pauses without resetting, so a partly filled
        // timer carries over.
        if (getHealth() < getMaxHealth() && getHunger() >= getMaxHunger() * REGEN_OFFSET) {

            regenTime += delta;
            if (regenTime >= REGEN_DURATION) {
                setHealth(getHealth() + 1);
                regenTime = 0;
            }


        }

        if (getHunger() > 0) {
            // At most one hunger point is lost per tick, after which the timer restarts from zero.
            if (hungerTime >= HUNGER_DURATION) {
                setHunger(getHunger() - 1);
                hungerTime = 0;
            }
        }

        // starveTime keeps its value when hunger rises again, so a partly elapsed starvation timer
        // resumes the next time hunger reaches zero.
        if (getHunger() <= 0) {
            starveTime += delta;
            // Starve
        }

        // Starvation stops at health 4: with health 5, one hit leaves 4 and no further hits
        // follow. No attacking creature is passed to hit.
        if (getHealth() > 4 && starveTime >= STARVE_DURATION) {
            hit(null, 1);
            starveTime = 0;
        }

        // stepTime only advances while moving, so one footstep sound plays per 0.3 s of walking.
        if (stepTime >= STEP_DURATION) {
            GdxGame.requestSoundPlay(Resources.getInstance().s_footstep, 0.25f);
            stepTime = 0;
        }

    }

    public void setSpawn(int levelId, int spawnX, int spawnY) {
        this.spawnId = levelId;
        this.spawnX = spawnX;
        this.spawnY = spawnY;
    }

    public int getSpawnX() {
        return spawnX;
    }

    public int getSpawnY() {
        return spawnY;
    }

    public int getSpawnId() {
        return spawnId;
    }

    @Override
    public void playHitSound() {
        Resources.getInstance().s_hit.play();
    }

    /**
     * Each axis is handled separately with a 0.25 dead zone and scaled to half of possibleSpeed.
     * For example, an x input of 0.8 requests a move of 0.4 × possibleSpeed along x, and diagonal
     * input sends two separate requests.
     */
    public void input(float[] inputs) {
        if (!MathUtils.isZero(inputs[0], 0.25f)) {
            requestMove(new Vector2(inputs[0] * (possibleSpeed / 2), 0));
        }

        if (!MathUtils.isZero(inputs[1], 0.25f)) {
            requestMove(new Vector2(0, inputs[1] * (possibleSpeed / 2)));
        }
    }

    /**
     * Uses the same stick handling as input, plus two buttons: inputs[0] starts an item
     * interaction and inputs[1] starts a tile interaction. Each starts only when none is running
     * and canInteract allows it. Releasing a button cancels only an interaction of its own kind,
     * so letting go of one never cancels the other.
     */
    public void handleInput(float[] joystick, boolean[] inputs) {
        if (!MathUtils.isZero(joystick[0], 0.25f)) {
            requestMove(new Vector2(joystick[0] * (possibleSpeed / 2), 0));
        }

        if (!MathUtils.isZero(joystick[1], 0.25f)) {
            requestMove(new Vector2(0, joystick[1] * (possibleSpeed / 2)));
        }

        if(inputs[0] && this.canInteract()) {
            if(interactEvent == null) {
                interact(createInteractEvent());
            }
        } else {
            if(interactEvent != null && interactEvent.getId() == Interactable.ITEM_INTERACT) {
                cancelInteract();
            }
        }

        if(inputs[1] && this.canInteract()) {
            if(interactEvent == null) {
                // The tile in front of the player is looked up through its chunk. When no chunk
                // holds that tile, no event is created and interactEvent stays null.
                Vector2 pos = getInteractTilePos();
                int x = (int)pos.x;
                int y = (int)pos.y;
                Chunk chunk = level.getChunkFromTile(x,y);
                interactEvent = chunk != null ? chunk.createInteractEvent(this,level,x,y) : null;
            }
        } else {
            if(interactEvent != null && interactEvent.getId() == Interactable.TILE_INTERACT) {
                cancelInteract();
            }
        }

    }

    /**
     * Restores health 20 and hunger 10, and clears the death and removal flags, alive time and
     * active item slot. Position, inventory and the survival timers are left unchanged.
     */
    public void reset() {
        setHealth(20);
        setHunger(10);
        this.remove = false;
        this.aliveTime = 0;
        this.activeItem = 0;
        removeTime = 0;
        isDead = false;
    }

    @Override
    public boolean canSwim() {
        return true;
    }

    /**
     * Only the position is written, as x,y.
     */
    @Override
    public String save() {
        return getX() + "," + getY();
    }

    @Override
    public int getId() {
        return -1;
    }

    public PlayerParameters createParameters() {
        PlayerParameters params = new PlayerParameters();
        // Without a level, the spawn level id is stored instead.
        params.levelId = this.level != null ? this.level.getId() : this.spawnId;
        params.x = getX();
        params.y = getY();
        // The arrays are cloned, so later changes to the player's inventory or armor slots do not
        // alter the saved parameters.
        params.inventory = inventory.items.clone();
        params.armor = getArmor().clone();
        params.health = getHealth();
        params.hunger = getHunger();
        params.alive = !isDead();
        params.spawnX = this.spawnX;
        params.spawnY = this.spawnY;
        params.spawnId = this.spawnId;
        return params;
    }

    @Override
    public Proximity.ProximityCallback<Vector2> getProximityCallback() {
        return playerCallback;
    }

    @Override
    public Animation[][][] getAnimations() {
        return Resources.getInstance().a_playerAnim;
    }

}
