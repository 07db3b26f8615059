/*
 * Places an Item in the world as a light physics entity that a Player collects by touching it. The
 * entity is removed only once the item has been added to an inventory with space. It is saved as
 * the base id and position followed by the item's own save data, and spawnItem spawns one at a
 * point and gives it a small random push.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.fentania.survival.item.Item;
import com.fentania.survival.level.Level;

public class ItemEntity extends Entity {

    private Item item;

    public ItemEntity(String[] args) {
        super(1F, 1F);

        // Rejoins the first two arguments with a comma for Item.load; the texture is set
        // afterwards because the size-only constructor has none.
        Item item = Item.load(args[0] + "," + args[1]);
        this.item = item;
        setRegion(this.item.getTexture());
    }

    public ItemEntity(Item item) {
        super(item.getTexture(), 1F, 1F);
        this.item = item;
    }

    public void tick(float delta, float alpha) {
        super.tick(delta, alpha);
        // Ticks first, then move syncs the sprite to the body and updates the chunk while the item
        // slides.
        move(delta, alpha, true);
    }

    public void touchedBy(Entity e) {
        if (e instanceof Player) {
            Player player = (Player) e;
            // When there is no space the entity stays in the world to be touched again.
            if (player.getInventory().hasSpace(player.getInventory(), item)) {
                player.addItem(item);
                remove();
            }
        }
    }

    @Override
    public void initBody(World world) {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.DynamicBody;
        bDef.position.set(getX(), getY());

        CircleShape circle = new CircleShape();
        circle.setRadius(0.125F);

        FixtureDef fDef = new FixtureDef();
        fDef.shape = circle;
        // Very low density lets the small spawn force move it visibly, and damping 5 brings it to
        // rest.
        fDef.density = 0.01F;
        fDef.restitution = 0;

        body = world.createBody(bDef);
        body.createFixture(fDef);
        body.setFixedRotation(true);
        body.setLinearDamping(5F);
        body.setSleepingAllowed(true);
        body.setUserData(this);

        circle.dispose();
    }

    @Override
    public boolean shouldSave() {
        return true;
    }

    @Override
    public String save() {
        // Appends the item's data after the base "id,x,y:" record.
        return super.save() + item.save();
    }

    public int getId() {
        return ITEM_ID;
    }

    public static void spawnItem(Level level, Item item, float x, float y) {
        Entity e = level.spawn(new ItemEntity(item), x, y);
        // Integer arguments give -1, 0 or 1, and zero is pushed to 0.5, so each axis force is
        // -0.025, 0.0125 or 0.025 after dividing by 40.
        float xRand = MathUtils.random(-1, 1);
        float xForce = xRand < 0F ? Math.min(-0.5F, xRand) : Math.max(0.5F, xRand);
        float yRand = MathUtils.random(-1, 1);
        float yForce = yRand < 0F ? Math.min(-0.5F, yRand) : Math.max(0.5F, yRand);
        e.getBody().applyForceToCenter(xForce / 40F, yForce / 40F, true);
    }

}
