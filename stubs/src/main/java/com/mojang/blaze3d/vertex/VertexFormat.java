// Stand-in for Mojang's VertexFormat: only its index type enum is used.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum IndexType {
        SHORT,
        INT
    }
}
