// Stand-in for a small linear-algebra library's Matrix3 (library unknown): a matrix of 3 rows (3x3 or 3x1) with product and 3x3 inverse.
package linalg;

/**
 * Copies the given rows, multiplies row-compatible matrices (3x3 times 3x1 gives 3x1) and inverts
 * a 3x3 as its cofactor transpose divided by the determinant from the first row.
 */
public class Matrix3 {

    private final double[][] values;

    public Matrix3(double[][] values) {
        this.values = new double[values.length][];
        for (int r = 0; r < values.length; r++) {
            this.values[r] = values[r].clone();
        }
    }

    public double get(int row, int column) {
        return values[row][column];
    }

    public void set(int row, int column, double value) {
        values[row][column] = value;
    }

    public Matrix3 multiply(Matrix3 other) {
        int rows = values.length;
        int inner = other.values.length;
        int columns = other.values[0].length;
        double[][] product = new double[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                double sum = 0;
                for (int k = 0; k < inner; k++) {
                    sum += values[r][k] * other.values[k][c];
                }
                product[r][c] = sum;
            }
        }
        return new Matrix3(product);
    }

    /** Inverse of a 3x3 matrix (adjugate over determinant). */
    public Matrix3 inverse() {
        double[][] m = values;
        double c00 = m[1][1] * m[2][2] - m[1][2] * m[2][1];
        double c01 = m[1][2] * m[2][0] - m[1][0] * m[2][2];
        double c02 = m[1][0] * m[2][1] - m[1][1] * m[2][0];
        double det = m[0][0] * c00 + m[0][1] * c01 + m[0][2] * c02;
        return new Matrix3(new double[][] {
                {c00 / det, (m[0][2] * m[2][1] - m[0][1] * m[2][2]) / det, (m[0][1] * m[1][2] - m[0][2] * m[1][1]) / det},
                {c01 / det, (m[0][0] * m[2][2] - m[0][2] * m[2][0]) / det, (m[0][2] * m[1][0] - m[0][0] * m[1][2]) / det},
                {c02 / det, (m[0][1] * m[2][0] - m[0][0] * m[2][1]) / det, (m[0][0] * m[1][1] - m[0][1] * m[1][0]) / det}
        });
    }
}
