/*
 * Checks Matrix, a 3x3 matrix built from nine values listed row by row, against results worked by
 * hand. It covers vector transform and its inverse, the determinant, matrix products, transpose,
 * cross products, text form and the refusal of input of the wrong length.
 */
package esa.isoc.util.sky;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatrixTest {
    private final Matrix m = new Matrix(2, 0, 1, 1, 3, 0, 0, 1, 4);

    @Test
    public void inverseTransformUndoesTransform() {
        double[] v = {1.0, -2.0, 0.5};
        // The vector's components weight the rows: 1·(2,0,1) − 2·(1,3,0) + 0.5·(0,1,4) = (0, −5.5,
        // 3).
        assertArrayEquals(new double[] {0.0, -5.5, 3.0}, m.transform(v), 1e-12);
        assertArrayEquals(v, m.inverseTransform(m.transform(v)), 1e-12);
        // Expanding along the first row: 2·(3·4 − 0·1) − 0 + 1·(1·1 − 3·0) = 25.
        assertEquals(25.0, m.getDeterminant(), 1e-12);
        try {
            m.transform(new double[2]);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void productTransposeAndCrossProduct() {
        // Transforming a matrix gives m times the argument; the first row (2,0,1) times it gives
        // (2, 4, 1).
        Matrix product = m.transform(new Matrix(new double[] {1, 2, 0, 0, 1, 0, 0, 0, 1}));
        assertArrayEquals(new double[] {2, 4, 1, 1, 5, 0, 0, 1, 4}, product.getData(), 0.0);
        Matrix identity = m.inverseTransform(m);
        assertArrayEquals(new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1}, identity.getData(), 1e-12);
        assertArrayEquals(new double[] {2, 1, 0, 0, 3, 1, 1, 0, 4}, Matrix.transpose(m).getData(), 0.0);
        assertArrayEquals(new double[] {0, 0, 1}, Matrix.getCrossProduct(new double[] {1, 0, 0}, new double[] {0, 1, 0}), 0.0);
        // (2·6 − 3·5, 3·4 − 1·6, 1·5 − 2·4) = (−3, 6, −3).
        assertArrayEquals(new double[] {-3, 6, -3}, Matrix.getCrossProduct(new double[] {1, 2, 3}, new double[] {4, 5, 6}), 0.0);
        assertEquals("2.0, 0.0, 1.0, \n1.0, 3.0, 0.0, \n0.0, 1.0, 4.0", m.toString());
        try {
            new Matrix(new double[8]);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}
