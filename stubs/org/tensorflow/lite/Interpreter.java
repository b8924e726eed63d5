// Stand-in for TensorFlow Lite's Interpreter, a native engine with Android-only builds. Its model
// is text, a line a tensor: "input" or "output" and the shape; '#' starts a comment. Each value of
// an output row is the sum of the absolute values in its own equal share of the input samples.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Interpreter {
    public static class Options {
    }

    private List<Tensor> mInputs = new ArrayList<>();
    private List<Tensor> mOutputs = new ArrayList<>();

    public Interpreter(ByteBuffer model, Options options) {
        for (String line : StandardCharsets.US_ASCII.decode(model).toString().replaceAll("#.*", "").trim().split("\n+")) {
            String[] words = line.trim().split(" +");
            int[] shape = Arrays.stream(words, 1, words.length).mapToInt(Integer::parseInt).toArray();
            (words[0].equals("input") ? mInputs : mOutputs).add(new Tensor(shape));
        }
    }

    public int getInputTensorCount() {
        return mInputs.size();
    }

    public Tensor getInputTensor(int index) {
        return mInputs.get(index);
    }

    public int getOutputTensorCount() {
        return mOutputs.size();
    }

    public Tensor getOutputTensor(int index) {
        return mOutputs.get(index);
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        float[] samples = (float[]) inputs[0];
        for (float[] row : (float[][]) outputs.get(0)) {
            Arrays.fill(row, 0f);
            for (int i = 0; i < samples.length; i++) {
                row[(int) ((long) i * row.length / samples.length)] += Math.abs(samples[i]);
            }
        }
    }

    public void close() {
        mInputs = null;
        mOutputs = null;
    }
}
