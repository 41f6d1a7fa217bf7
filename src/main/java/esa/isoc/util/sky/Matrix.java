/*
 * Holds a 3x3 matrix of doubles and uses it to map three-element vectors and other matrices, with
 * helpers for sky positions. Each constructor copies the elements into a fresh row-major array and
 * then computes the determinant and adjugate once. Those three fields are the shared state every
 * transform reads, so they must stay in step. Forward operations use the stored elements, and
 * inverse operations divide by the determinant at the time of use. Static helpers build unit
 * vectors from right ascension and declination, take cross products and transpose nine-element
 * row-major data.
 */
package esa.isoc.util.sky;

public class Matrix {

    // Matrix elements
    protected double[][] m_matrix;
    /**
     * Holds the adjugate, not the inverse; the division by m_determinant happens inside the
     * inverseTransform methods.
     */
    protected double[][] m_inverse;
    protected double m_determinant;

    /**
     * Returns the internal array itself, so writing into it changes later transforms but not the
     * cached determinant or adjugate.
     */
    public double[][] getMatrix() {
        return m_matrix;
    }

    public double getDeterminant() {
        return m_determinant;
    }

    /**
     * Returns the adjugate; divide each entry by getDeterminant() to get the true inverse.
     */
    public double[][] getInverse() {
        return m_inverse;
    }

    /**
     * Creates a new Matrix object from nine values given row by row.
     *
     * @param inputData the nine matrix elements
     */
    public Matrix(double[] inputData) {

        // Check we have the right number of elements
        if (inputData.length != 9) {
            throw new IllegalArgumentException("Matrix constructor called with invalid number of elements");
        }

        m_matrix = new double[3][3];

        // Element i lands at row i/3, column i%3, so index 5 goes to row 1, column 2.
        for (int i = 0; i < 9; i++) {

            // Creating m_matrix element;
            // i/3 is rounded down to the nearest int whereas i%3 is the remainder
            m_matrix[i / 3][i % 3] = inputData[i];

        }

        // Both values depend only on m_matrix, so they are computed once here and not refreshed
        // afterwards.
        generateDeterminant();
        generateInverse();

    }

    /**
     * Creates a new Matrix object from the specified values
     * a,b,c;
     * d,e,f;
     * g,h,i;
     */
    public Matrix(double r1c1, double r1c2, double r1c3,
            double r2c1, double r2c2, double r2c3,
            double r3c1, double r3c2, double r3c3) {

        m_matrix = new double[3][3];

        // Store to m_matrix[row][column]
        m_matrix[0][0] = r1c1;
        m_matrix[0][1] = r1c2;
        m_matrix[0][2] = r1c3;
        m_matrix[1][0] = r2c1;
        m_matrix[1][1] = r2c2;
        m_matrix[1][2] = r2c3;
        m_matrix[2][0] = r3c1;
        m_matrix[2][1] = r3c2;
        m_matrix[2][2] = r3c3;

        generateDeterminant();
        generateInverse();

    }

    /**
     * Creates a new Matrix from a 0-based 3x3 array of rows
     */
    public Matrix(double[][] inputData) {

        m_matrix = new double[3][3];

        // Too few rows or a short row raises ArrayIndexOutOfBoundsException, which becomes
        // IllegalArgumentException. Values past the third in a row are ignored, and a null array
        // or row is not caught.
        try {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    m_matrix[i][j] = inputData[i][j];
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("ISOCMatrix constructor called with invalid number of elements");
        }

        generateDeterminant();
        generateInverse();

    }

    private void generateDeterminant() {

        // Expands along the first row: m00(m11m22 - m12m21) + m01(m12m20 - m10m22) + m02(m10m21 -
        // m11m20). A singular matrix gives zero here.
        m_determinant = m_matrix[0][0] * m_matrix[1][1] * m_matrix[2][2]
                - m_matrix[0][0] * m_matrix[1][2] * m_matrix[2][1]
                + m_matrix[0][1] * m_matrix[1][2] * m_matrix[2][0]
                - m_matrix[0][1] * m_matrix[1][0] * m_matrix[2][2]
                + m_matrix[0][2] * m_matrix[1][0] * m_matrix[2][1]
                - m_matrix[0][2] * m_matrix[1][1] * m_matrix[2][0];

    }

    // Stores the adjugate; callers divide by the determinant
    private void generateInverse() {

        m_inverse = new double[3][3];

        // Entry [r][c] is the cofactor of element [c][r], so the layout is already transposed; for
        // example [0][1] is the cofactor of [1][0].
        m_inverse[0][0] = m_matrix[1][1] * m_matrix[2][2] - m_matrix[1][2] * m_matrix[2][1];
        m_inverse[1][0] = -(m_matrix[1][0] * m_matrix[2][2] - m_matrix[1][2] * m_matrix[2][0]);
        m_inverse[2][0] = m_matrix[1][0] * m_matrix[2][1] - m_matrix[1][1] * m_matrix[2][0];
        m_inverse[0][1] = -(m_matrix[0][1] * m_matrix[2][2] - m_matrix[0][2] * m_matrix[2][1]);
        m_inverse[1][1] = m_matrix[0][0] * m_matrix[2][2] - m_matrix[0][2] * m_matrix[2][0];
        m_inverse[2][1] = -(m_matrix[0][0] * m_matrix[2][1] - m_matrix[0][1] * m_matrix[2][0]);
        m_inverse[0][2] = m_matrix[1][2] * m_matrix[0][1] - m_matrix[1][1] * m_matrix[0][2];
        m_inverse[1][2] = -(m_matrix[0][0] * m_matrix[1][2] - m_matrix[0][2] * m_matrix[1][0]);
        m_inverse[2][2] = m_matrix[1][1] * m_matrix[0][0] - m_matrix[1][0] * m_matrix[0][1];

    }

    /**
     * Applies the transpose: out[i] is the sum over j of m_matrix[j][i]*v[j], column i dotted with
     * v. With rows (1,2,0),(0,1,0),(0,0,1) and v=(1,1,1), out is (1,3,1).
     */
    public double[] transform(double[] inVector) {

        // Check we have the right number of elements
        if (inVector.length != 3) {
            throw new IllegalArgumentException("Invalid number of elements for transform");
        }

        double[] outVector = new double[]{0d, 0d, 0d};

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                outVector[i] += m_matrix[j][i] * inVector[j];
            }
        }

        return outVector;

    }

    /**
     * Undoes transform(double[]) by applying the transposed adjugate and dividing each component
     * by the determinant, which is the inverse of the transpose. A zero determinant yields
     * infinite or NaN components rather than an exception.
     */
    public double[] inverseTransform(double[] inVector) {

        // Check we have the right number of elements
        if (inVector.length != 3) {
            throw new IllegalArgumentException("Invalid number of elements for transform");
        }

        double[] outVector = new double[]{0d, 0d, 0d};

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                outVector[i] += m_inverse[j][i] * inVector[j];
            }
            outVector[i] = outVector[i] / m_determinant;
        }

        return outVector;

    }

    /**
     * Ordinary product this × inMatrix, row i of this times column j of the argument; the result
     * gets its own determinant and adjugate.
     */
    public Matrix transform(Matrix inMatrix) {

        double[][] result = new double[3][3];
        double[][] inMx = inMatrix.getMatrix();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                result[i][j] = 0.0;
                for (int k = 0; k < 3; k++) {
                    result[i][j] += m_matrix[i][k] * inMx[k][j];
                }
            }
        }

        return new Matrix(result);

    }

    /**
     * Computes (adjugate/determinant) × inMatrix, so A.inverseTransform(A.transform(B)) recovers B
     * up to rounding.
     */
    public Matrix inverseTransform(Matrix inMatrix) {

        double[][] result = new double[3][3];
        double[][] inMx = inMatrix.getMatrix();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                result[i][j] = 0.0;
                for (int k = 0; k < 3; k++) {
                    result[i][j] += m_inverse[i][k] * inMx[k][j];
                }
                result[i][j] = result[i][j] / m_determinant;
            }
        }

        return new Matrix(result);

    }
    
    /**
     * Generates the cross product of first and second vectors.
     */
    public static double[] getCrossProduct(double[] first, double[] second) {
        double[] xProduct = new double[3];
        // (1,0,0) × (0,1,0) gives (0,0,1); only the first three elements of each array are read.
        xProduct[0] = first[1] * second[2] - first[2] * second[1];
        xProduct[1] = first[2] * second[0] - first[0] * second[2];
        xProduct[2] = first[0] * second[1] - first[1] * second[0];
        return xProduct;
    }

    /**
     * Returns the unit vector pointing to the given position.
     */
    public static double[] getUnitVector(Position source) {
        // Converts right ascension and declination, read in radians, to Cartesian coordinates on
        // the unit sphere: RA 0, Dec 0 gives (1,0,0), and Dec π/2 gives roughly (0,0,1).
        double[] unitVector = new double[3];
        unitVector[0] = Math.cos(source.getRaRad()) * Math.cos(source.getDecRad());
        unitVector[1] = Math.sin(source.getRaRad()) * Math.cos(source.getDecRad());
        unitVector[2] = Math.sin(source.getDecRad());
        return unitVector;
    }

    /**
     * Return a unit vector
     */
    public static double[] getUnitVector(double rar, double decr) {
        double[] unitVector = new double[3];
        unitVector[0] = Math.cos(rar) * Math.cos(decr);
        unitVector[1] = Math.sin(rar) * Math.cos(decr);
        unitVector[2] = Math.sin(decr);
        return unitVector;
    }
    
    public static double[] transpose(double[] mData) {
        // Swaps row-major positions: [a,b,c,d,e,f,g,h,i] becomes [a,d,g,b,e,h,c,f,i]. Inputs
        // shorter than nine throw, and entries past the ninth stay zero.
        double[] transpose = new double[mData.length];
        transpose[0] = mData[0];
        transpose[1] = mData[3];
        transpose[2] = mData[6];
        transpose[3] = mData[1];
        transpose[4] = mData[4];
        transpose[5] = mData[7];
        transpose[6] = mData[2];
        transpose[7] = mData[5];
        transpose[8] = mData[8];
        return transpose;
    }

    public double[] getData() {
        // Flattens row by row, the order the nine-value constructor expects, so transpose(Matrix)
        // can round-trip through it.
        double[] d = new double[9];
        int idx = 0;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                d[idx] = m_matrix[r][c];
                idx++;
            }
        }
        return d;
    }

    public static Matrix transpose(Matrix m) {
        double[] mData = m.getData();
        double[] tData = transpose(mData);
        return new Matrix(tData);
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                b.append(m_matrix[r][c]);
                b.append(", ");
            }
            b.append("\n");
        }

        // Now remove trailing comma/newline
        int idx = b.lastIndexOf("\n");
        b.deleteCharAt(idx);
        idx = b.lastIndexOf(" ");
        b.deleteCharAt(idx);
        idx = b.lastIndexOf(",");
        b.deleteCharAt(idx);
        return b.toString();
    }

}
