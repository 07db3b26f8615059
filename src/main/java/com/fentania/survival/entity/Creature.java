/*
 * Provides the shared base for living, moving game entities. Each tick runs the AI state machine,
 * the neighbour search and the steering behaviour, picks an animation state, advances any pending
 * interaction, counts down invulnerability, handles death and then moves the body. Steering writes
 * into velocityVector, which move turns into capped physics forces through requestMove; the body's
 * velocity then sets the facing direction. Facing decides the interact tile, the knockback from
 * hits and the draw order of interaction effects. Health and hunger are clamped setters that
 * notify listeners, and death spills the inventory and any rolled loot into the level.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.proximities.FieldOfViewProximity;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.Inventory;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.WorldRenderer;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.util.Resources;

public abstract class Creature extends Entity implements Steerable<Vector2>, Targetable{

    /**
     * Animation state ids, used as the first index into animations and as indexes into the
     * four-slot animStateTypes array.
     */
    public static final int IDLE_ANIM = 0,
            WALK_ANIM = 1, SWIM_ANIM = 2, INTERACT_ANIM = 3;
    public static final float IDLE_TIME = .5f, WALK_TIME = .1f, SWIM_TIME = .3f,
            INTERACT_TIME = 1f;

    public static final int DOWN = 0, LEFT = 1, RIGHT = 2, UP = 3;

    public float currentSpeed, possibleSpeed, currentAccel;
    public float baseSpeed = 5f;
    /**
     * Read from baseSpeed during field initialisation, so it starts at 5 / 4 = 1.25.
     */
    public float baseAccel = baseSpeed / 4f;

    public int randomWalkTime;

	protected float interactRange = 1.25f;
	private boolean interacting = false;
	protected InteractEvent interactEvent;
	/**
	 * Reused holder for the tile in front of the creature; every getInteractTilePos call
	 * overwrites it.
	 */
	private Vector2 vT;
	public Vector2 interactStart, interactEnd;

	/**
	 * animTimeMod holds the step computed on the previous tick, which the next tick adds to
	 * animTime.
	 */
	protected float animTime = 0f,
		animTimeMod = 0f;
	protected Animation[][][] animations;
	private int[] animStateTypes;
	protected int currentAnim;

	private int direction = DOWN;
	private Vector2 directionVector;

	protected Fixture hitBounds;
	protected float hitRadius = 0.7f;
	private boolean invulnerable;
	private float invulnerableTime, invulnerableDuration;
	public static final float DEFAULT_INVULNERABLE_DURATION = 0.25f;
	protected float baseInvulnerableDuration = DEFAULT_INVULNERABLE_DURATION;
    boolean swimming = false;
    boolean moving = false, canMove = true;

	private Vector2 angleToVector;
	private Array<Targetable> targets;

	protected DefaultStateMachine<Creature> stateMachine;

	protected FieldOfViewProximity<Vector2> proximity;
	protected float proximityRadius = 1.5f;

	private SteeringAcceleration<Vector2> steering;
	private SteeringBehavior<Vector2> currentBehavior;
	protected boolean tagged;
	private Steerable<Vector2> target;
	protected Inventory inventory;
	public static final int INVENTORY_WIDTH = 5, INVENTORY_HEIGHT = 5,
			INVENTORY_SIZE = INVENTORY_WIDTH * INVENTORY_HEIGHT;
	/**
	 * health is initialised from maxHealth's default, so both start at 20.
	 */
	protected int maxHealth = 20, health = maxHealth;
	private int maxHunger = 10, hunger = maxHunger;
	protected int activeItem;
	
	private OrthographicCamera cam;
	private Vector2 oldVelocity;
    public Vector2 velocityVector;

	protected float renderWidth, renderHeight;
	private Array<AttributeListener> healthListeners, hungerListeners;
	
	public Creature(float boundsWidth, float boundsHeight, float renderWidth, float renderHeight)
	{
		super(boundsWidth, boundsHeight);

		//render width and height in meters/world units
		this.renderWidth = renderWidth;
		this.renderHeight = renderHeight;

		healthListeners = new Array<AttributeListener>();
		hungerListeners = new Array<AttributeListener>();

		vT = new Vector2();
		directionVector = new Vector2();
		angleToVector = new Vector2();
		targets = new Array<Targetable>();
		
		// Both points sit on the horizontal centre of the render box, one at its bottom and one at
		// half its height.
		interactStart = new Vector2(renderWidth / 2f, 0f);
		interactEnd = new Vector2(renderWidth / 2f, renderHeight / 2f);
		
		currentSpeed = baseSpeed;
		possibleSpeed = baseSpeed;
		currentAccel = baseAccel;
		
		inventory = new Inventory(INVENTORY_WIDTH, INVENTORY_HEIGHT);

		cam = new OrthographicCamera(renderWidth, renderHeight);
		// Passing true makes the camera's y axis point down.
		cam.setToOrtho(true, renderWidth, renderHeight);
		
		animStateTypes = new int[4];
		oldVelocity = new Vector2();
		velocityVector = new Vector2();
		// The steering output wraps velocityVector as its linear part, so a behaviour's
		// calculateSteering fills velocityVector, which move later turns into forces.
		steering = new SteeringAcceleration<Vector2>(velocityVector);
		stateMachine = new DefaultStateMachine<Creature>(this);
		// The radius is read here, so later changes to proximityRadius do not reach this
		// proximity; the field of view angle is PI.
		proximity = new FieldOfViewProximity<Vector2>(this, null, proximityRadius, MathUtils.PI);
	}
	
	@Override
	public void tick(float delta, float spawnAlpha)
	{
		super.tick(delta, spawnAlpha);

		updateAI(delta);

		// This adds the step chosen on the previous tick; the step for this tick is chosen below
		// and applied on the next one.
		animTime += animTimeMod;

		// With no current chunk the creature never counts as swimming.
		if(canSwim() && currentChunk != null && currentChunk.getTile(getSteppedOnX(), getSteppedOnY(), false) == Tile.waterTile) swimming = true;
		else swimming = false;

		animTimeMod = delta;

		// Interaction wins over swimming and walking. The animation is chosen before the event is
		// advanced below, so an event that finishes this tick still shows the interact animation
		// for this tick.
		if(isInteracting()) 
		{
			float speed = 2f;
			int type = Humanoid.InteractType.hold.id;

			if(interactEvent != null)
			{
				speed = interactEvent.getSpeed();
				type = interactEvent.getInteractType().id;
			}
			setAnimation(INTERACT_ANIM, type);
			// The step is delta divided by the event speed; with the default speed 2 and delta
			// 0.016 the step is 0.008, half the normal rate.
			animTimeMod = 1f / speed * delta;
		}
		else if(!moving && !swimming) 
		{
			setAnimation(IDLE_ANIM);
			animTimeMod = delta;
		}
		else if(!swimming) 
		{
			//adjust animation speed depending on current speed -> slower if slower, faster if faster
			setAnimation(WALK_ANIM);
			// The step is delta scaled by currentSpeed / 5. At 5 it equals delta, and at 2.5 it is
			// half delta.
			animTimeMod = delta * (currentSpeed / 5f);
		}
		else
		{
			setAnimation(SWIM_ANIM);
			// Swimming plays at 1 / 1.25, which is 80 percent of the normal rate.
			animTimeMod = delta / 1.25f;
		}
		if(interactEvent != null)
		{
			if(canInteract())
			{
				if(interactEvent.isFinished())
				{
					interactEvent = null;
					interacting = false;
				}
				else
				{
					interacting = true;
					interactEvent.tick(delta);
				}
			}
			else
			{
				// Entering water or anything else that makes canInteract false cancels the event,
				// which is only reached while interactEvent is non-null.
				cancelInteract();
				interacting = false;
			}
		}
		// With the default 0.25 s and delta 0.1, time grows to 0.1, 0.2 and 0.3 at half alpha, and
		// the fourth tick clears the flag and restores full alpha.
		if(invulnerable)
		{
			if(invulnerableTime < invulnerableDuration)
			{
				invulnerableTime += delta;
				setAlpha(0.5f);
			}
			else
			{
				invulnerable = false;
				setAlpha(1f);
				invulnerableTime = 0f;
			}
		}
		// setHealth clamps at 0, so 0 is the death value; the isDead check makes onDeath run once.
		if(health <= 0)
		{
			if(!isDead())
			{
				setDead(true);
				onDeath();
			}
		}
		// The result is read by the next tick when it picks the idle or walk animation.
		moving = move(delta, spawnAlpha, true);
	}

    /**
     * The order matters: the state machine may change the behaviour, the proximity then refreshes
     * neighbours, and the behaviour last writes its output into velocityVector.
     */
    public void updateAI(float delta) {
		stateMachine.update();
		updateProximity();
        if(currentBehavior != null) {
            currentBehavior.calculateSteering(steering);
        }
    }

    public void updateProximity()
    {
        if(proximity != null) {
            // The agent list is reset from the level on every call so newly spawned creatures are
            // seen.
            proximity.setAgents(level.creatures);
            proximity.findNeighbors(getProximityCallback());
        }
    }

    public abstract InteractEvent createInteractEvent();

    /**
     * Only one event can be pending; a second request is refused with false and the existing event
     * is kept.
     */
    public boolean interact(InteractEvent event)
    {
		boolean accepted = true;
        if(interactEvent == null){
            interactEvent = event;
            interacting = true;
        }
		else accepted = false;
		return accepted;
    }

    public boolean canInteract()
    {
		return !swimming;
    }
    
    public void cancelInteract()
    {
    	// The cancel hook gets the tile last written into vT, which may predate a later turn of
    	// the creature.
    	interactEvent.onCancel((int)vT.x, (int)vT.y);
        interactEvent = null;
		interacting = false;
    }
    
    public boolean canChangeDirections()
    {
    	return !interacting;
    }
	
	@Override
	public void draw(Batch batch, Matrix4 oldMatrix)
	{
		// Facing up, the interaction effect is drawn before the creature so the creature covers
		// it; in the other directions it is drawn on top.
		if(getDirection() == UP && interacting && interactEvent != null) interactEvent.render(batch);
		drawTexture(batch);
		if(getDirection() != UP && interacting && interactEvent != null) interactEvent.render(batch);
	}
	
	public void updateTexture(Batch batch, Matrix4 oldMmatrix) {
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    drawTexture(batch);
	}
	
	public void updateTexture()
	{
		
	}
	
	public void drawTexture(Batch batch)
	{
	}
	
	public void requestMove(Vector2 vel)
	{
		// Pushes are gated by canMove, which already requires that no interaction is running and
		// that the canMove flag is set.
		if(canMove() && (!interacting || vectorToDirection(vel) == direction))
    	{
			// Each axis is pushed only while its speed is below possibleSpeed. With possibleSpeed
			// 5 and x velocity 5, the x force is skipped while the y force may still apply.
			if (body.getLinearVelocity().x < possibleSpeed && body.getLinearVelocity().x > -possibleSpeed) body.applyForceToCenter(vel.x, 0f, true);
			if (body.getLinearVelocity().y < possibleSpeed && body.getLinearVelocity().y > -possibleSpeed) body.applyForceToCenter(0f, vel.y, true);
    	}
    }

    public void requestMove(float xVel, float yVel)
    {
        requestMove(new Vector2(xVel, yVel));
    }
    
    /**
     * The tile in front is the creature's tile plus the unit facing vector, so facing down from
     * tile (4, 7) gives (4, 6).
     */
    private void updateInteractTilePos()
    {
    	directionToVector();
		vT.set(getTileX() + (int)directionVector.x, getTileY() + (int)directionVector.y);
    }
    
    public Vector2 getInteractTilePos()
    {
    	updateInteractTilePos();
    	return vT;
    }
    
    public boolean canTileInteract()
    {
    	Vector2 iPos = getInteractTilePos();
        Chunk chunk = level.getChunkFromTile((int)iPos.x, (int)iPos.y);
        // The tile must lie in a loaded chunk, be interactable and be within interactRange of the
        // body.
        return chunk != null && chunk.isInteractable((int)iPos.x, (int)iPos.y, false) && inRangeOfTile(iPos, interactRange);
    }
    
    public boolean canPlaceTile()
    {
    	// Placing allows half again the interact range, 1.25 * 1.5 = 1.875 by default.
    	return inRangeOfTile(getInteractTilePos(), interactRange * 1.5f);
    }

    protected boolean inRangeOfTile(Vector2 interactPos, float range)
    {
    	// Distance is measured to the tile centre; tile (4, 6) is checked at (4.5, 6.5). The
    	// offset is added to the passed vector itself.
    	return body.getPosition().dst(interactPos.add(0.5f, 0.5f)) <= range;
    }
	
	@Override
	public boolean move(float delta, float spawnAlpha, boolean clip)
	{
        // The larger absolute axis velocity, compared below with the x speed to find the dominant
        // axis.
        float speed = Math.max(Math.abs(body.getLinearVelocity().x), Math.abs(body.getLinearVelocity().y));

        // A zero steering output applies no force.
        if(!velocityVector.isZero())
        {
            requestMove(new Vector2(velocityVector.x, velocityVector.y));
        }
        oldVelocity.set(velocityVector);
        
        // Direction follows the dominant velocity axis, and a tie goes to x. The MOVE_TOLERANCE
        // dead zone keeps the last direction while nearly still.
        if(speed == Math.abs(body.getLinearVelocity().x))
        {
        	if(body.getLinearVelocity().x > MOVE_TOLERANCE) direction = RIGHT;
        	if(body.getLinearVelocity().x < -MOVE_TOLERANCE) direction = LEFT;
        }
        else
        {
        	if(body.getLinearVelocity().y > MOVE_TOLERANCE) direction = UP;
        	if(body.getLinearVelocity().y < -MOVE_TOLERANCE) direction = DOWN;
        }

		return super.move(delta, spawnAlpha, clip);
	}

	public boolean canMove()
	{
		return !interacting && canMove;
	}
	
	public int getDirection()
	{
		return direction;
	}
    
    /**
     * Writes into the shared directionVector and returns that same instance, so callers must read
     * it before the next call.
     */
    public Vector2 directionToVector()
    {
    	directionVector.set(0, 0);
    	if(direction == DOWN) directionVector.y = -1;
    	else if(direction == UP) directionVector.y = 1;
    	else if(direction == RIGHT) directionVector.x = 1;
    	else if(direction == LEFT) directionVector.x = -1;
    	return directionVector;
    }

    public int vectorToDirection(Vector2 vel)
    {
    	int comp = direction;
    	// x is tested before y, so a diagonal input reports a horizontal direction. Inputs below
    	// MOVE_TOLERANCE on both axes keep the current direction.
    	if(vel.x > MOVE_TOLERANCE) comp = RIGHT;
    	else if(vel.x < -MOVE_TOLERANCE) comp = LEFT;
    	else if(vel.y > MOVE_TOLERANCE) comp = UP;
    	else if(vel.y < -MOVE_TOLERANCE) comp = DOWN;
    	return comp;
    }

    /**
     * Checks whether the other creature is facing towards this creature
     * @param creature The other creature
     * @return Whether the other creature is facing this creature
     */
    public boolean isFacing(Creature creature)
    {
		boolean isFacing = false;
		float dX = getX() - creature.getX();
		float dY = getY() - creature.getY();
		Vector2 dir = creature.directionToVector();
		// The other creature faces this one when the offset to it lies ahead along its facing.
		if(dX * dir.x + dY * dir.y > 0) isFacing = true;
    	return isFacing;
    }

	/**
	 * Called when a creature attacks this creature
	 * @param creature The other creature, may be null
	 * @param damage The amount of damage done
	 */
	public void hit(Creature creature, int damage)
	{
		// While invulnerable, hits deal no damage, knockback, particles or sound; each accepted
		// hit restarts invulnerability.
		if(!isInvulnerable())
		{
			setHealth(health - damage);

			if(creature != null)
			{
				Vector2 hitDir = creature.directionToVector();
				// The push follows the attacker's facing, not the line between the two creatures.
				knockback(hitDir.x, hitDir.y, 2.5f);
			}

			invulnerize(baseInvulnerableDuration);

			level.spawnParticle(WorldRenderer.ParticleType.bloodEffect, getBody().getPosition().x,
					getBody().getPosition().y);

			playHitSound();
		}
	}

    public void playHitSound()
    {
        GdxGame.requestSoundPlay(Resources.getInstance().s_hit1);
    }

	/**
	 * Knock a creature back in the specified direction
	 *
	 * @param dX The X scale of the force
	 * @param dY The Y scale of the force
	 * @param force The strength of the knockback
	 */
	public void knockback(float dX, float dY, float force)
    {
	    // Goes through requestMove, so it is skipped while interacting or when the canMove flag is
	    // off, and per axis once the speed cap is reached. A force of 2.5 toward the right gives
	    // (50, 0).
	    requestMove(20f * dX * force, 20f * force * dY);
	}
	
	public void invulnerize(float time)
	{
		invulnerable = true;
		invulnerableTime = 0f;
		invulnerableDuration = time;
	}
	
	public boolean isInvulnerable()
	{
		return invulnerable;
	}
	
	public int getHealth()
    {
		return health;
	}
	
	public int getMaxHealth()
	{
		return maxHealth;
	}
	
	/**
	 * Clamped to 0..maxHealth; setHealth(25) with max 20 stores 20. Listeners are notified on
	 * every call, even if the value did not change.
	 */
	public void setHealth(int h)
	{
		health = h;
		
		if(health < 0) health = 0;
		if(health > maxHealth) health = maxHealth;

		for(int i = 0; i < healthListeners.size; i++)
		{
			healthListeners.get(i).onChange();
		}
	}
	
	public int getHunger()
    {
    	return hunger;
    }
    
    public int getMaxHunger()
    {
    	return maxHunger;
    }
    
    /**
     * Same clamping and notification as setHealth, bounded by maxHunger, which starts at 10.
     */
    public void setHunger(int h)
	{
		hunger = h;
		
		if(hunger < 0) hunger = 0;
		if(hunger > maxHunger) hunger = maxHunger;

		for(int i = 0; i < hungerListeners.size; i++)
		{
			hungerListeners.get(i).onChange();
		}
	}
    
    public void onDeath()
    {
		// The inventory drops at the creature's position, while rolled loot spawns at the centre
		// of its tile.
		dropInventory();
    	level.spawnParticle(WorldRenderer.ParticleType.dustEffect, getX(), getY());
		Array<Item> loot = null;
    	if(getLoot() != null) loot = getLoot().getRandomLootTable();
		if(loot != null)
		{
			for(int i = 0; i < loot.size; i++)
			{
				ItemEntity.spawnItem(level, loot.get(i), getTileX() + 0.5f, getTileY() + 0.5f);
			}
		}
    }
    
    public boolean addItem(Item item) {
    	boolean added = false;
    	if(!isDead())
		{
			// A full inventory spills the item into the world at the creature's position, yet the
			// method still returns false; a dead creature gets nothing and nothing spawns.
			if(!inventory.addItem(item)) { if(level != null) ItemEntity.spawnItem(level, item, getX(), getY()); }
			else
			{
				GdxGame.requestSoundPlay(Resources.getInstance().s_pop, 0.5f);
				added = true;
			}
		}
    	return added;
    }

	public void dropInventory()
	{
		// With no level nothing is dropped and the inventory keeps its items; each emptied slot is
		// cleared and the inventory updated right away.
		for(int i = 0; i < inventory.items.length; i++)
    	{
			if(level != null)
			{
				if(inventory.items[i] != null)
				{
					ItemEntity.spawnItem(level, inventory.items[i], getX(), getY());
					inventory.items[i] = null;
					inventory.update();
				}
			}
    	}
	}
    
    /**
     * Default has no loot, so onDeath spawns only the inventory unless a subclass overrides this.
     */
    public LootTable getLoot() { return null; }

	public void addHealthListener(AttributeListener listener) { healthListeners.add(listener); }
	public void addHungerListener(AttributeListener listener) { hungerListeners.add(listener); }

	@Override
	public void spawn(Level level, float x, float y) {
		super.spawn(level, x, y);
	}

	public SteeringBehavior<Vector2> getCurrentBehaviour() {
		return currentBehavior;
	}

	public void setCurrentBehaviour(SteeringBehavior<Vector2> currentBehaviour) {
		this.currentBehavior = currentBehaviour;
	}

	/**
	 * Remembers the variant per state, so a later state switch does not lose the variant chosen
	 * for another state.
	 */
	protected void setAnimation(int state, int type)
	{
		currentAnim = state;
		animStateTypes[state] = type;
	}

	protected void setAnimation(int state)
	{
		setAnimation(state, 0);
	}

	public int getCurrentAnimationStateType(int state)
	{
		return animStateTypes[state];
	}

	public Animation[][] getAnimation(int animTypeId)
	{
		return animations[animTypeId];
	}

	/**
	 * Indexes animations by state and then by that state's last recorded variant; animations must
	 * be assigned before this is called, as the constructor leaves it unset.
	 */
	public Animation[] getCurrentAnimation()
	{
		return animations[currentAnim][getCurrentAnimationStateType(currentAnim)];
	}

	public boolean isInteracting()
	{
		return interacting;
	}

	public boolean isMoving()
	{
		return moving;
	}
	
	public Item getActiveItemObject()
	{
		return inventory.getItem(activeItem);
	}
	
	public Inventory getInventory()
	{
		return inventory;
	}

	public int getActiveItem()
	{
		return activeItem;
	}

	public void setActiveItem(int index)
	{
		activeItem = index;
	}
	
	public float getInteractRange()
	{
		return interactRange;
	}

	public void warp(float x, float y) {
		// Moves the body directly and keeps its current angle.
		body.setTransform(x, y, body.getAngle());
	}

	public InteractEvent getInteractEvent()
	{
		return interactEvent;
	}
	
	@Override
	public Vector2 getPosition() {
		return body.getPosition();
	}

	@Override
	public float getOrientation() {
		//derived from the current velocity, returns 0 when not moving
		return MathUtils.atan2(body.getLinearVelocity().y, body.getLinearVelocity().x);
	}

	@Override
	public float getMaxLinearSpeed() {
		return possibleSpeed;
	}

	@Override
	public void setMaxLinearSpeed(float maxLinearSpeed) {
		this.possibleSpeed = maxLinearSpeed;
	}

	@Override
	public float getMaxLinearAcceleration() {
		return baseAccel;
	}

	@Override
	public void setMaxLinearAcceleration(float maxLinearAcceleration) {
		this.baseAccel = maxLinearAcceleration;
	}

	@Override
	public float getMaxAngularSpeed() {
		return possibleSpeed;
	}

	@Override
	public void setMaxAngularSpeed(float maxAngularSpeed) {
		this.possibleSpeed = maxAngularSpeed;
	}

	@Override
	public float getMaxAngularAcceleration() {
		return baseAccel;
	}

	@Override
	public void setMaxAngularAcceleration(float maxAngularAcceleration) {
		this.baseAccel = maxAngularAcceleration;
	}

	@Override
	public Vector2 getLinearVelocity() {
		return body.getLinearVelocity();
	}

	@Override
	public float getAngularVelocity() {
		return body.getAngularVelocity();
	}

	@Override
	public float getBoundingRadius() {
		return 1;
	}

	@Override
	public boolean isTagged() {
		return tagged;
	}

	@Override
	public void setTagged(boolean tagged) {
		this.tagged = tagged;
	}

	@Override
	public Vector2 newVector() {
		return new Vector2();
	}

	@Override
	public float vectorToAngle(Vector2 vector) {
		return vector.angleRad();
	}

	@Override
	public Vector2 angleToVector(Vector2 outVector, float angle) {
		// Radians measured from the x axis, as in getOrientation.
		return outVector.set((float) Math.cos(angle), (float) Math.sin(angle));
	}

	@Override
	public Array<Targetable> getTargets()
	{
		return targets;
	}

	@Override
	public void addTarget(Targetable creature)
	{
		targets.add(creature);
	}

	@Override
	public void removeTarget(Targetable creature)
	{
		targets.removeValue(creature, true);
	}

	public Steerable<Vector2> getTarget() {
		return target;
	}

	public void setTarget(Steerable<Vector2> target) {
		this.target = target;
	}

	/**
	 * Supplied by subclasses and passed to findNeighbors on every updateProximity call.
	 */
	public abstract Proximity.ProximityCallback<Vector2> getProximityCallback();

    public DefaultStateMachine<Creature> getStateMachine() {
        return stateMachine;
    }

	public void setCanMove(boolean canMove)
	{
		this.canMove = canMove;
	}

	/**
	 * The callback carries no value, so a listener reads the new value through the matching
	 * getter.
	 */
	public interface AttributeListener
	{
		public void onChange();
	}
}
