/*
 * Runs a TensorFlow Lite model stored as an app asset on 16-bit sample data given as base64 text.
 * The model file is memory-mapped into one process-wide interpreter, and the tensor shapes read
 * once at construction fix the input length and output size. detect decodes the text to bytes,
 * turns byte pairs into normalized floats, cuts or zero-pads them to the input length, runs the
 * model and returns the first output row. close frees the native interpreter and clears the shared
 * instance.
 */
package app.callaza.rntensorflow;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;

public class Spector {
    private static final String TAG = "Spector";

    private static final String MODEL_NAME = "conv_actions_frozen.tflite";

    private Interpreter mInterpreter;

    /**
     * Taken from shape()[0] of the input tensor and used by padInput as the exact sample count fed
     * to the model.
     */
    private int mInputTensorDimension0;
    /**
     * With the next field, the output shape; recognize allocates a [dim0][dim1] array per call and
     * returns row 0, so the result holds dim1 floats.
     */
    private int mOutputTensorDimension0;
    private int mOutputTensorDimension1;

    private static Spector sInstance;

    /**
     * Not locked itself; RNSpector calls it inside its synchronized init.
     */
    public static Spector getInstance(AssetManager assetManager) {
        if (sInstance == null) {
            sInstance = new Spector(assetManager);
        }

        return sInstance;
    }

    private Spector(AssetManager assetManager) {
        try {

            // Null options give the interpreter defaults. Any failure, such as a missing asset, is
            // rethrown unchecked, so getInstance throws before assigning and sInstance stays null.
            mInterpreter = new Interpreter(loadModelFile(assetManager), null);

            for (int i = 0; i < mInterpreter.getInputTensorCount(); i++) {
                mInputTensorDimension0 = mInterpreter.getInputTensor(i).shape()[0];
            }

            for (int i = 0; i < mInterpreter.getOutputTensorCount(); i++) {
                Tensor outputTensor = mInterpreter.getOutputTensor(i);

                mOutputTensorDimension0 = outputTensor.shape()[0];
                mOutputTensorDimension1 = outputTensor.shape()[1];
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    public float[] detect(String base64) {

        byte[] bytes = convertBase64ToBytes(base64);
        float[] floats = convertBytesToNormalizedFloats(bytes);
        floats = padInput(floats);
        return recognize(floats);
    }

    private float[] recognize(float[] floats) {

        // A new buffer per call, so a row returned earlier is never overwritten by a later detect.
        float[][] output = new float[mOutputTensorDimension0][mOutputTensorDimension1];
        // The padded samples are the single input at index 0, and output tensor 0 writes into the
        // output array.
        Object[] input = {floats};
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, output);

        mInterpreter.runForMultipleInputsOutputs(input, outputMap);
        return output[0];
    }

    /**
     * Cleans up internal states. Since Tensorflow Lite uses "native" resources,
     * it is important to call this method to avoid memory leak.
     */
    public void close() {
        mInterpreter.close();
        // a closed interpreter cannot be reused, so the next getInstance builds a new one
        if (sInstance == this) {
            sInstance = null;
        }
    }

    private MappedByteBuffer loadModelFile(AssetManager assetManager) throws IOException {

        // openFd works only for assets stored uncompressed in the package; a compressed asset
        // makes it throw.
        AssetFileDescriptor fileDescriptor = assetManager.openFd(MODEL_NAME);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        // Maps only this asset's bytes: the asset lies at startOffset inside a larger package
        // file, so mapping from zero would read the wrong data.
        MappedByteBuffer modelBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        // The mapping outlives the stream and the descriptor.
        inputStream.close();
        fileDescriptor.close();
        return modelBuffer;
    }

    // 16-bit little-endian PCM samples scaled to [-1, 1]
    private float[] convertBytesToNormalizedFloats(byte[] bytes) {
        int sampleSize = 2;
        // The division rounds down, so an odd trailing byte is dropped: 5 bytes give 2 samples.
        float[] floats = new float[bytes.length / sampleSize];

        for (int i = 0; i < floats.length; i++) {

            // Low byte first: bytes 0x34, 0x12 give 0x1234 = 4660, and the float is 4660 / 32767,
            // about 0.142; the short cast makes 0xFF, 0xFF read as -1.
            short n = (short) (((bytes[i * sampleSize + 1] & 255) << 8) + (bytes[i * sampleSize] & 255));

            floats[i] = n / 32767f;
        }

        return floats;
    }

    private byte[] convertBase64ToBytes(String base64) {

        // Text that is not valid base64 makes decode throw IllegalArgumentException, which
        // RNSpector turns into a rejected promise.
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    private float[] padInput(float[] floats) {

        // With an input length of 4, six samples keep the first four, and three samples a, b, c
        // become [a, b, c, 0].
        if (floats.length == mInputTensorDimension0) return floats;

        if (floats.length > mInputTensorDimension0) {
            return Arrays.copyOfRange(floats, 0, mInputTensorDimension0);
        }
        float[] paddedFloats = new float[mInputTensorDimension0];
        System.arraycopy(floats, 0, paddedFloats, 0, floats.length);

        for (int i = floats.length; i < mInputTensorDimension0; i++) {
            paddedFloats[i] = 0.0f;
        }
        return paddedFloats;
    }
}
