// Stand-in for Mojang's blaze3d: a stack of transforms; only translation is kept (GuiGraphics applies it to what it records).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new double[3]);
    }

    public void pushPose() { stack.push(stack.peek().clone()); }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        double[] t = stack.peek();
        t[0] += x;
        t[1] += y;
        t[2] += z;
    }

    public void translate(float x, float y, float z) { translate((double) x, (double) y, (double) z); }

    public double translationX() { return stack.peek()[0]; }
    public double translationY() { return stack.peek()[1]; }
}
