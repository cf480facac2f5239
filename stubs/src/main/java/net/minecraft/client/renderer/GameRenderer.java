// Stand-in for Minecraft: the renderer's shader getters (named shaders, no GPU).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }
}
