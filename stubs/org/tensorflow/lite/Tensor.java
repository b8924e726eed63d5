// Stand-in for TensorFlow Lite's Tensor: the shape that the stand-in model gives it.
package org.tensorflow.lite;

public class Tensor {
    private final int[] mShape;

    Tensor(int[] shape) {
        mShape = shape;
    }

    public int[] shape() {
        return mShape;
    }
}
