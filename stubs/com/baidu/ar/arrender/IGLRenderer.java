package com.baidu.ar.arrender;

/** Stand-in for the Baidu AR SDK's GL renderer: makes and frees textures, and renders one frame. */
public interface IGLRenderer {

    Texture createTexture(int target, int width, int height);

    void destroyTexture(Texture texture);

    void render();
}
