/*
 * Keeps a 4x4 matrix and its inverse, recomputing one from the other lazily. getInverseMatrix
 * inverts matrix when inverseDirty is set, and getMatrix inverts inverseMatrix when matrixDirty is
 * set. Both start as identity, and the getters return the internal arrays themselves.
 */
package com.alsadex.modules.map.gl.render;

import android.opengl.Matrix;

public class Transform {
    protected float[] matrix;
    protected float[] inverseMatrix;
    protected boolean matrixDirty;
    protected boolean inverseDirty;

    public Transform() {
        matrix = new float[16];
        inverseMatrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.setIdentityM(inverseMatrix, 0);
    }

    public float[] getInverseMatrix() {
        if (inverseDirty) {
            Matrix.invertM(inverseMatrix, 0, matrix, 0);
            inverseDirty = false;
        }
        return inverseMatrix;
    }

    public float[] getMatrix() {
        if (matrixDirty) {
            Matrix.invertM(matrix, 0, inverseMatrix, 0);
            matrixDirty = false;
        }
        return matrix;
    }

    public void markInverseDirty(final boolean forMultiply) {
        inverseDirty = true;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }
}
