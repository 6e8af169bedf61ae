// Stand-in for Mojang's PrimitiveTopology: the primitive kinds a draw uses.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    TRIANGLES,
    QUADS
}
