/*
 * Provides the states of a gdx-ai finite state machine that drives a Creature. Most states install
 * a steering behaviour when entered and leave the per-update motion to that behaviour. Wander,
 * idle and the ranged skeleton state do their work in update instead. Wander and idle call
 * updateProximity each update, which lets a creature's proximity callback switch it into pursuit.
 * The base class makes enter, exit and message handling no-ops, so subclasses override only what
 * they need.
 */
package com.fentania.survival.entity.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.steer.behaviors.Arrive;
import com.badlogic.gdx.ai.steer.behaviors.Flee;
import com.badlogic.gdx.ai.steer.behaviors.Pursue;
import com.badlogic.gdx.ai.steer.behaviors.Wander;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.entity.Arrow;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Player;
import com.fentania.survival.entity.Targetable;
import com.fentania.survival.entity.interact.ItemInteract;
import com.fentania.survival.item.Item;

public abstract class CreatureState implements State<Creature> {

	/**
	 * Called by StateGoTo on each update in which the creature has stopped, so the listener
	 * decides what happens after arrival.
	 */
	interface FinishListener {
		void onFinish(Creature creature);
	}

	@Override
	public void enter(Creature entity) {

	}

	@Override
	public void exit(Creature entity) {

	}

	@Override
	public boolean onMessage(Creature entity, Telegram telegram) {
		// Returning false tells the state machine the telegram was not handled by this state.
		return false;
	}

	public static class StateIdle extends CreatureState {
		@Override
		public void update(Creature entity) {
			// Idle never moves the creature itself; it only keeps the proximity check running so a
			// callback can move it to another state.
			entity.updateProximity();
		}
	}

	/**
	 * Keeps a ranged creature between minDistance and maxDistance from its target and shoots from
	 * inside that band. Its fields hold one creature's progress, so an instance should not be
	 * shared between creatures.
	 */
	public static class SkeletonState extends CreatureState {

		private float maxDistance = 6.0f;
		private float minDistance = 2f;
		private float distance = 0f;
		private float pursueTime = 0f;
		/**
		 * In seconds, because pursueTime adds Gdx.graphics.getDeltaTime each update it spends
		 * beyond maxDistance.
		 */
		private float pursueDuration = 10f;
		private boolean fleeing = false;

		@Override
		public void update(Creature entity) {
			if(entity.getTarget() != null) {
				distance = entity.getPosition().dst(entity.getTarget().getPosition());
				if(distance > maxDistance) {
					//Too far away: pursue from this state, so that the pursuit time adds up
					if(!(entity.getCurrentBehaviour() instanceof Pursue) || !entity.getCurrentBehaviour().isEnabled()) {
						// Replaces the behaviour only when it is not an enabled Pursue, so an
						// ongoing pursuit is not restarted every frame. A Pursue disabled by the
						// good-spot branch is rebuilt here.
						entity.setCurrentBehaviour(new Pursue<Vector2>(entity, entity.getTarget()));
					}
					fleeing = false;
					// Reset only in the good-spot branch, so updates spent fleeing neither reset
					// nor add to the timer.
					pursueTime += Gdx.graphics.getDeltaTime();
					if(pursueTime > pursueDuration) {
						// After more than 10 s of being out of range, the creature gives up and
						// wanders. The target itself is left as it was.
						entity.getStateMachine().changeState(new StateWander());
					}
				} else if(distance <= minDistance && !fleeing) {
					//Too close
					entity.setCurrentBehaviour(new Flee<Vector2>(entity, entity.getTarget()));
					// The flag stops a new Flee being built every update while the target stays
					// within minDistance. It is cleared once the creature is back in range or too
					// far.
					fleeing = true;
				} else if(distance > minDistance && distance <= maxDistance){
					//Good spot!
					fleeing = false;
					if(entity.getCurrentBehaviour() != null) {
						// Stops pursuit or flight so the creature holds still while shooting.
						entity.getCurrentBehaviour().setEnabled(false);
					}
					pursueTime = 0f;
					// Called on every update spent in the band; whether a new bow use starts while
					// one is running is up to Creature.interact.
					interact(entity);
				}
			}
		}

		public void interact(Creature entity) {
			entity.interact(new ItemInteract(entity, Item.tool_bow) {
				@Override
				public void onFinish(int updates, int maxUpdates) {
					super.onFinish(updates, maxUpdates);

					// Fire an arrow from just in front of the creature towards its target
					float dX = creature.getTarget().getPosition().x - creature.getX();
					float dY = creature.getTarget().getPosition().y - creature.getY();
					float angle = MathUtils.atan2(dY, dX);
					float aX = MathUtils.cos(angle);
					float aY = MathUtils.sin(angle);
					// Without a level there is nowhere to spawn, so the bow use finishes without
					// an arrow.
					if(entity.getLevel() != null) {
						entity.getLevel().spawn(new Arrow(entity, (Creature)entity.getTarget()), entity.getX() + aX, entity.getY() + aY);
					}
				}
			});
		}
	}

	public static class StateWander extends CreatureState {
		@Override
		public void update(Creature entity) {
			//Random wandering behaviour
			if(entity.randomWalkTime > 0) {
				// Counts update calls, not seconds, so the wander length depends on the update
				// rate.
				entity.randomWalkTime--;
			} else if(!entity.isMoving() && entity.randomWalkTime <= 0 && !(entity.getCurrentBehaviour() instanceof Wander) && MathUtils.random(125) == 0) {
				entity.setCurrentBehaviour(new Wander<Vector2>(entity).setWanderRate(0.1f).setWanderRadius(400).setFaceEnabled(false).setEnabled(true));
				// The Wander runs for 250 updates before the branch below can clear it.
				entity.randomWalkTime = 250;
			} else if(entity.randomWalkTime == 0 && entity.getCurrentBehaviour() != null) {
				entity.setCurrentBehaviour(null);
			}

			// Runs after the wander logic each update so a proximity callback can pull the
			// creature out of wandering.
			entity.updateProximity();
		}
	}

	public static class StatePursue extends CreatureState {
		@Override
		public void enter(Creature entity) {
			// Reads the target at entry, so it must be set before this state is entered;
			// afterwards the behaviour alone moves the creature.
			entity.setCurrentBehaviour(new Pursue<Vector2>(entity, entity.getTarget()));
		}

		@Override
		public void update(Creature entity) {

		}
	}

	public static class StatePursueAndAttack extends CreatureState {
		@Override
		public void enter(Creature entity) {
			entity.setCurrentBehaviour(new Pursue<Vector2>(entity, entity.getTarget()));
		}

		@Override
		public void update(Creature entity) {
			// One interact call is made per Player in the targets list, so two players in range
			// give two calls in the same update.
			Array<Targetable> targets = entity.getTargets();
			for(int i = 0; i < targets.size; i++) {
				if(targets.get(i) instanceof Player) {
					entity.interact(entity.createInteractEvent());
				}
			}
		}
	}

	public static class StateFlee extends CreatureState {
		@Override
		public void enter(Creature entity) {
			// With no target the current behaviour is left unchanged.
			if(entity.getTarget() != null) {
				entity.setCurrentBehaviour(new Flee<Vector2>(entity, entity.getTarget()));
			}
		}

		@Override
		public void update(Creature entity) {

		}
	}

	public static class StateGoTo extends CreatureState {

		private SteerableTarget<Vector2> target;
		private FinishListener finishListener;

		public StateGoTo(Vector2 target, FinishListener finishListener) {
			// Wraps the fixed point as a steerable target so Arrive can steer toward it.
			this.target = new SteerableTarget<Vector2>(target);
			this.finishListener = finishListener;
		}

		@Override
		public void enter(Creature entity) {
			entity.setCurrentBehaviour(new Arrive<Vector2>(entity, target));
		}

		@Override
		public void update(Creature entity) {
			// Checks for an exact zero velocity, and the listener is called again on every update
			// where that holds, until something changes the state.
			if(entity.getLinearVelocity().isZero()) {
				finishListener.onFinish(entity);
			}
		}
	}

	public static class StateLockPosition extends CreatureState {
		@Override
		public void enter(Creature entity) {
			// Paired with exit so movement comes back whenever the machine leaves this state,
			// whatever state follows.
			entity.setCanMove(false);
		}

		@Override
		public void update(Creature entity) {

		}

		@Override
		public void exit(Creature entity) {
			entity.setCanMove(true);
		}
	}
}
