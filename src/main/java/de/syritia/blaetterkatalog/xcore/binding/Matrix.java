/*
 * Holds a 4x4 matrix as 16 floats, all zero until written.
 */
package de.syritia.blaetterkatalog.xcore.binding;

/**
 * 4x4 Matrix class.
 */
public class Matrix {
    float[] data;
    public static float[] mProjMatrix;

    public Matrix() {
        data = new float[16];
    }

    /**
     * Returns the backing array itself, so writes to it change this matrix.
     */
    public float[] getData() {
        return data;
    }
}
