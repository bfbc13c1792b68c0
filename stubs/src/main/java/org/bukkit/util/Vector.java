// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.util.Vector.
package org.bukkit.util;

/**
 * Lacks equals and hashCode, so vectors compare by identity, unlike Bukkit, which compares
 * coordinates within a tiny epsilon.
 */
public class Vector implements Cloneable {

    private double x;
    private double y;
    private double z;

    public Vector() {
        this(0, 0, 0);
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector setY(double y) { this.y = y; return this; }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    public void checkFinite() throws IllegalArgumentException {
        if (!Double.isFinite(x)) throw new IllegalArgumentException("x not finite");
        if (!Double.isFinite(y)) throw new IllegalArgumentException("y not finite");
        if (!Double.isFinite(z)) throw new IllegalArgumentException("z not finite");
    }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
