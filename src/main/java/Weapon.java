public class Weapon {
    private String name;
    private int damage;
    private int range;
    private int durability;
    private boolean broken;

    public Weapon(String name, int damage, int range, int durability) {
        this.name = name;
        this.damage = damage;
        this.range = range;
        this.durability = durability;
        broken = false;
    }

    public String getName() {
        return name;
    }

    public int getDamage() {
        return damage;
    }

    /**
     * Each use spends one durability. At zero the weapon breaks, and later calls return false
     * without spending any more. Otherwise the result is whether the target's tile is selected,
     * and if it is, the target loses this weapon's damage in hp.
     */
    public boolean damage(Actor attacker, Actor target, Map map) {
        if (broken) return false;
        this.durability--;
        if (durability <= 0) broken = true;

        System.out.println(target.getX());
        System.out.println(target.getY());
        System.out.println("----");
        boolean hit = map.getTile(target.getX(), target.getY()).isSelected();
        if (hit) target.damage(damage);
        return hit;
    }

    public int getRange() {
        return range;
    }

    public int getDurability() {
        return durability;
    }
}
