/*
 * Holds a scale-and-translate transform with no rotation, where translations are measured in the
 * current scaled units, so call order matters.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

public class SimpleMatrix {
    public double sx;
    public double sy;
    public double tx;
    public double ty;

    public SimpleMatrix() {
        identity();
    }

    public void identity() {
        this.tx = 0.0d;
        this.ty = 0.0d;
        this.sx = 1.0d;
        this.sy = 1.0d;
    }

    public void scale(double factorX, double factorY) {
        this.sx *= factorX;
        this.sy *= factorY;
    }

    @Override
    public String toString() {
        return this.tx + " x " + this.ty + "    " + this.sx + " x " + this.sy;
    }

    public void translate(double x, double y) {
        // The offset is multiplied by the current scale, so translate(10, 0) after scale(2, 1)
        // adds 20 to tx, while scaling afterwards leaves tx unchanged.
        this.tx += this.sx * x;
        this.ty += this.sy * y;
    }

    @Override
    public SimpleMatrix clone() {
        // All four fields are copied, so changing the copy leaves this matrix unchanged.
        SimpleMatrix ret = new SimpleMatrix();
        ret.tx = this.tx;
        ret.ty = this.ty;
        ret.sx = this.sx;
        ret.sy = this.sy;
        return ret;
    }
}
