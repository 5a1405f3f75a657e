/**
 * Holds one combatant's stats, its grid position and its equipped weapon, and meters its turn
 * through an action counter. hit and move each spend one action and do nothing once the counter is
 * zero, while place sets the position at no cost. damage and setHP change hp and mark the actor
 * dead at zero or below.
 */
public class Actor {
    private String name;
    private boolean alive;
    private boolean enemy;
    private int hp;
    private int agility;
    private int strenght;
    private int defense;
    private int x;
    private int y;
    private Weapon weapon;

    /**
     * Starts at 1, so an actor gets a single hit or move; pass drops it to 0.
     */
    private int actionsLeft = 1;

    public Actor(String name, int hp, boolean enemy, int agility) {
        this.name = name;
        this.hp = hp;
        this.enemy = enemy;
        this.agility = agility;
        this.alive = true;
    }

    public int getActionsLeft() {
        return actionsLeft;
    }

    /**
     * Returns false without spending an action when none is left; otherwise the weapon's damage
     * call supplies the result.
     */
    public boolean hit(Actor other, Map map) {
        if (actionsLeft > 0) {
            actionsLeft--;
            return weapon.damage(this, other, map);
        }
        return false;

    }

    /**
     * Gives up the actions left.
     */
    public void pass() {
        actionsLeft = 0;
    }

    public Weapon getWeapon() {
        return weapon;
    }

    public void equipWeapon(Weapon weapon) {
        this.weapon = weapon;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setHP(int hp) {
        this.hp = hp;
        if (this.hp <= 0) {
            this.alive = false;
        }
    }

    public void damage(int damage) {

        this.hp -= damage;
        if (this.hp <= 0) {
            this.alive = false;
        }
    }

    public int getAgility() {
        return agility;
    }

    public String getName() {
        return name;
    }

    public int getHP() {
        return hp;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isEnemy() {
        return enemy;
    }

    public void move(int x, int y) {
            if (actionsLeft > 0) {
                this.x = x;
                this.y = y;
                actionsLeft--;
            }

    }

    public void place(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
